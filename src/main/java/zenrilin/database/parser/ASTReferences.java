/*
 * Builds a DDReferenceParameter from its children. The first child names the target table. Up to
 * two more children, in either order, set the target columns (node ID 12) or the SQL string (node
 * ID 6). The filled parameter is returned unregistered to the caller, which is left to set the
 * source columns.
 */
package zenrilin.database.parser;

import java.util.Vector;

import zenrilin.database.DDReferenceParameter;
import zenrilin.database.FreezedException;
import zenrilin.database.InvalidObjectException;

public class ASTReferences extends SimpleNode
{
	public ASTReferences(int id) { super(id); }

	public Object execute() throws InternalException
	{
		DDReferenceParameter constraint = null;
		SimpleNode child = null;

		checkChildren();

		try
		{
			constraint = new DDReferenceParameter(true);

			child = (SimpleNode) jjtGetChild(0);
			if (!isNodeID(child, 3)) errorUnexpectedNode(child);
			constraint.setToTable((String) child.execute());

			// The loop reads at most children 1 and 2, so with 4 children i runs 1, 2 and then
			// stops, and child 3 is never read.
			for (int i = 1; i <= 2 && i < jjtGetNumChildren(); i++)
			{
				child = (SimpleNode) jjtGetChild(i);

				if (child == null) errorUnexpectedNode(null);

				switch (child.id)
				{
					case 12:
						constraint.setToColumns((Vector) child.execute());
						break;
					case 6:
						constraint.setSQLString((String) child.execute());
						break;
					default:
						errorUnexpectedNode(child);
				}
			}
		}
		catch (InvalidObjectException e)
		{
			throw new InternalException(e.getMessage());
		}
		catch (FreezedException e)
		{
			throw new InternalException(e.getMessage());
		}

		return constraint;
	}
}
