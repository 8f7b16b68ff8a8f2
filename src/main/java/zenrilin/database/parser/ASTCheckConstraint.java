package zenrilin.database.parser;

import zenrilin.database.DDConstraintParameter;
import zenrilin.database.FreezedException;
import zenrilin.database.InvalidObjectException;

/**
 * Builds a constraint of no known kind whose SQL string is the whole CHECK (...) text, taken
 * from the SQL string child. It is not added to the database here.
 */
public class ASTCheckConstraint extends SimpleNode
{
	public ASTCheckConstraint(int id) { super(id); }

	public Object execute() throws InternalException
	{
		DDConstraintParameter constraint = null;

		checkChildren();

		try
		{
			SimpleNode child = (SimpleNode) jjtGetChild(0);
			if (!isNodeID(child, 6)) errorUnexpectedNode(child);

			constraint = new DDConstraintParameter(true);
			constraint.setSQLString((String) child.execute());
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
