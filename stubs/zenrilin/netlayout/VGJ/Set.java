/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

import java.util.Vector;

/** A set of node ids, read with first and next. */

public class Set {
	private Vector elements;
	private int current;

	Set(Vector elements)
	{
		this.elements = elements;
	}

	public int numberOfElements()
	{
		return elements.size();
	}

	/** Returns the first id, or -1 when the set is empty. */

	public int first()
	{
		current = 0;
		return current();
	}

	/** Returns the id after the one returned last, or -1 after the last one. */

	public int next()
	{
		current++;
		return current();
	}

	private int current()
	{
		if(current < elements.size())
			return ((Integer)elements.elementAt(current)).intValue();
		return -1;
	}
}
