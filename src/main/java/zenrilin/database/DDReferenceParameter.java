/*
 * Holds the parameters of a reference constraint. The referencing columns live in the inherited
 * column list, and this class adds the referenced table's name and columns. The constructor sets
 * both of those through freeze-checked setters and ignores a FreezedException.
 */
package zenrilin.database;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class DDReferenceParameter extends DDConstraintParameter
                                  implements Serializable {

    private String toTable; // the name of referenced table
    private Vector toColumns;    // the referenced columns

    public DDReferenceParameter(boolean sqlKnown)
                                throws InvalidObjectException {

        this(null, null, null, null, null, sqlKnown);

    }

    public DDReferenceParameter(String constraintName,
                                Vector fromColumns,
                                String toTable,
                                Vector toColumns,
                                String sqlString,
                                boolean sqlKnown)
                                throws InvalidObjectException {

        // The from-columns become the parent's columns, so getFromColumns and getColumns return
        // the same sequence.
        super(constraintName, sqlString, sqlKnown, fromColumns);

        try {
            setToTable(toTable);
            setToColumns(toColumns);
        } catch (FreezedException e) {
        }

    }

    public Enumeration getFromColumns() {
        return getColumns();
    }

    public String getToTable() {
        return toTable;
    }

    /**
     * Returns null if no toColumns set
     */
    public Enumeration getToColumns() {
        // Returns null, not an empty enumeration, when no referenced columns are set.
        Enumeration ret = null;
        if (toColumns != null) {
            ret = toColumns.elements();
        }
        return ret;
    }

    public void setToColumns(Vector toColumns)
                              throws FreezedException {
        checkFreezed("zenrilin.database.DDReferenceParameter.setToColumns");
        // Stores the caller's vector itself, so later changes to that vector show through
        // getToColumns.
        this.toColumns = toColumns;
    }

    public void setToTable(String toTable)
                            throws FreezedException {
        checkFreezed("zenrilin.database.DDReferenceParameter.setToTable");
        this.toTable = toTable;
    }

}
