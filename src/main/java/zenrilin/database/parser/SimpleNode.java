package zenrilin.database.parser;

/**
 * The base of all nodes of the parse tree. Each node runs its own statement or part of one in
 * execute, against SQLParser.database.
 */
public abstract class SimpleNode implements Node
{
	protected Node parent;
	protected Node[] children;
	protected int id;

	/**
	 * The table that column and constraint nodes change. CREATE TABLE and ALTER TABLE set it
	 * before they run their children.
	 */
	static String currentTableName;

	/**
	 * Set by every node that changed the schema, so the parse can tell whether anything was done.
	 */
	static boolean didSomething;

	public SimpleNode(int id) { this.id = id; }

	public void jjtOpen() { }

	public void jjtClose() { }

	public void jjtSetParent(Node n) { parent = n; }

	public Node jjtGetParent() { return parent; }

	public void jjtAddChild(Node n, int i)
	{
		if (children == null)
		{
			children = new Node[i + 1];
		}
		else if (i >= children.length)
		{
			Node c[] = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	/**
	 * Returns null when there is no child i.
	 */
	public Node jjtGetChild(int i)
	{
		if (children == null || i >= children.length) return null;
		return children[i];
	}

	public int jjtGetNumChildren()
	{
		return (children == null) ? 0 : children.length;
	}

	public int getId() { return id; }

	/**
	 * Runs the node and returns what it built, or null.
	 */
	public abstract Object execute() throws InternalException;

	/**
	 * Throws InternalException when the node has no children.
	 */
	protected void checkChildren() throws InternalException
	{
		if (jjtGetNumChildren() == 0)
			throw new InternalException(this + " has no children.");
	}

	/**
	 * Tells whether node is there and has the given id.
	 */
	protected boolean isNodeID(SimpleNode node, int id)
	{
		return node != null && node.id == id;
	}

	/**
	 * Throws InternalException naming the unexpected node, or saying that a node is missing when
	 * node is null.
	 */
	protected void errorUnexpectedNode(SimpleNode node) throws InternalException
	{
		if (node == null)
			throw new InternalException(this + ": a node is missing.");
		throw new InternalException(this + ": unexpected node " + node + ".");
	}

	/**
	 * Writes the message of e to the error stream of the parse.
	 */
	protected void printException(Exception e)
	{
		SQLParser.errorStream.println(e.getMessage());
	}

	public String toString()
	{
		return SQLParserTreeConstants.jjtNodeName[id];
	}
}
