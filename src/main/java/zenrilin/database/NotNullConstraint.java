package zenrilin.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Not null constraint is a column constraint, which is relly not quite
 * a constraint, but property for the column and nothing more.
 *
 * Does not do any error checking, which might distort the database
 * schema integrity.
 *
 * In PGSQL the nullable property is in column constraint
 * level and thus the column object can have multiple constraints for
 * null property.
 *
 */
public class NotNullConstraint extends TableConstraint
    implements Serializable {

    /**
     * The single column this constraint covers, also the only entry of the inherited column list.
     */
    Column column;

    /**
     * @param column The column which has not null constraint,
     * must not be null.
     * @throws InvalidObjectException Thrown when given column is null
     */
    public NotNullConstraint(Schema schema, Table table, Column column, 
                             DDNotNullParameter param) throws InvalidObjectException {

        // setColumn marks the column not null before constraintReady. A null column throws before
        // anything is marked.
        super(schema, table, param);
        setColumn(column);
        constraintReady();
    }

    /**
     * Returns the column where the not null constraint is.
     * @see Column
     */
    public Column getColumn() {
        return column;
    }

    /** exports theSQL SQL string for NOT NULL, parent 
     * will give the correct detail level
     * @see Exportable#exportSQL
     * @see TableConstraint#exportSQLBeginning
     * @see TableConstraint#exportSQLEnd
     */
    public void exportSQL(OutputStream os) throws IOException {         
        super.exportSQLBeginning(os, false);
        String str = new String();
        str = " NOT NULL";
        os.write(str.getBytes());
        super.exportSQLEnd(os);
    }

    /**
     * Returns true if given object is Column
     * @return location is Column object
     */
    public boolean exportWithin(Object location) {
        if (location instanceof Column) return true;
        else return false;
    }

    /**
     * Base removal first, then the column's not-null flag is cleared.
     */
    public void remove() throws DatabaseException {
        super.remove();
        column.setNotNull(false);
    }

    /**
     * Sets specified column as column where constraint is needed.
     * @param column Column (if value is null, an exception is raised)
     */
    private void setColumn(Column column) throws InvalidObjectException {
        // The column list becomes a one-element vector, so it holds just this column.
        if (column != null) {
            this.column = column;
            Vector cols = new Vector();
            cols.addElement(column);
            setColumns(cols);
            column.setNotNull(true);
        } else {
            throw new InvalidObjectException("tried to set NOT NULL, but no column was given");
        }
    }

    /**
     * Example: "NotNull: Table "CLIENT" Column "ID"" followed by a newline.
     */
    public String toString() {
        String res = new String();
        res = "NotNull: "
            + "Table \"" + getTable().getName() + "\" "
            + "Column \"" + column.getName() + "\"\n";
        return res;
    }
}
