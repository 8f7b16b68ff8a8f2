/*
 * Constraint parameter describing a unique key over named columns; the one-argument constructor
 * passes null name, columns and SQL string to the full one.
 */
package zenrilin.database;

import java.io.Serializable;
import java.util.Vector;

public class DDUniqueKeyParameter extends DDConstraintParameter implements Serializable {
    
    private Vector columns;

    public DDUniqueKeyParameter(boolean strict) throws InvalidObjectException {
        this(null, null, null, strict);
    }

    public DDUniqueKeyParameter(String name, Vector columns, String sqlStr, boolean strict) throws InvalidObjectException {
        super(name, sqlStr, strict, columns);
    }

}
