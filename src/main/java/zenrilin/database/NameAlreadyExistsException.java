package zenrilin.database;

/**
 * Is thrown when a name has been used for an object, which is going to be named
 */
public class NameAlreadyExistsException extends DatabaseException {

    /**
     * Signals that adding or renaming a table, domain or constraint would reuse a name.
     */
    public NameAlreadyExistsException(String s) {
	super(s);
    }

}
