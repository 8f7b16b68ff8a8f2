package zenrilin.netlayout;

import java.io.Serializable;

/** The location of a node of a net, in model coordinates. */

public class Location implements Serializable {

	public int x;
	public int y;

	public Location(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
