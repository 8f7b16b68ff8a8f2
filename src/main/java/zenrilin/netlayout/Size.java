package zenrilin.netlayout;

import java.io.Serializable;

/** The size of a node of a net, in model coordinates. */

public class Size implements Serializable {

	public int width;
	public int height;

	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
