/*
 * Holds constraint parameters: an optional name and column list on top of DDParameter's SQL text
 * and known flag. Both constructors set the name and columns through the freeze-checked setters,
 * and a FreezedException there is caught and ignored. The not-null, primary-key and reference
 * parameters build on the four-argument constructor.
 */
package zenrilin.database;

import java.util.Enumeration;
import java.util.Vector;

public class DDConstraintParameter extends DDParameter {

    /**
     * May be null, in which case getColumns returns null rather than an empty enumeration.
     */
    Vector columns;
    private String constraintName;

    public DDConstraintParameter(boolean sqlKnown)
                                 throws InvalidObjectException {

        // All values are null, so the name becomes an empty string and the columns stay null.
        this(null, null, sqlKnown, null);

    }

    public DDConstraintParameter(String constraintName,
                                 String sqlString,
                                 boolean sqlKnown,
                                 Vector columns)
                                 throws InvalidObjectException {

        super(sqlKnown, sqlString);

        try {

            setName(constraintName);
            setColumns(columns);

        } catch (FreezedException e) {

            // shouldn't happen

        }
    }

    /**
     * Returns null if no columns are set.
     */
    public Enumeration getColumns() {
        Enumeration ret = null;
        if (columns != null) {
            ret = columns.elements();
        }
        return ret;
    }


    /**
     * Returns the name of the constraint. May be
     * empty (non-null) string.
     */
    public String getName() {
        return constraintName;
    }

    /**
     * Set the columns
     */
    public void setColumns(Vector v) throws FreezedException {
        checkFreezed("zenrilin.database.DDConstraintParameter.setColumns");
        // Stores the caller's vector itself, so later changes to that vector show through
        // getColumns.
        columns = v;
    }

    /**
     * Set the constraint name; null becomes an empty string
     */
    public void setName(String s)
		 throws FreezedException {
         
        checkFreezed("zenrilin.database.DDConstraintParameter.setName");
        // A null name becomes an empty string, which Constraint.exportSQLBeginning treats as no
        // name and therefore writes no CONSTRAINT clause.
        if (s != null) {
            constraintName = new String(s);
        } else {
            constraintName = new String("");
        }
    }

}
