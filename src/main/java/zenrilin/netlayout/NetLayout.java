package zenrilin.netlayout;

import java.util.Vector;

/** The model for a net layout. Supports adding of dummy nodes. */

public interface NetLayout{
	
/** Returns the nodes of the NetLayout as a Vector of NetNode -objects. */
	
 	public Vector getNodes();    
 	
 	/** Adds a dummy node.
 	  *
 	  * Adds a dummy vertex between nodes @param vtx_a and @param vtx_b
 	  * with locations specified in @param location.
 	  */
 	                         
 	public boolean addDummyNode(NetNode vtx_a, NetNode vtx_b, Vector location);
}
