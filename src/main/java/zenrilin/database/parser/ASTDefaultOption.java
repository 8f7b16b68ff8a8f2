/*
 * Yields the default value text from the first child, which must be node ID 3 or node ID 6, and
 * stores it in defaultValue. With no children, the defaultValue field is returned as it stands.
 */
package zenrilin.database.parser;

public class ASTDefaultOption extends SimpleNode
{
	protected String defaultValue;

	public ASTDefaultOption(int id) { super(id); }

	public Object execute() throws InternalException
	{

		SimpleNode child = null;

		if (jjtGetNumChildren() > 0)
		{
			child = (SimpleNode) jjtGetChild(0);

			if (!isNodeID(child, 3) && !isNodeID(child, 6))
			{
				errorUnexpectedNode(child);
			}
			else defaultValue = (String) child.execute();
		}
		return defaultValue;
	}
}
