/*
 * Drops the domain named by the node ID 3 child from SQLParser.database and sets didSomething only
 * on success. Database and internal errors are printed rather than passed to the caller.
 */
package zenrilin.database.parser;

import zenrilin.database.DatabaseException;

public class ASTDropDomain extends SimpleNode
{
	public ASTDropDomain(int id) { super(id); }

	public Object execute()
	{
		try
		{
			checkChildren();
			SimpleNode child = (SimpleNode) jjtGetChild(0);
			if (!isNodeID(child, 3))
			{
				errorUnexpectedNode(child);
			}

			String arg = (String) child.execute();

			SQLParser.database.removeDomain(arg);
			didSomething = true;
		}
		catch (DatabaseException e)
		{
			printException(e);
		}
		catch (InternalException e)
		{
			printException(e);
		}
		return null;
	}
}
