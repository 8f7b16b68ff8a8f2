/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

/** A point in the plane. */

public class DPoint {
	public double x;
	public double y;

	DPoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}
