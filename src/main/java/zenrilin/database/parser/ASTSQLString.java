/*
 * Captures the tokens a grammar rule consumed and joins their images with single spaces. jjtOpen
 * records the next token as firstToken and jjtClose records the last consumed token, so both must
 * run around the rule before execute is called. For consumed tokens a, = and 1, execute returns "a
 * = 1".
 */
package zenrilin.database.parser;

public class ASTSQLString extends SimpleNode
{
	protected Token firstToken;
	protected Token lastToken;

	public ASTSQLString(int id) { super(id); }

	public void jjtOpen() { firstToken = SQLParser.getToken(1); }

	public void jjtClose()
	{
		// If the next token has not moved, the rule consumed nothing, so lastToken is cleared
		// before the error is thrown.
		if (SQLParser.getToken(1) == firstToken)
		{
			lastToken = null;
			throw new ParseTreeError(this+" has an empty SQLString.\n"+
					                 "Probably due to an ill-defined "+
									 "grammar.");
		}
		else lastToken = SQLParser.getToken(0);
	}

	public Object execute()
	{
		if (lastToken == null) return null;
		if (firstToken == lastToken) return firstToken.image;
		else
		{
			String returned = firstToken.image;
			Token t = firstToken;

			do
			{
				t = t.next;
				returned = returned + " " + t.image;
			}
			while (t != lastToken);
			return returned;
		}
	}
}
