package zenrilin.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ReferenceConstraint extends TableConstraint implements Serializable {
	/**
	 * adds one source column (not implemented yet, only prints a notice)
	 *
	 */
	public void addSourceColumn(Column sourceColumn) throws InvalidObjectException {
		System.out.println("zenrilin.database.ReferenceConstraint.addSourceColumn "
			+ "not implemented!");	
	}
	/**
	 * adds one target column (not implemented yet, only prints a notice)
	 *
	 */
	public void addTargetColumn(Column targetColumn) throws InvalidObjectException {
		System.out.println("zenrilin.database.ReferenceConstraint.addTargetColumn "
			+ "not implemented!");	
	}
	/**
	 * export SQL for reference.
	 *
	 * @param textOutput
	 *			text generated is written here
	 * @throws IOException
	 *			if write fails
	 */
	public void exportSQL(OutputStream textOutput) throws IOException {
		boolean first = super.exportSQLBeginning(textOutput, true);
		VectorReader columnList = getSourceColumns();
		// Names are wrapped in double quotes and joined by quote-comma-quote, so columns a and b
		// give "a", "b" and an empty list gives "".
		String sourceColumns = '\"'+columnList.listNames("\", \"")+'\"';
		String string = new String();
		// The superclass beginning reports whether this is the first clause written; a later
		// clause needs a comma and line break before FOREIGN KEY.
		if (!first) string += ","+System.getProperty("line.separator");
		string += "FOREIGN KEY ("+sourceColumns+")";
		// Without a target table the REFERENCES part is dropped silently and only the FOREIGN KEY
		// part is written.
		try {
			string += " REFERENCES "+'\"'+getTargetTable().getName()+'\"'
				+System.getProperty("line.separator");
		} catch (ObjectDoesntExistException exception) {}
		textOutput.write(string.getBytes());
		super.exportSQLEnd(textOutput);
	}
	// returns true if reference has given source columns and target columns
	// (an empty target column list only requires the source columns)
	public boolean hasColumns(Enumeration sourceColumns, Enumeration targetColumns) {
		boolean result = false;
		if (hasColumns(getSourceColumns(), sourceColumns)) {
			// An empty but non-null target list matches on the source columns alone; a null target
			// list is passed on to the column check unchanged.
			if (targetColumns != null && !targetColumns.hasMoreElements()) result = true;
			else result = hasColumns(getTargetColumns(), targetColumns);
		}
		return result;
	}
	/**
	 * get reference's source table
	 *
	 * @return		reference's source table
	 * @throws ObjectDoesntExistException
	 *				if  source table is null
	 */
	public Table getSourceTable() throws ObjectDoesntExistException {
		Table table = getTable();
		if (table == null) throw new ObjectDoesntExistException("\""
			+getName()+"\" reference doesn't have source table");
		return table;
	}
	/**
	 * returns source columns of constraint.
	 *
	 * @return source columns of constraint
	 */
	public VectorReader getSourceColumns() {
		return getColumns();
	}
	/**
	 * get reference's target table
	 *
	 * @return		reference's target table
	 * @throws ObjectDoesntExistException
	 *				if target table is null
	 *
	 */
	public Table getTargetTable() throws ObjectDoesntExistException {
		if (targetTable == null) throw new ObjectDoesntExistException("\""+getName()
			+"\" reference doesn't have target table");
		return targetTable;
	}
	/**
	 * returns target columns
	 *
	 * @return target columns
	 */
	public VectorReader getTargetColumns() {
		return targetColumnReader;
	}
	/**
	 * checks whether it's possible to export this reference as part of given object/group
	 * (make sure to call this method for itself and 'it's sub-objects' to see if export
	 * is necessary).
	 *
	 * @param group
	 *			object to check
	 * @return true if object/group is a table, false otherwise
	 */
	public boolean exportWithin(Object group) {
		boolean result = false;
		if (group instanceof Table) result = true;
		return result;
	}
	/**
	 * creates constraint by given parameters.
	 *
	 * @param schema
	 *			schema containing the referenced table
	 * @param parameters
	 *			constraint's parameters
	 * @throws InvalidObjectException
	 *			if there is no table in given parameter
	 * @throws ObjectDoesntExistException
	 *			if referenced table doesn't exist
	 */
	private void processParameter(Schema schema,
		DDReferenceParameter parameters)
	throws InvalidObjectException, ObjectDoesntExistException {
		Table referencedTable = null;
		VectorReader tables = schema.getTables();
		try {
			// A missing name is reported as NoSuchElementException and turned into
			// ObjectDoesntExistException carrying both the reference and the table name.
			referencedTable = (Table) tables.element(parameters.getToTable());
		} catch (NoSuchElementException exception) {
			throw new ObjectDoesntExistException('\"'+getName()+'\"'+" tries to "
				+"reference \""+parameters.getToTable()+"\" which doesn't exist");
		}
		if (referencedTable != null) {
			// The target table must be set before the target columns are added, because
			// getTargetTable throws while it is still null.
			setTargetTable(referencedTable);
			Enumeration fromColumns = parameters.getFromColumns();
			if (fromColumns != null) addColumns(getSourceTable(), getColumnVector(), fromColumns);
			Enumeration toColumns = parameters.getToColumns();
			if (toColumns != null) addColumns(getTargetTable(), targetColumnVector, toColumns);
			// The reference is registered with both tables only after its columns are added, so a
			// failed column lookup leaves neither table pointing at it.
			getSourceTable().addSourceReference(this);
			getTargetTable().addTargetReference(this);
		}
		else throw new ObjectDoesntExistException(
			"You shouldn't see this! (ReferenceConstraint.processParameter)");
	}
	/**
	 * removes reference.
	 *
	 * <ul>
	 * <li>removes reference from source table
	 * <li>removes reference from target table
	 * <li>removes the constraint itself
	 * </ul>
	 */
	public void remove() throws DatabaseException {
		// Both tables drop this reference before the constraint itself is removed; if either table
		// is missing, the exception stops the removal before super.remove runs.
		getSourceTable().removeSourceReference(this);
		getTargetTable().removeTargetReference(this);
		super.remove();
	}
	/**
	 * removes one source column (not implemented yet, only prints a notice)
	 *
	 * @param sourceColumn
	 *			column to remove
	 */
	public void removeSourceColumn(Column sourceColumn) throws ObjectDoesntExistException {
		System.out.println("zenrilin.database.ReferenceConstraint.removeSourceColumn "
			+ "not implemented!");	
	}
	/**
	 * removes one target column (not implemented yet, only prints a notice)
	 *
	 * @param targetColumn
	 *			target column to remove
	 */
	public void removeTargetColumn(Column targetColumn) throws ObjectDoesntExistException {
		System.out.println("zenrilin.database.ReferenceConstraint.removeTargetColumn "
			+ "not implemented!");	
	}
	/**
	 * set constraint's target table.
	 * @param newTargetTable
	 *			new target table
	 */
	private void setTargetTable(Table newTargetTable) throws InvalidObjectException {
		// Null is refused, so once set, the target table is never null again.
		if (newTargetTable != null) targetTable = newTargetTable;
		else throw new InvalidObjectException("tried to set reference's \""
			+getName()+"\" target table to null");
	}
	/**
	 * returns string presentation
	 * @return string presentation
	 */
	public String toString() {
		String toString = new String();
		// A missing source or target table ends the text early, so the output may stop after the
		// name or the source part.
		try {
			toString = "Reference: "+getName()+"\n";
			toString += "From table \""+getSourceTable().getName()+"\""
				+"\n";
			toString += "Columns    "+columnsToString(getSourceColumns())
				+"\n";
			toString += "To table   \""+getTargetTable().getName()
				+"\""+"\n";
			toString += "Columns    "+columnsToString(getTargetColumns())
				+"\n";
		} catch (ObjectDoesntExistException error) {}
		return toString;
	}
	private Vector targetColumnVector = new Vector();
	/**
	 * The reader wraps the same vector that processParameter fills, so getTargetColumns shows
	 * columns added later.
	 */
	private VectorReader targetColumnReader = new VectorReader(targetColumnVector);
	private Table targetTable = null;

	/**
	 * creates constraint by parameters given.
	 *
	 * @param schema
	 *			schema containing the referenced table
	 * @param table
	 *			this constraint's source table
	 * @param parameter
	 *			constraint's parameters
	 */
	public ReferenceConstraint(Schema schema, Table table,
		DDReferenceParameter parameter)
	throws InvalidObjectException, ObjectDoesntExistException {
		// The superclass constructor runs first and sets up the source table and column vector
		// that processParameter fills.
		super(schema, table, parameter);
		processParameter(schema, parameter);
		// Called last, after the target table, the columns and both table registrations are in
		// place.
		constraintReady();
	}
}
