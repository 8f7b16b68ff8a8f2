/*
 * Holds one identifier string and returns it from execute, throwing ParseTreeError if it is unset;
 * toString appends the identifier.
 */
package zenrilin.database.parser;

public class ASTIdentifier extends SimpleNode
{
	protected String identifier;

	public ASTIdentifier(int id) { super(id); }

	public Object execute()
	{
		if (identifier == null) 
			throw new ParseTreeError(this + ": identifier is not set.");

		return identifier;
	}

	public String toString()
	{
		return super.toString()+": "+identifier;
	}
}
