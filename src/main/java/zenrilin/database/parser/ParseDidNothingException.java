package zenrilin.database.parser;

/**
 * No statement of the parse changed the schema.
 */
public class ParseDidNothingException extends Exception
{
	public ParseDidNothingException() { super("The SQL statements changed nothing."); }
}
