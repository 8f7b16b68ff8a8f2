package zenrilin.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 This class is like collection for columns within database table.
*/
public class Table
    extends DatabaseObservable
    implements Serializable,VectorReadable,Exportable
{
    /**
     * Name lookups on this list go through columnReader.element(), which matches names ignoring
     * case, so two columns may not differ only in case.
     */
    private Vector columnVector; /*all columns read and writable*/
    private VectorReader columnReader; /*only readable columns*/
    private Vector constraintVector,/*all constraint read and writable*/
        sourceReferenceVector,/*reference relations where table is
                                startpoint of references*/ 
        targetReferenceVector;
    /**
     * Each reader wraps the same Vector instance as its writable twin, so changes to the Vector
     * show through the reader at once without any copying.
     */
    private VectorReader constraintReader,/*constraints readable*/
        sourceReferenceReader, /*reference relation, where table is
                                 source, readable*/
        targetReferenceReader; /*reference relation, where table is
                                 target, readable*/
    private String name; /*name of the table*/
    private Schema schema; /*schema to where this table belongs*/
    private DDTableParameter tableParameter; /*table parameter which generated
                                           this table*/
    private String sqlString;/*optional SQL statement in string format*/
 
    /**
       creates blank table without name or columns
     */
    public Table(Schema schema) {
	// The schema is needed later by setName() for the duplicate check and by exportSQL() and
	// remove(). Every other field is set up here, so only this constructor fixes the owning
	// schema.
	this.schema=schema;
	columnVector=new Vector();
	columnReader=new VectorReader(columnVector);
	constraintVector=new Vector();
	constraintReader=new VectorReader(constraintVector);
	sourceReferenceVector=new Vector();
	sourceReferenceReader=new VectorReader(sourceReferenceVector);
	targetReferenceVector=new Vector();
	targetReferenceReader=new VectorReader(targetReferenceVector);

	name=null;
	sqlString=null;
	tableParameter=null;
    }

    /**
       create table within schema from table parameter
       @param schema schema to where table belongs
       @param name name of the table
       @param parameter parameter which generated this table

     */
    public Table(Schema schema,String name,DDTableParameter parameter)
	throws InvalidNameException,NameAlreadyExistsException
    {
	// The order matters: the lists and schema must exist before setName() can check for a
	// duplicate. The parameter is only processed once the name has been accepted, so a rejected
	// name leaves no parameter behind.
	this(schema);
	setName(name);
	processParameter(parameter);
    }

    /**
       adds column to read and writable column vector.
       if column with same name already exists, exception will be thrown
       @param column column to be added
     */
    public void addColumn(Column column) throws InvalidObjectException{
	// element() throws NoSuchElementException when no match exists. Reaching the next line
	// therefore means the name is already taken.
	try {
	    columnReader.element(column.getName());
	    throw new InvalidObjectException
		(new StringBuffer().
		 append("\"").append(column.getName())
		 .append("not suitable column name").toString());
	} catch(NoSuchElementException n) {
	    // The column is added only when the lookup found no column of that name, ignoring case.
	    columnVector.addElement(column);
	    setModified(column, ADDED);
	}
    }

    /**
       adds constraint to read and writable constraint vector
     */
    void addConstraint(Constraint constraint) 
	throws InvalidObjectException
    {
	// Unlike addColumn(), this performs no name check, so two constraints may share a name.
	// removeConsraint(String) then finds only the first one in list order.
	constraintVector.addElement(constraint);
	setModified(constraint, ADDED);
    }

    /**
       adds reference relation to vector where source of references is table
     */
    void addSourceReference(ReferenceConstraint reference) 
	throws InvalidObjectException{
	sourceReferenceVector.addElement(reference);
	setModified(reference, ADDED);
    }

    /**
       adds reference relation to vector where target of references is table
     */
    void addTargetReference(ReferenceConstraint reference)
	throws InvalidObjectException
    {
	targetReferenceVector.addElement(reference);
	setModified(reference, ADDED);
    }

    /**
       exports table into sql file
     */
    public void exportSQL(OutputStream out) throws IOException{
	// The output has the form: CREATE TABLE "name", a newline, "(", a newline, then the columns,
	// then the constraints, then ");". Everything is written with the platform's default charset
	// and line separator.
	String newLine=System.getProperty("line.separator"),
	    data=new String();
	data=new StringBuffer()
	    .append("CREATE TABLE \"")
	    .append(getName())
	    .append("\"")
	    .append(newLine).toString(); 

	data=new StringBuffer(data).append("(").append(newLine).toString();
	out.write(data.getBytes()); //export everything which is in front of '('
	// The separator passed here is a comma and newline between columns. Constraints get an empty
	// separator, because TableConstraint.exportSQL() writes its own leading comma when it is a
	// table-level constraint.
	schema.exportVector(out,getColumns(),this,
			    new StringBuffer().append(",").append(newLine)
			    .toString());
	schema.exportVector(out,getConstraints(),this,"");
	if(sqlString!=null)
	    out.write(new StringBuffer().append(" ").append(sqlString).toString().getBytes());
	out.write(new StringBuffer().append(");").append(newLine).toString()
		  .getBytes());
    }

    /*
       returns column object which is related with column name
     */
    public Column getColumn(String name) throws ObjectDoesntExistException{
	VectorReader vector=getColumns();
	try {
	    // The name match ignores case, so getColumn("ID") finds a column named "id".
	    return (Column)vector.element(name);
    	} catch(NoSuchElementException n) {
	    throw new ObjectDoesntExistException
		(new StringBuffer()
		 .append("tried to get non-existent column \"")
		 .append(name).append("\"")
		 .toString());
	}
    }

    /**
       @return column vector
     */
    public VectorReader getColumns() {
	return columnReader;
    }

    /**
       @return constraint vector
     */
    public VectorReader getConstraints() {
	return constraintReader;
    }

    /**
       @return name of the table
     */
    public String getName() {
	return name;
    }

    /**
       get the primary key of table.
       @return constraint which is primary key or null
     */
    public KeyConstraint getPrimaryKey() {
	// Only the first primary KeyConstraint is returned, in the order the constraints were added.
	// The result is null when there is none.
	KeyConstraint primaryKey=null,tmpKey=null;
	Constraint tmpConst=null;
	VectorReader vector=getConstraints();
	int size=vector.size();
	for(int i=0;i<size;i++) {
	    tmpConst=(Constraint)vector.elementAt(i);
	    if(tmpConst instanceof KeyConstraint) {
		tmpKey=(KeyConstraint)tmpConst;
		if(tmpKey.getKeyType()==KeyConstraint.PRIMARY_KEY){
		    primaryKey=tmpKey;
		    break;
		}
	    }
	}
	return primaryKey;
    }

    /**
       @return schema where table belongs
     */
    public Schema getSchema() {
	return schema;
    }

    /**
       @return source reference relations in vector
     */
    public VectorReader getSourceReferences() {
	return sourceReferenceReader;
    }

    /**
       @return target reference relations in vector
     */
    public VectorReader getTargetReferences() {
	return targetReferenceReader;
    }

    /**
       process parameter related with table. Setup SQLString if available
     */
    private void processParameter(DDTableParameter parameter) {
	// A null parameter is allowed. It leaves sqlString unchanged, which is null for a new table.
	tableParameter=parameter;
	if(parameter!=null)
	    sqlString=parameter.getSQLString();
    }

    /**
       remove table from schema.This method should be called by schema
     */
    void remove() throws DatabaseException{
	/*constraints*/
	VectorReader vector=getConstraints();
	// Only the constraints and the references whose target is this table are handed to the schema
	// here. Source references are left to the schema.
	schema.removeConstraintVector(vector);
	/*all references which target is selected table*/
	vector=getTargetReferences();
	schema.removeConstraintVector(vector);
    }

    /**
       remove column from table and from database object
     */
    public void removeColumn(Column column) throws DatabaseException {
	/*remove column from all constraints*/
	column.remove();
	setModified(column, REMOVED);
    }

    /**
       remove column from table
     */
    public void removeColumn(String name) throws DatabaseException{
	// The lookup by name ignores case, the same as getColumn().
	try {
	    Column column=(Column)columnReader.element(name);
	    removeColumn(column);
	} catch(NoSuchElementException e) {
	    throw new ObjectDoesntExistException
		(new StringBuffer()
		 .append("can't remove non-existing column \"")
		 .append(name).append("\"").toString());
	}
    }

    /**
       remove column from table's column vector
       notice: column matching with equals() method will removed
     */
    boolean removeColumnFromList(Column column){
	// Vector.removeElement() removes only the first element that is equal(), and it returns false
	// when nothing matched.
	return columnVector.removeElement(column);
    }

    /**
       remove constraint from table
     */
    void removeConstraint(Constraint constraint) 
	throws ObjectDoesntExistException
    {
	// A constraint that is not in the list is reported as an error, and no modification is
	// signalled for it.
	if(!constraintVector.removeElement(constraint))
	    throw new ObjectDoesntExistException
		(new StringBuffer()
	   .append("can't remove non-existing constraint \"")
	   .append(constraint.getName()).append("\"").toString());
	setModified(constraint, REMOVED);
    }

    /**
       remove constraint from table
     */
    public void removeConsraint(String name) 
	throws ObjectDoesntExistException
    {
	// The name is matched ignoring case, and only the first matching constraint is removed.
	try {
	    Constraint constraint=(Constraint)constraintReader.element(name);
	    removeConstraint(constraint);
	} catch(NoSuchElementException e) {
	    throw new ObjectDoesntExistException
		(new StringBuffer()
		 .append("tried to remove non-existent constraint \"")
		 .append(name).append("\"").toString());
	
	}
	
    }

    /**
       removes reference relation, where this table is source  
     */
    void removeSourceReference(ReferenceConstraint reference) 
	    throws ObjectDoesntExistException{
	// Like removeConstraint(), this throws instead of silently ignoring a reference that is not
	// present.
	if(!sourceReferenceVector.removeElement(reference))
	    throw new ObjectDoesntExistException
		(new StringBuffer()
		 .append("tried to remove non existing reference, which ")
		 .append("source is table \"")
		 .append(getName()).append("\"").toString());
	setModified(reference, REMOVED);
    }

    /**
       removes reference relation, where this table is target
     */
    void removeTargetReference(ReferenceConstraint reference)
	    throws ObjectDoesntExistException
    {
	if(!targetReferenceVector.removeElement(reference))
	    throw new ObjectDoesntExistException
		(new StringBuffer()
		 .append("tried to remove non existing reference which ")
		 .append("target is")
		 .append("table \"").append(getName())
		 .append("\"").toString());
	setModified(reference, REMOVED);
    }

    /**
       sets name of the table
       @param name name to be added
     */
    void setName(String name) throws InvalidNameException, 
                                     NameAlreadyExistsException{
	// The name is checked against the schema's tables ignoring case. A table that is already in
	// the schema under this very name also counts as a clash.
	try {
	    schema.getTables().element(name);
	    throw new NameAlreadyExistsException
		(new StringBuffer().append("table \"")
		 .append(name).append("\" already exists").toString());
	} catch(NoSuchElementException n) {
	    // A null name fails here with a NullPointerException inside the catch block, because the
	    // lookup compares by calling name.equalsIgnoreCase().
	    this.name=new String(name);
	    setModified(this,MODIFIED);
	}
    }

    /**
       add SQLString which is optional statement within create table statement
       @param sqlText - SQL statement in string format
     */
    void setSQLString(String sqlText) {
	// A null sqlText throws a NullPointerException from the String copy constructor.
	sqlString=new String(sqlText);
    }
}
