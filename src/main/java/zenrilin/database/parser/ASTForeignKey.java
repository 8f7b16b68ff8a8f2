/*
 * Builds a foreign-key constraint. The first child supplies the columns, either as a list from
 * node ID 12 or as a single name from node ID 3. The second child yields the DDReferenceParameter
 * that receives those columns. The constraint is returned unregistered so the caller can add it.
 */
package zenrilin.database.parser;

import java.util.Vector;

import zenrilin.database.DDConstraintParameter;
import zenrilin.database.DDReferenceParameter;
import zenrilin.database.FreezedException;

public class ASTForeignKey extends SimpleNode
{
	public ASTForeignKey(int id) { super(id); }

	public Object execute() throws InternalException
	{
		SimpleNode child = null;
		Vector namelist = null;
		DDConstraintParameter constraint = null;

		checkChildren();
		if (jjtGetNumChildren() != 2)
			throw new ParseTreeError(this+" should have 2 children.");

		try
		{
			child = (SimpleNode) jjtGetChild(0);
			if (isNodeID(child, 12))
			{
				namelist = (Vector) child.execute();
			}
			else if (isNodeID(child, 3))
			{
				// A lone identifier is wrapped in a one-element Vector, so that both branches hand
				// setColumns a Vector.
				namelist = new Vector(1);
				namelist.addElement((String) child.execute());
			}
			else errorUnexpectedNode(child);

			child = (SimpleNode) jjtGetChild(1);
			constraint = (DDReferenceParameter) child.execute();
			constraint.setColumns(namelist);
		}
		catch (FreezedException e)
		{
			throw new InternalException(e.getMessage());
		}

		return constraint;
	}
}
