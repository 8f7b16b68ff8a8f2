/*
 * Drops a constraint from a table, choosing the lookup through the dropType field: by constraint
 * name, by primary key, or by a unique key identified by its columns. The two key cases build a
 * DDPrimaryKeyParameter or DDUniqueKeyParameter that describes the key and pass it to
 * removeConstraint together with currentTableName. Database errors are rewrapped as
 * InternalException.
 */
package zenrilin.database.parser;

import java.util.Vector;

import zenrilin.database.DDConstraintParameter;
import zenrilin.database.DDPrimaryKeyParameter;
import zenrilin.database.DDUniqueKeyParameter;
import zenrilin.database.DatabaseException;

public class ASTDropTableConstraint extends SimpleNode
{
	/**
	 * Holds DROPBYNAME, DROPPRIMARY or DROPUNIQUE. Any other value, including the int default of
	 * 0, makes execute throw ParseTreeError.
	 */
	protected int dropType;

	final static public int DROPBYNAME = 1;
	final static public int DROPPRIMARY = 2;
	final static public int DROPUNIQUE = 3;


	public ASTDropTableConstraint(int id) { super(id); }

	public Object execute() throws InternalException
	{
		SimpleNode child;
		String arg = null;
		Vector namelist = null;
		DDConstraintParameter constraint;

		try {
			switch (dropType)
			{
				case DROPBYNAME:
					if (jjtGetNumChildren() != 1) 
						throw new ParseTreeError(this+": DROPBYNAME needs "+ "exactly 1 identifier");
					child = (SimpleNode) jjtGetChild(0);
					if (!isNodeID(child, 3)) errorUnexpectedNode(child);
					arg = (String) child.execute();              
					// Removal by name passes no table name, unlike the two key cases below.
					SQLParser.database.removeConstraint(arg);
					didSomething = true;
					break;
				case DROPPRIMARY:
					// No child is read in this case; only the key kind and currentTableName are
					// passed.
					constraint = new DDPrimaryKeyParameter(true);
					SQLParser.database.removeConstraint(currentTableName, constraint);
					didSomething = true;
					break;
				case DROPUNIQUE:
					if (jjtGetNumChildren() != 1) 
						throw new ParseTreeError(this+": DROPUNIQUE needs "+ "exactly 1 namelist");
					child = (SimpleNode) jjtGetChild(0);
					if (!isNodeID(child, 12)) errorUnexpectedNode(child);
					namelist = (Vector) child.execute();
					constraint = new DDUniqueKeyParameter(true);
					// The columns from the node ID 12 child, such as [a, b], are the only detail
					// given about which unique key to remove.
					constraint.setColumns(namelist);
					SQLParser.database.removeConstraint(currentTableName,constraint);
					didSomething = true;
					break;
				default:
					throw new ParseTreeError(this+": unknown dropType ("+dropType+")");
			}
		}
		catch (DatabaseException e)
		{
			throw new InternalException(e.getMessage());
		}
		return null;
	}
}
