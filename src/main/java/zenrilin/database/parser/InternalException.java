package zenrilin.database.parser;

/**
 * A statement could not be run: its tree did not fit, or the schema refused it.
 */
public class InternalException extends Exception
{
	public InternalException(String message) { super(message); }
}
