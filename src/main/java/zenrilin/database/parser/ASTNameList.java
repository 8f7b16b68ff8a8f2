/*
 * Collects the strings of its node ID 3 children, in child order, into a Vector sized to the child
 * count. Any other kind of child is passed to errorUnexpectedNode.
 */
package zenrilin.database.parser;

import java.util.Vector;

public class ASTNameList extends SimpleNode
{
	public ASTNameList(int id) { super(id); }

	public Object execute() throws InternalException
	{
		checkChildren();

		SimpleNode child = null;
		Vector returned = new Vector(jjtGetNumChildren());

		for (int i = 0; i < jjtGetNumChildren(); i++)
		{
			child = (SimpleNode) jjtGetChild(i);

			if (isNodeID(child, 3))
			{
				returned.addElement((String) child.execute());
			}
			else errorUnexpectedNode(child);
		}
		return returned;
	}
}
