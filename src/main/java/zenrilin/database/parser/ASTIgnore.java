/*
 * A node whose execute does nothing and returns null.
 */
package zenrilin.database.parser;

public class ASTIgnore extends SimpleNode
{
	public ASTIgnore(int id) { super(id); }

	public Object execute() { return null; }
}
