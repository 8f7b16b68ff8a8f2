/*
 * Runs a create-domain statement from its parse subtree. It reads the domain name and the data
 * type, then an optional default value, registers the domain on SQLParser.database, and then adds
 * each following constraint to that domain. Children are consumed in order through the childno
 * cursor, which steps back when an optional child is absent so the next stage reads that child
 * instead. Database and internal errors are printed rather than rethrown, and the method returns
 * null.
 */
package zenrilin.database.parser;

import zenrilin.database.DDConstraintParameter;
import zenrilin.database.DDDataType;
import zenrilin.database.DatabaseException;

public class ASTCreateDomain extends SimpleNode
{
	public ASTCreateDomain(int id) { super(id); }

	public Object execute()
	{
		String domainname = null;
		SimpleNode child = null;
		DDDataType type = null;
		int childno = 0;

		try
		{

			// The domain name and the type must be present; the default value and the constraints
			// are optional.
			if (jjtGetNumChildren() < 2)
				throw new ParseTreeError(this+" should have 2 or more "+ "children");

			child = (SimpleNode) jjtGetChild(childno++);
			if (!isNodeID(child, 3)) errorUnexpectedNode(child);
			domainname = (String) child.execute();

			child = (SimpleNode) jjtGetChild(childno++);
			// The type comes either from a node ID 5 child, which yields a DDDataType, or from a
			// node ID 3 child, whose string becomes the name of a new DDDataType.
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

			if (jjtGetNumChildren() > childno)
			{
				child = (SimpleNode) jjtGetChild(childno++);
				if (isNodeID(child, 7))
				{
					type.setDefaultValue((String) child.execute());
				}
				else
				{
					// A third child that is not a default is left for the constraint loop below.
					childno--;
				}
			}

			// The domain is added before the constraint loop so that constraints can then be
			// attached to it by domainname.
			SQLParser.database.addDomain(domainname, type, null);
			didSomething = true;

			String constraintname = null;
			DDConstraintParameter constraint = null;

			// Each pass takes an optional node ID 3 name, a required node ID 13 constraint and an
			// optional node ID 6 SQL string. For children [name, type, 13, 6], childno is stepped
			// back to 2 after the default check; the pass then reads child 2 as the constraint and
			// child 3 as its SQL, which leaves childno at 4.
			while (childno < jjtGetNumChildren())
			{
				constraintname = null;

				child = (SimpleNode) jjtGetChild(childno++);
				if (isNodeID(child, 3))
				{
					constraintname = (String) child.execute();
					// A trailing name with no constraint after it ends execution here, after the
					// domain has already been added.
					if (childno == jjtGetNumChildren()) return null;
					child = (SimpleNode) jjtGetChild(childno++);
				}

				if (!isNodeID(child, 13)) errorUnexpectedNode(child);

				constraint = (DDConstraintParameter) child.execute();
				if (constraint == null) throw new ParseTreeError(this + ": constraint == null");

				if (constraintname != null) constraint.setName(constraintname);

				if (childno < jjtGetNumChildren())
				{
					child = (SimpleNode) jjtGetChild(childno++);
					if (isNodeID(child, 6))
					{
						constraint.setSQLString((String) child.execute());
					}
					else
					{
						// Step back so that this child is read as the start of the next
						// constraint.
						childno--;
					}
				}

				SQLParser.database.addDomainConstraint(domainname, constraint);
				didSomething = true;
			}
		}
		catch (DatabaseException e)
		{
			printException(e);
		}
		catch (InternalException e)
		{
			printException(e);
		}
		return null;
	}
}
