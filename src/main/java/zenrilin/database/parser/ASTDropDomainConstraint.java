/*
 * Removes the constraint named by the node ID 3 child by calling removeConstraint with only a
 * name. A DatabaseException is printed, while an InternalException propagates to the caller.
 */
package zenrilin.database.parser;

import zenrilin.database.DatabaseException;

public class ASTDropDomainConstraint extends SimpleNode
{

	public ASTDropDomainConstraint(int id) { super(id); }

	public Object execute() throws InternalException
	{
		checkChildren();

		try
		{
			SimpleNode child = (SimpleNode) jjtGetChild(0);
			if (!isNodeID(child, 3)) errorUnexpectedNode(child);
			SQLParser.database.removeConstraint((String) child.execute());
			didSomething = true;
		}
		catch (DatabaseException e)
		{
			printException(e);
		}
		return null;
	}
}
