package zenrilin.database;

/**
 * Is thrown when setting a data-value out of sound range or if some other
 * range-related value problems occur. For example INT4 has range -2^31 to 
 * 2^31 - 1 and trying to set -INFINITY is not possible. Also setting an invalid
 * time is not possible.
 */
public class OutOfRangeException extends DatabaseException {

    /**
     * The message is passed to DatabaseException unchanged, with nothing added.
     */
    public OutOfRangeException(String s) {
	super(s);
    }

}
