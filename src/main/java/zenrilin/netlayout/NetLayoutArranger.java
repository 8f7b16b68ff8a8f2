package zenrilin.netlayout;

/** Interface for describing arrangers for NetLayouts. */

public interface NetLayoutArranger {
	
	/** Arranges the NetLayout layout so that the newly
	  * created NetNodes of the layout get proper arrangement of locations
	  * according to the arrangers abilities.
	  *  
	  * @param layout a NetLayout.
	  */
	  
	 public void doLocations(NetLayout layout);
	 
	/** Arranges the NetLayout layout so that the newly
	  * created NetNodes of the layout get proper arrangement
	  * according to the arrangers abilities.
	  *
	  * @param layout a NetLayout.
	  */
	  
	 public void doLayout(NetLayout layout);
}
