package zenrilin.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 This class present's kind of constraint which can be inserted inside of table or 
column single.                                                                
*/
public class TableConstraint
    extends Constraint
    implements Serializable
{
    /**
     * When this list is empty the constraint counts as table-level; otherwise it counts as
     * column-level. Both isColumnConstraint() and exportWithin() depend on this rule.
     */
    private VectorReader columnReader; /*read only vector of columns*/          
                                     /*on which constraint belongs*/
    private Vector columnVector; /*read and writable vector of columns*/
    private Table table=null; /*Table to which this constraint belongs*/

    public TableConstraint(Schema schema,Table table,DDConstraintParameter parameter) throws InvalidObjectException{
	// setTable() runs after super(), so a null table is rejected only after the base constraint
	// has been built.
	super(schema,parameter);
	setTable(table);
	columnVector=new Vector();
	columnReader=new VectorReader(columnVector);
    }

    /**
       add columns from table based on column names from vector into specified 
       vector
       @param table table from which columns will be choosen
       @param columnVector vector into where all columns will be inserted
       @param columnNames enumeration which contains all names of required columns
      */
    void addColumns(Table table,Vector columnVector,Enumeration columnNames)
	throws ObjectDoesntExistException
    {
	String tmpStr=null;
	Column tmpColumn=null;
	// A null enumeration adds nothing and is not treated as an error.
	if(columnNames!=null) {
	    try {
		// If a name fails partway through, the columns already added stay in columnVector. The
		// enumeration is consumed as it goes.
		while(columnNames.hasMoreElements()){
		    tmpStr=(String)columnNames.nextElement();
		    tmpColumn=(Column)table.getColumns().element(tmpStr);
		    columnVector.addElement(tmpColumn);
		}
	    } catch(NoSuchElementException n) {
		throw new ObjectDoesntExistException("error trying to get column information");
	    }
	}
    }

    /**
       Get list of elements from column vector which is listed 
       as String. Text is formatted in style column1, column2,..
    */
    protected String columnsToString(VectorReader vector) {
	// For example, the columns a and b give the string "a", "b", with each name quoted. An empty
	// vector gives an empty string.
	String data=new String();
	String name;
	int i=0;
	try {
	    while(i<vector.size()){
		if(i>0)
		    data=new StringBuffer(data).append(", ").toString();
		name=vector.elementAt(i).getName();
		data=new StringBuffer(data)
		    .append("\"").append(name).append("\"").toString();
		i++;
	    }
	    
	} catch(NoSuchElementException n) { /*this should not happen*/ }
	return data;
    }

    /**
       adds constraint to related table so it can be accepted
     */
    protected void constraintReady() throws InvalidObjectException{
	// This must run last in a subclass constructor. Until then, the table does not list this
	// constraint.
	table.addConstraint(this);
    }

    /**
       exports into sql format
     */
    public void exportSQL(OutputStream out) throws IOException {
	String newLine=System.getProperty("line.separator");
	/*if this is table constraint, line laebling has to be exported,
	  otherwise not*/
	if(isColumnConstraint()==false) {
	    out.write(new StringBuffer(",").append(newLine).toString()
		      .getBytes());
	}
	super.exportSQL(out);
    }

    /**
       check is constraint exportable within other object.
       Check column constraint status, if column object -> true, other false
       Check table constraint status, if table object -> true, other false
       @param object object, from which constraint will be exported
    */
    public boolean exportWithin(Object object) {
	boolean returnValue=false;
	if(isColumnConstraint()) { /*column constraint*/
	    if(object instanceof Column)
		returnValue=true;
	} else { /*table constraint*/
	    if(object instanceof Table)
		returnValue=true;
	}
	return returnValue;
    }

    /**
       get readable vector of column on which constraint belongs
     */
    public VectorReader getColumns() {
	return columnReader;
    }


    /**
       get read and writable column vector
     */
    Vector getColumnVector(){
	return columnVector;
    }

    /**
      get table on which constraint belongs
     */
    public Table getTable(){
	return table;
    }

    /**
       search does the vector has all columns
       @param vector vector in which all columns will be searched
       @param columnNames names of the columns which will be searched
       @return matching result - true if all, otherwise false
     */
    protected boolean hasColumns(VectorReader vector,Enumeration columnNames){
	String name;
	// The result is false when either argument is null or the enumeration is empty. Otherwise it
	// is true only if every name was found, ignoring case.
	boolean has=false;
	if(vector!=null & columnNames!=null){
	    while(columnNames.hasMoreElements()){
		name=(String)columnNames.nextElement();
		try {
		    vector.element(name);
		    has=true;
		} catch(NoSuchElementException e) {
		    has=false;
		    break;
		}
	    }	
	} 
	return has;
    }

    /**
       checks is this column constraint with specified list
     */
    boolean hasColumns(Enumeration columnNames) {
	return hasColumns(columnReader,columnNames);
    }

    /**
       @return true if this is column constraint, otherwise false
     */
    public boolean isColumnConstraint(){
	boolean column=false;
	if(getColumns().isEmpty()==false)
	    column=true;
	return column;
    }

     /**
       remove constraint
    */
    public void remove() throws DatabaseException {
	// The base class cleanup runs first. A constraint that the table no longer lists is then
	// ignored, so calling remove() twice does no harm here.
	super.remove(); //remove base information

	Table table=getTable();
	try { //remove from table if it is available
	    table.removeConstraint(this);
	} catch(ObjectDoesntExistException o){}
    }

    /**
       set columns by reading vector
     */
    void setColumns(Vector vector){
	// The given Vector is used directly rather than copied. Later changes the caller makes to it
	// therefore change this constraint's columns.
	columnVector=vector;
	columnReader=new VectorReader(columnVector);
    }

    /**
       creates connection with table and this constraint
     */
    private void setTable(Table table) throws InvalidObjectException{
	if(table!=null)
	    this.table=table;
	else
	    throw new InvalidObjectException
		("can't use null table in table constraint");
    }
}
