/*
 * Builds one table constraint from its children and adds it to the table in currentTableName. An
 * optional node ID 3 name comes first. The body follows: either a node ID 10 key together with its
 * node ID 12 column list, or a node ID 13 constraint, or a node ID 16 reference. An optional
 * trailing node ID 6 string is appended to any SQL text the constraint already carries. The static
 * helpers printParameter and enumerationToString dump a constraint to standard output.
 */
package zenrilin.database.parser;

import java.util.Enumeration;
import java.util.Vector;

import zenrilin.database.DDConstraintParameter;
import zenrilin.database.DDNotNullParameter;
import zenrilin.database.DDPrimaryKeyParameter;
import zenrilin.database.DDReferenceParameter;
import zenrilin.database.DDUniqueKeyParameter;
import zenrilin.database.FreezedException;
import zenrilin.database.InvalidObjectException;
import zenrilin.database.NameAlreadyExistsException;

public class ASTTableConstraint extends SimpleNode
{
	public ASTTableConstraint(int id) { super(id); }

	/**
	 * Every element is followed by ", ", including the last, so elements a and b give "(a, b, )"
	 * and an empty enumeration gives "()"; null gives "* NULL *".
	 */
	static String enumerationToString(Enumeration e)
	{
		if (e == null) return "* NULL *";

		Object elem;
		String returned = "(";

		while (e.hasMoreElements())
		{
			elem = e.nextElement();
			returned += elem;
			returned += ", ";
		}

		returned += ")";
		return returned;
	}

	/**
	 * Chooses a layout by runtime class. The four named classes are tested before the general
	 * DDConstraintParameter case, and only that general case prints the SQL string. A null c
	 * matches no branch and prints nothing.
	 */
	public static void printParameter(String tableName, DDConstraintParameter c)
	{
		if (c instanceof DDReferenceParameter)
		{
			DDReferenceParameter cur = (DDReferenceParameter) c;

			System.out.println("DDReferenceParameter:");
			System.out.println("   table:     "+tableName);
			System.out.println("   name:      "+cur.getName());
			System.out.println("   fromcols: "+
							   enumerationToString(cur.getFromColumns()));
			System.out.println("   totable:  "+cur.getToTable());
			System.out.println("   tocols:   "+
							   enumerationToString(cur.getToColumns()));
		}
		else if (c instanceof DDPrimaryKeyParameter)
		{
			DDConstraintParameter cur = c;

			System.out.println("DDPrimaryKeyParameter:");
			System.out.println("   table: "+tableName);
			System.out.println("   name:  "+cur.getName());
			System.out.println("   cols:  "+
							   enumerationToString(cur.getColumns()));
		}
		else if (c instanceof DDUniqueKeyParameter)
		{
			DDConstraintParameter cur = c;

			System.out.println("DDUniqueKeyParameter:");
			System.out.println("   table: "+tableName);
			System.out.println("   name:  "+cur.getName());
			System.out.println("   cols:  "+
							   enumerationToString(cur.getColumns()));
		}
		else if (c instanceof DDNotNullParameter)
		{
			DDConstraintParameter cur = c;

			System.out.println("DDNotNullParameter:");
			System.out.println("   table: "+tableName);
			System.out.println("   name:  "+cur.getName());
			System.out.println("   cols:  "+
							   enumerationToString(cur.getColumns()));
		}
		else if (c instanceof DDConstraintParameter)
		{
			DDConstraintParameter cur = c;

			System.out.println("DDConstraintParameter:");
			System.out.println("   table: "+tableName);
			System.out.println("   name:  "+cur.getName());
			System.out.println("   cols:  "+
							   enumerationToString(cur.getColumns()));
			System.out.println(" sqlstr:  "+cur.getSQLString());
		}
	}

	public Object execute() throws InternalException
	{
		DDConstraintParameter constraint = null;
		SimpleNode child = null;
		String constraintName = null;

		int i = 0;

		checkChildren();

		try
		{
			child = (SimpleNode) jjtGetChild(i++);
			if (isNodeID(child, 3))
			{
				// variable is name of the constraint
				// next child should be the constraint.
				if (jjtGetNumChildren() == i)
					throw new ParseTreeError(this+" has too few children.");

				constraintName = (String) child.execute();

				child = (SimpleNode) jjtGetChild(i++);
			}

			if (child == null) errorUnexpectedNode(null);

			switch (child.id)
			{
			// Node ID 10 yields a parameter whose columns come from the next child, which must be
			// node ID 12. For children [name, 10, 12, 6], i is left at 3 for the trailing SQL
			// string check.
			case 10:
				constraint = (DDConstraintParameter) child.execute();
				if (constraint == null)
					throw new ParseTreeError(this + ": constraint == null");
				child = (SimpleNode) jjtGetChild(i++);
				if (isNodeID(child, 12))
				{
					constraint.
						setColumns((Vector) child.execute());
				}
				else errorUnexpectedNode(child);
				break;
			// Node ID 13 and 16 children return the constraint directly, and the next child, if
			// present, is treated as the optional tail.
			case 13:
				constraint = (DDConstraintParameter) child.execute();
				break;
			case 16:
				constraint = (DDReferenceParameter) child.execute();
				break;
			default:
				errorUnexpectedNode(child);
			}

			if (constraint == null) 
			{
				throw new ParseTreeError(this + ": constraint == null");
			}

			// setName is called even when no name was given, so an unnamed constraint passes null.
			constraint.setName(constraintName);

			// Only one trailing child is examined; a node ID 14 child is accepted and changes
			// nothing.
			if (i < jjtGetNumChildren())
			{
				child = (SimpleNode) jjtGetChild(i);
				if (isNodeID(child, 6))
				{
					// Existing SQL text is kept and the new string is added after a space. For
					// example, an existing "CASCADE" plus a trailing "DEFERRABLE" gives "CASCADE
					// DEFERRABLE"; with no existing text, only the new string is used.
					String temp = constraint.getSQLString();
					if (temp == null) temp = "";
					else temp += " ";

					constraint.setSQLString(temp + 
											(String) child.execute());
				}
				else if (isNodeID(child, 14))
				{
					// ok.
				}
				else errorUnexpectedNode(child);
			}

			// The constraint is registered only after all the steps above succeed, so no
			// constraint is added when any of them throws.
			SQLParser.database.addConstraint(currentTableName, constraint);
			didSomething = true;
		}
		catch (InvalidObjectException e)
		{
			throw new InternalException(e.getMessage());
		}
		catch (NameAlreadyExistsException e)
		{
			throw new InternalException(e.getMessage());
		}
		catch (FreezedException e)
		{
			throw new InternalException(e.getMessage());
		}

		return null;
	}
}
