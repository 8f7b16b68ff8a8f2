/*
 * Runs a create-table statement. It adds the table named by the node ID 3 first child to
 * SQLParser.database and records that name in currentTableName. It then executes each remaining
 * child of node ID 4 or 15 and skips node ID 14 children. Because currentTableName is set before
 * the loop, child nodes that read it act on the new table.
 */
package zenrilin.database.parser;

import zenrilin.database.InvalidNameException;
import zenrilin.database.NameAlreadyExistsException;

public class ASTCreateTable extends SimpleNode
{

	public ASTCreateTable(int id) { super(id); }

	public Object execute()
	{
		try
		{
			checkChildren();
			SimpleNode child = (SimpleNode) jjtGetChild(0);
			if (!isNodeID(child, 3)) errorUnexpectedNode(child);
			String tablename = (String) child.execute();

			// If addTable throws a name exception, it is caught below and printed, and no column
			// or constraint child runs.
			SQLParser.database.addTable(tablename, null);
			currentTableName = tablename;

			for (int i = 1; i < jjtGetNumChildren(); i++)
			{
				child = (SimpleNode) jjtGetChild(i);

				if (child == null) errorUnexpectedNode(null);
				switch (child.id)
				{
					case 4:
					case 15:
						child.execute();
						break;
					case 14:
						break;
					default:
						errorUnexpectedNode(child);
				}
			}
		} 
		catch (InternalException e)
		{
			printException(e);
		}
		catch (NameAlreadyExistsException e)
		{
			printException(e);
		}
		catch (InvalidNameException e)
		{
			printException(e);
		}

		return null;
	}
}
