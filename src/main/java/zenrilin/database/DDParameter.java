/*
 * Base for freezable data-definition parameters, carrying raw SQL text and a flag saying whether
 * that SQL is known.
 */
package zenrilin.database;

import java.io.Serializable;

/**
 * Superclass for implementing different types (abstract, ...)
 * methods
 */
public abstract class DDParameter extends Freezable implements Serializable {

    private boolean sqlKnown;
    private String sqlString;

    public DDParameter(boolean sqlKnown) {
        this.sqlKnown = sqlKnown;
        this.sqlString = null;
    }

    public DDParameter(boolean sqlKnown,
                       String sqlString) {

        this.sqlKnown = sqlKnown;
        // The constructor keeps a null SQL string as null, so Constraint.exportSQLEnd writes
        // nothing for it.
        if (sqlString != null) {
            this.sqlString = new String(sqlString);
        } else {
            this.sqlString = null;
        }

    }

    public String getSQLString() {
        return sqlString;
    }

    public boolean isSQLKnown() {
        return sqlKnown;
    }

    public void setSQLString(String sqlString)
                              throws FreezedException {
                                  
        checkFreezed("zenrilin.database.DDParameter.setSQLString");

        // Unlike the constructor, this setter turns null into an empty string, so
        // Constraint.exportSQLEnd then writes two spaces instead of nothing.
        if (sqlString != null) {
            this.sqlString = new String(sqlString);
        } else {
            this.sqlString = new String("");
        }
    }

}
