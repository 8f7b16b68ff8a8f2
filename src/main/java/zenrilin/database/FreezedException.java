/*
 * Signals an operation on a frozen object; the message wraps the given method name.
 */
package zenrilin.database;

public class FreezedException extends DatabaseException {

    public FreezedException(String s) {
    	super("method " + s + " has been freezed!");
    }

}
