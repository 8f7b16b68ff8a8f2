/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

/** A 4x4 matrix for transforming points in space. */

public class Matrix44 {
	public double[][] matrix = new double[4][4];

	/** Makes a matrix of zeros. */

	public Matrix44()
	{
	}

	/** Makes a copy of the given matrix. */

	public Matrix44(Matrix44 m)
	{
		for(int i = 0; i < 4; i++)
			for(int j = 0; j < 4; j++)
				matrix[i][j] = m.matrix[i][j];
	}

	/** Sets this matrix to the product of this matrix and m. */

	public void mult(Matrix44 m)
	{
		double[][] product = new double[4][4];
		for(int i = 0; i < 4; i++)
			for(int j = 0; j < 4; j++)
				for(int k = 0; k < 4; k++)
					product[i][j] += matrix[i][k]*m.matrix[k][j];
		matrix = product;
	}
}
