/*
 * Holds the parameters of a NOT NULL constraint and adds nothing to its parent but an argument
 * order of name, columns, SQL text, known flag. The four-argument constructor reorders these for
 * the parent, and the one-argument form leaves the name empty and the columns null.
 */
package zenrilin.database;

import java.io.Serializable;
import java.util.Vector;

public class DDNotNullParameter extends DDConstraintParameter
                                implements Serializable {

    public DDNotNullParameter(boolean sqlKnown)
      throws InvalidObjectException {

        this(null, null, null, sqlKnown);

    }

    public DDNotNullParameter(String constraintName,
                              Vector columns,
                              String sqlString,
                              boolean sqlKnown)
                              throws InvalidObjectException {

        super(constraintName, sqlString, sqlKnown, columns);

    }
}
