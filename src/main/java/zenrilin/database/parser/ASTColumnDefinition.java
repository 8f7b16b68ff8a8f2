package zenrilin.database.parser;

import java.util.Vector;

import zenrilin.database.DDConstraintParameter;
import zenrilin.database.DDDataType;
import zenrilin.database.DDNotNullParameter;
import zenrilin.database.DatabaseException;

/**
 * Adds a column to currentTableName. Children in order are the column name, a data type or a
 * domain name, a default, then pairs of optional constraint name and constraint. Each constraint
 * is added with this column as its only column.
 */
public class ASTColumnDefinition extends SimpleNode
{
	public ASTColumnDefinition(int id) { super(id); }

	public Object execute() throws InternalException
	{
		String columnname = null;
		SimpleNode child = null;
		DDDataType type = null;
		int childno = 0;

		if (jjtGetNumChildren() < 2)
			throw new ParseTreeError(this+" should have 2 or more children");

		try
		{
			child = (SimpleNode) jjtGetChild(childno++);
			if (!isNodeID(child, 3)) errorUnexpectedNode(child);
			columnname = (String) child.execute();

			child = (SimpleNode) jjtGetChild(childno++);
			// A bare identifier names a domain, and becomes a type holding only that name.
			if (isNodeID(child, 5))
			{
				type = (DDDataType) child.execute();
			}
			else if (isNodeID(child, 3))
			{
				type = new DDDataType();
				type.setName((String) child.execute());
			}
			else errorUnexpectedNode(child);

			child = (SimpleNode) jjtGetChild(childno);
			if (isNodeID(child, 7))
			{
				type.setDefaultValue((String) child.execute());
				childno++;
			}

			SQLParser.database.addColumn(currentTableName, columnname, type, null);
			didSomething = true;

			String constraintname = null;
			DDConstraintParameter constraint = null;
			Vector columns = null;

			while (childno < jjtGetNumChildren())
			{
				constraintname = null;

				child = (SimpleNode) jjtGetChild(childno++);
				if (isNodeID(child, 3))
				{
					constraintname = (String) child.execute();
					child = (SimpleNode) jjtGetChild(childno++);
				}

				if (!isNodeID(child, 8) && !isNodeID(child, 9) && !isNodeID(child, 10) &&
					!isNodeID(child, 13))
					errorUnexpectedNode(child);

				constraint = (DDConstraintParameter) child.execute();

				// NULL comes back as a not-null parameter whose SQL string is "NULL"; the
				// column stays nullable.
				if (constraint instanceof DDNotNullParameter &&
					"NULL".equals(constraint.getSQLString()))
					continue;

				if (constraintname != null) constraint.setName(constraintname);
				columns = new Vector(1);
				columns.addElement(columnname);
				constraint.setColumns(columns);

				SQLParser.database.addConstraint(currentTableName, constraint);
			}
		}
		catch (DatabaseException e)
		{
			throw new InternalException(e.getMessage());
		}

		return null;
	}
}
