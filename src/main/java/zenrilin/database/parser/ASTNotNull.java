/*
 * Turns a nullability clause into a new DDNotNullParameter. When the notNull field is false, the
 * parameter's SQL string is set to "NULL", which is the only difference from the true case.
 * Construction and freeze errors are rewrapped as InternalException.
 */
package zenrilin.database.parser;

import zenrilin.database.DDNotNullParameter;
import zenrilin.database.DDParameter;
import zenrilin.database.FreezedException;
import zenrilin.database.InvalidObjectException;

public class ASTNotNull extends SimpleNode
{
	protected boolean notNull;

	public ASTNotNull(int id) { super(id); }

	public Object execute() throws InternalException
	{
		DDParameter param = null;

		try	
		{
			param = new DDNotNullParameter(true);

			if (notNull == false) param.setSQLString("NULL");

			return param;
		}
		catch (InvalidObjectException e)
		{
			throw new InternalException(e.getMessage());
		}
		catch (FreezedException e)
		{
			throw new InternalException(e.getMessage());
		}
	}
}
