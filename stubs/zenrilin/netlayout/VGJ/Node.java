/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

import java.util.Vector;

/** A node of a Graph: a bounding box at a position, and the ids of its
  * children. The y axis points up, as in a diagram's model, and the
  * position is the top left corner of the box, in the units of the box:
  * the box reaches from x to x + width and from y - height to y.
  */

public class Node {
	double x;
	double y;
	double width;
	double height;

	/* ids of the children, in the order their edges were inserted */
	Vector children = new Vector();

	/* the children as firstChild and nextChild read them */
	private Set reading = new Set(children);

	/** Sets the size of the node. The layouts are flat, so the depth is not kept. */

	public void setBoundingBox(double width, double height, double depth)
	{
		this.width = width;
		this.height = height;
	}

	public DDimension getBoundingBox()
	{
		return new DDimension(width, height);
	}

	/** The layouts take every node as its bounding box, so the shape is not kept. */

	public void setShape(int shape)
	{
	}

	public DPoint getPosition()
	{
		return new DPoint(x, y);
	}

	public DPoint3 getPosition3()
	{
		return new DPoint3(x, y, 0);
	}

	public boolean hasChild(int id)
	{
		return children.contains(Integer.valueOf(id));
	}

	/** Returns the id of the first child, or -1 when there is none. */

	public int firstChild()
	{
		reading = new Set(children);
		return reading.first();
	}

	/** Returns the id of the child after the one returned last, or -1 after the last one. */

	public int nextChild()
	{
		return reading.next();
	}
}
