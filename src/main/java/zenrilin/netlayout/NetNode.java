package zenrilin.netlayout;

import java.util.Vector;

/** Interface to  describe (parts  of the) the model for a node of a net. */

public interface NetNode {
	
	/** Returns the location of the NetNode. */
	
	public Location getLocation();
	
	/** Sets the location of the NetNode. */
	
	public void setLocation(Location location);
		
	/** Returns the size of the NetNode. */
	
	public Size getSize();
		
	/** Returns all the nodes, to which the current node points to. */
	
	public Vector getNextNodes();
}
