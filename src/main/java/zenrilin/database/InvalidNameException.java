/*
 * Checked database error for a name that is not acceptable, passing its message on.
 */
package zenrilin.database;

public class InvalidNameException extends DatabaseException {

    public InvalidNameException(String s) {
	super(s);
    }

}
