package zenrilin.netlayout;

import java.util.Vector;

/** Arranges Nets if some of the tables have pre-defined locations. */

public class PostArranger{
	/** Gives locations for the nodes without a location.
	  * First we check if there's pre-defined locations 
	  * available and gives suited locations for the nodes with no 
	  * pre-defined locations.
	  */
	  
	public void doLocations(NetLayout layout){
	/* max y-position */
	int max_y = 0;
		
	/* min y-position */
	int min_y = 0;
		
	/* min x-position */
	int min_x = 0;
		
	/* whether the bounds have been seeded from a placed node */
	boolean seeded = false;
		
	/* x-location of the current node */
	int x = 0;
		
	/* y-location of the current node */
	int y = 0;
		
	/* width of the current node */
	int width = 0;
		
	/* height of the current node */
	int height = 0;
		
	/* Location of the current node */
	Location loc = null;
		
	/* Largest width of a node in the current row */
	int largest_width = 0;
		
	/* dummy "node" for self-loops */
	Vector dummy_path = new Vector();
		
	/* current node */
	NetNode node = null;
		
	/* nodes of the Net */
	Vector nodes = new Vector();
		
	/* next_node */
	NetNode next_node = null;
		
	nodes = layout.getNodes();
		
	for(int ix1 = 0; ix1 < nodes.size(); ix1++){
		node = (NetNode)nodes.elementAt(ix1);						
		loc = node.getLocation();
			if(loc!=null){
				x = loc.getX();
				y = loc.getY();
				
				// The first placed node's location seeds the bounds.
				if(!seeded){
					seeded = true;
					max_y = y;
					min_y = y;
					min_x = x;
				}
						
				if(y > max_y){
					max_y = y;
				}
				if(y < min_y){
					min_y = y;
				}
				if(x < min_x){
					min_x = x;
				}
			}
		}
			
		// Unplaced nodes fill columns leftward from min_x, starting at max_y and moving toward
		// min_y.
		x = min_x;
		y = max_y;
			
	for(int ix2 = 0; ix2 < nodes.size(); ix2++){
		node = (NetNode)nodes.elementAt(ix2);
			
		if(node.getLocation() == null){
			Size size = node.getSize();
			width = size.getWidth();
			height = size.getHeight();
		
			// For example, with x=100 and width 40 the node is placed at x=10, leaving a gap of
			// 50.
			loc = new Location(x - 50 - width, y);
		
			node.setLocation(loc);
		
			if(width > largest_width){
				largest_width = width;
			}
				
			// The column wraps once the next slot would drop below min_y. The new column is offset
			// from the last one by that column's widest node.
			if(y - 50 - height < min_y){
				y = max_y;
				x = x - largest_width;
				largest_width = 0;
			}
			else{
				y = y - 50 - height;
			}
				
			Vector next_nodes = node.getNextNodes();
			
			for(int ix3 = 0; ix3 < next_nodes.size(); ix3++){
				next_node = (NetNode)next_nodes.elementAt(ix3);
				// A self-reference gets a dummy path of one point 30 units to the left. The path
				// Vector is reused and cleared after each call.
				if(next_node == node){
					loc = node.getLocation();
					Location location = new Location(loc.getX() - 30, loc.getY());
						
					dummy_path.addElement(location);
					layout.addDummyNode(node, node, dummy_path);
					dummy_path.removeAllElements();
					}
				}
			}
		}
	}
}
