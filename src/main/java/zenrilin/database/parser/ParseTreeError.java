package zenrilin.database.parser;

/**
 * The parse tree was built wrongly, which is a fault of the grammar.
 */
public class ParseTreeError extends Error
{
	public ParseTreeError(String message) { super(message); }
}
