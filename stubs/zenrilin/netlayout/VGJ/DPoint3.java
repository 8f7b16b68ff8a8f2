/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

/** A point in space. */

public class DPoint3 {
	public double x;
	public double y;
	public double z;

	DPoint3(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Makes a copy of the given point. */

	public DPoint3(DPoint3 point)
	{
		this(point.x, point.y, point.z);
	}

	/** Moves the point by the given amounts. */

	public void translate(double dx, double dy, double dz)
	{
		x += dx;
		y += dy;
		z += dz;
	}

	/** Transforms the point by the matrix, the point being a column
	  * (x, y, z, 1) and the last row of the matrix taken as 0 0 0 1.
	  */

	public void transform(Matrix44 m)
	{
		double[][] a = m.matrix;
		double nx = a[0][0]*x + a[0][1]*y + a[0][2]*z + a[0][3];
		double ny = a[1][0]*x + a[1][1]*y + a[1][2]*z + a[1][3];
		double nz = a[2][0]*x + a[2][1]*y + a[2][2]*z + a[2][3];
		x = nx;
		y = ny;
		z = nz;
	}
}
