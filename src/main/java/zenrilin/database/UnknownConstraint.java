package zenrilin.database;

/**
   This constraint is for all constraints which type can't identify.
 */

public class UnknownConstraint 
    extends TableConstraint
{
    /**
       Creates constraint from parameter into specified table
     */
    public UnknownConstraint(Schema database, Table table, DDConstraintParameter parameter) throws InvalidObjectException{
	// The base constructor has already checked the table for null. Any column-name failure is
	// rethrown as InvalidObjectException so the constructor declares only one exception type.
	super(database,table,parameter);
	try {
	    processParameter(table,parameter);
	} catch(ObjectDoesntExistException o) {
	    throw new InvalidObjectException
		(new StringBuffer().append("tried to add constraint, but: ")
		 .append(o.getMessage()).toString());
	}
	// The constraint is added to the table only after all its columns have been resolved. A
	// constraint whose columns fail is never listed.
	constraintReady();
    }

    /**
       process creation parameter 
     */
    private void processParameter(Table table,DDConstraintParameter parameter) throws ObjectDoesntExistException{
	addColumns(table,getColumnVector(),parameter.getColumns());
    }
}
