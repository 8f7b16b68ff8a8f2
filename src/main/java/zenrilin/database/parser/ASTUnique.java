/*
 * Maps the unique field to a new constraint parameter: true yields a DDUniqueKeyParameter and
 * false yields a DDPrimaryKeyParameter. No column list is set here. An InvalidObjectException is
 * rewrapped as InternalException.
 */
package zenrilin.database.parser;

import zenrilin.database.DDConstraintParameter;
import zenrilin.database.DDPrimaryKeyParameter;
import zenrilin.database.DDUniqueKeyParameter;
import zenrilin.database.InvalidObjectException;

public class ASTUnique extends SimpleNode
{
	protected boolean unique;

	public ASTUnique(int id) { super(id); }

	public Object execute() throws InternalException
	{
		DDConstraintParameter param = null;

		try	
		{
			if (unique) param = new DDUniqueKeyParameter(true);
			else param = new DDPrimaryKeyParameter(true);

			return param;
		}
		catch (InvalidObjectException e)
		{
			throw new InternalException(e.getMessage());
		}
	}
}
