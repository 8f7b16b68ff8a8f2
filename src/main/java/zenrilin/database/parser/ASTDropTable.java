/*
 * Removes the table named by the node ID 3 child from SQLParser.database. Missing or invalid
 * objects and internal errors are printed instead of thrown, and didSomething is set only after a
 * successful removal.
 */
package zenrilin.database.parser;

import zenrilin.database.InvalidObjectException;
import zenrilin.database.ObjectDoesntExistException;

public class ASTDropTable extends SimpleNode
{
	public ASTDropTable(int id) { super(id); }

	public Object execute()
	{
		try
		{
			checkChildren();
			SimpleNode child = (SimpleNode) jjtGetChild(0);
			if (!isNodeID(child, 3)) errorUnexpectedNode(child);
			SQLParser.database.removeTable((String) child.execute());
			didSomething = true;
		}
		catch (ObjectDoesntExistException e)
		{
			printException(e);
		}
		catch (InvalidObjectException e)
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
