/*
 * Checked database error for an object that was not found, for example an absent domain
 * constraint.
 */
package zenrilin.database;

public class ObjectDoesntExistException extends DatabaseException {

    public ObjectDoesntExistException(String s) {
	super(s);
    }

}
