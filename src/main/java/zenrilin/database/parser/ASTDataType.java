/*
 * Builds a DDDataType from this node's name, size and precision fields and returns it on each
 * call; an InvalidObjectException from the constructor is rewrapped as InternalException.
 */
package zenrilin.database.parser;

import zenrilin.database.DDDataType;
import zenrilin.database.InvalidObjectException;

public class ASTDataType extends SimpleNode
{
	protected String name;
	protected Integer size;
	protected Integer precision;

	public ASTDataType(int id) { super(id); }

	public Object execute() throws InternalException
	{
		try
		{
			return new DDDataType(name, size, precision, null);
		}
		catch (InvalidObjectException e)
		{
			throw new InternalException(e.getMessage());
		}
	}
}
