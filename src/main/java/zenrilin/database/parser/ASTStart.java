/*
 * Root node that executes each child statement in order and ignores their results. An empty tree
 * throws InternalException, while an InternalException from a child is printed and stops the
 * remaining statements.
 */
package zenrilin.database.parser;

public class ASTStart extends SimpleNode
{
	public ASTStart(int id) { super(id); }

	public Object execute() throws InternalException
	{
		if (jjtGetNumChildren() == 0) 
			throw new InternalException("Nothing to do!?");

		try
		{
			SimpleNode child;

			for (int i = 0; i < jjtGetNumChildren(); i++)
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
