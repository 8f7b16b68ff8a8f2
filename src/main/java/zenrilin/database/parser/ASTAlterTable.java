package zenrilin.database.parser;

/**
 * Runs ALTER TABLE. The first child names the table, and each later child is an action on it,
 * run in order. An error is printed and stops the remaining actions.
 */
public class ASTAlterTable extends SimpleNode
{
	public ASTAlterTable(int id) { super(id); }

	public Object execute()
	{
		try
		{
			checkChildren();
			SimpleNode child = (SimpleNode) jjtGetChild(0);
			if (!isNodeID(child, 3)) errorUnexpectedNode(child);

			// Column and constraint children read currentTableName, so it must be set before the
			// loop runs them.
			currentTableName = (String) child.execute();

			for (int i = 1; i < jjtGetNumChildren(); i++)
			{
				child = (SimpleNode) jjtGetChild(i);
				if (child == null) errorUnexpectedNode(null);
				child.execute();
			}
		}
		catch (InternalException e)
		{
			printException(e);
		}

		return null;
	}
}
