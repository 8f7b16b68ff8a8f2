/*
 * Holds the parameters of a primary-key constraint and adds nothing to its parent but an argument
 * order of name, columns, SQL text, known flag. The four-argument constructor reorders these for
 * the parent, and the one-argument form leaves the name empty and the columns null.
 */
package zenrilin.database;

import java.io.Serializable;
import java.util.Vector;

public class DDPrimaryKeyParameter extends DDConstraintParameter
                                implements Serializable {

    public DDPrimaryKeyParameter(boolean sqlKnown)
      throws InvalidObjectException {

        this(null, null, null, sqlKnown);

    }

    public DDPrimaryKeyParameter(String constraintName,
                                 Vector columns,
                                 String sqlString,
                                 boolean sqlKnown)
                                 throws InvalidObjectException {

        super(constraintName, sqlString, sqlKnown, columns);

    }

}
