/*
 * Removes the column named by the single node ID 3 child from the table in currentTableName, so an
 * enclosing node must set currentTableName first. Missing or invalid objects are rewrapped as
 * InternalException for the caller to handle.
 */
package zenrilin.database.parser;

import zenrilin.database.InvalidObjectException;
import zenrilin.database.ObjectDoesntExistException;

public class ASTDropColumn extends SimpleNode
{

	public ASTDropColumn(int id) { super(id); }

	public Object execute() throws InternalException
	{

		checkChildren();

		try
		{
			SimpleNode child = (SimpleNode) jjtGetChild(0);

			if (!isNodeID(child, 3)) errorUnexpectedNode(child);
			SQLParser.database.removeColumn(currentTableName, (String) child.execute());
			didSomething = true;
		}
		catch (ObjectDoesntExistException e)
		{
			throw new InternalException(e.getMessage());
		}
		catch (InvalidObjectException e)
		{
			throw new InternalException(e.getMessage());
		}

		return null;
	}
}
