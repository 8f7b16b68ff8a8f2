/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

/** The width and height of a bounding box. */

public class DDimension {
	public double width;
	public double height;

	DDimension(double width, double height)
	{
		this.width = width;
		this.height = height;
	}
}
