/*
 * Checked database error for an invalid object, for example a second primary key on a table.
 */
package zenrilin.database;

public class InvalidObjectException extends DatabaseException {

    public InvalidObjectException(String s) {
	super(s);
    }

}
