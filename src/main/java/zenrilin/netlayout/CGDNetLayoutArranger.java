package zenrilin.netlayout;

import java.util.Collections;
import java.util.Vector;

import zenrilin.netlayout.VGJ.CGDAlgorithm;
import zenrilin.netlayout.VGJ.DPoint;
import zenrilin.netlayout.VGJ.Graph;
import zenrilin.netlayout.VGJ.GraphAlgorithm;
import zenrilin.netlayout.VGJ.Node;
import zenrilin.netlayout.VGJ.Set;

/** Arranges Nets using VGJ's CGDAlgorithm algorithm. */

public class CGDNetLayoutArranger implements NetLayoutArranger {
	private Graph vgjGraph;
	
	private GraphAlgorithm cgdAlgo;
	
	private Node graphNode;
	private DPoint graphNodePosition;
	private Vector nextnodes_;
	public Vector tables;
	
	private NetNode table;
	private NetNode nexttable;
		
	private boolean find = false;
	
	/** Does locations when some of the tables have pre-defined locations */
	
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
	
		tables = layout.getNodes();
		
		for(int ix1 = 0; ix1 < tables.size(); ix1++){
			node = (NetNode)tables.elementAt(ix1);						
			loc = node.getLocation();
			if(loc!=null){
				x = loc.getX();
				y = loc.getY();
				
				// Bounds are seeded from the first node that has a location.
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
			
		// Unplaced nodes are stacked in a column to the left of the leftmost placed node. Each
		// column starts at the largest placed y and runs toward smaller y.
		x = min_x;
		y = max_y;
			
		for(int ix2 = 0; ix2 < tables.size(); ix2++){
			node = (NetNode)tables.elementAt(ix2);
				
			if(node.getLocation() == null){
				Size size = node.getSize();
				width = size.getWidth();
				height = size.getHeight();
		
				// Each node sits 50 units left of the column edge. For example, with x=100 and
				// width=40 the node goes to x=10.
				loc = new Location(x - 50 - width, y);
		
				node.setLocation(loc);
		
				if(width > largest_width){
					largest_width = width;
				}
					
				// If the next slot would go below min_y, a new column starts back at max_y. It is
				// shifted left from the last column by that column's widest node.
				if(y - 50 - height < min_y){
					y = max_y;
					x = x - largest_width;
					largest_width = 0;
				}
				else{
					// This moves down by the gap plus the height. For example, y=300 with height
					// 20 gives y=230 for the next node.
					y = y - 50 - height;
				}
					
				Vector next_nodes = node.getNextNodes();
				
				for(int ix3 = 0; ix3 < next_nodes.size(); ix3++){
					next_node = (NetNode)next_nodes.elementAt(ix3);
					// A node that lists itself as a next node gets a one-point dummy path 30 units
					// to its left. The Vector is cleared after each call and reused.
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

	/** Lays out all the nodes using the CGD algorithm. */
    
	public void doLayout(NetLayout layout){   
		/* flag passed to the Graph constructor */
		boolean DIR = true;
		
		/* par of addNode */
		boolean parent = false;
		
		/* number of nodes in the model, before dummy nodes are added */
		int n_nodes = 0;
		
		/* number of children a node has */
		int n_children = 0;
		
		/* x-location of the current node */
		double x = 0;
	
		/* y-location of the current node */
		double y = 0;
		
		/* dummy "node" for self edges */ 
		Vector path = new Vector();
		
		/* selfedges */
		Vector selfedges = new Vector();
		
		vgjGraph = new Graph(DIR);
       
		cgdAlgo = new CGDAlgorithm();
		
		/* create nodes */
		
		tables = layout.getNodes();
		
		// This is the node count before the algorithm adds any dummy nodes. Graph ids at or above
		// it are treated as dummies later.
		n_nodes = tables.size();
		
		for(int i = 0; i < tables.size(); i++){
			NetNode node = (NetNode)tables.elementAt(i);
		
			// Nodes are inserted in table order, so graph index i matches index i in tables.
			vgjGraph.insertNode(parent);
		
			int index = vgjGraph.numberOfNodes() - 1; 
							
			graphNode = vgjGraph.nodeFromIndex(index);
		
			Size node_size = node.getSize();
		
			// The bounding box is scaled before layout. For example, an 80x20 node becomes 40 wide
			// and 30 high.
			double width = node_size.getWidth()*0.5;
			double height = node_size.getHeight()*1.5;	
			double depth = 0;
		
			graphNode.setBoundingBox(width, height, depth);
			graphNode.setShape(1);
		}
    
        /* create edges */
        
		for(int i = 0; i < tables.size(); i++){
			Vector next_nodes = ((NetNode)tables.elementAt(i)).getNextNodes();
			
			for(int j = 0; j < next_nodes.size(); j++){
				NetNode next_node = (NetNode)next_nodes.elementAt(j);
				// indexOf finds the first equal element, so duplicate entries in tables all map to
				// one graph node.
				int id1 = tables.indexOf(next_node);
				
				/* check if there's a cycle of depth > 1 between these two nodes */
				Set children = vgjGraph.children(id1);
				n_children = children.numberOfElements();
			
				children.first(); 
			
				if(n_children > 0){
					// This asks whether node i is already reachable from the target. If so, the
					// new edge is reversed to avoid closing a cycle.
					find = findNextChild(id1, i);
				}	
				else{
					find = false;
				}
		
				// With no cycle, the edge is inserted in its declared direction, from i to the
				// target. Self-edges are kept aside and are not given to the algorithm.
				if(find == false){
					if(next_node != tables.elementAt(i)){
						id1 = tables.indexOf(next_node);
						vgjGraph.insertEdge(i, id1);
					}
					else{
						selfedges.addElement(tables.elementAt(i));
					}
				}
				else{
					id1 = tables.indexOf(next_node);
					if(next_node != tables.elementAt(i)){
						if(!(vgjGraph.nodeFromIndex(id1).hasChild(i))){
							vgjGraph.insertEdge(id1, i);
						}
					}
					else{
						selfedges.addElement(tables.elementAt(i));
					}
					// The field is reset because findNextChild only ever sets it to true. Without
					// this, one hit would reverse every later edge.
					find = false;
				}
			}
		}     
        
		// The returned graph may hold extra nodes beyond those inserted.
		vgjGraph = cgdAlgo.compute(vgjGraph);
    
        /* setup node locations */

		graphNode = vgjGraph.firstNode();
		
		// Positions are copied back by walking the graph from firstNode. This relies on the walk
		// visiting the original nodes in insertion order, so node i lines up with table i.
		for(int i = 0; i < tables.size(); i++){    
			graphNodePosition = graphNode.getPosition();
				 
			// Coordinates are truncated toward zero when cast to int.
			x = (int)graphNodePosition.x;
			y = (int)graphNodePosition.y;
			
			((NetNode)tables.elementAt(i)).setLocation(new Location((int)x, (int)y));
			graphNode = vgjGraph.nextNode(graphNode);
		}
        
        /* create selfloops */
    
		for(int k = 0; k < selfedges.size(); k++){
			Location location = ((NetNode)selfedges.elementAt(k)).getLocation();
			// Self-loops are drawn as one point 30 units left of the node, as in doLocations.
			x = location.getX() - 30;
			y = location.getY();
			Location location1 = new Location((int)x, (int)y);
		
			path.addElement(location1);
			NetNode node = (NetNode)selfedges.elementAt(k);
			layout.addDummyNode((NetNode)selfedges.elementAt(k), node, path);
			path.removeAllElements();
		}

        /* create dummy vertexes for path between nodes that have an edge
         * with more than one path   */
        
		if(vgjGraph.numberOfNodes() > n_nodes && n_nodes < 20){
			for(int i = 0; i < n_nodes; i++){
				if((vgjGraph.getNodeFromId(i)).firstChild() != -1){
					graphNode = vgjGraph.getNodeFromId(i);
					int id1 = graphNode.firstChild();
				
					while(id1 != -1){
						// An id of n_nodes or more marks a dummy node added by the algorithm.
						if(id1 > (n_nodes - 1)){
							Node graphNode2 = vgjGraph.getNodeFromId(id1);
							if((graphNode2.firstChild()) > (n_nodes - 1)){
								// This follows the chain of dummy nodes and collects each position
								// as a bend point, the last dummy's too, whose child is the original
								// node.
								while((graphNode2.firstChild()) > (n_nodes - 1)){
									graphNodePosition = graphNode2.getPosition();
									x = (int)graphNodePosition.x;
									y = (int)graphNodePosition.y;
									
									path.addElement(new Location((int)x, (int)y));
									
									graphNode2 = vgjGraph.getNodeFromId(graphNode2.firstChild());
								}
								graphNodePosition = graphNode2.getPosition();
								path.addElement(new Location((int)graphNodePosition.x, (int)graphNodePosition.y));
						
								NetNode nodeA = (NetNode)tables.elementAt(i);
								NetNode nodeB = (NetNode)tables.elementAt(graphNode2.firstChild());
								
								// The collected bends become one dummy path from the original node
								// to the real endpoint. A reference back from the endpoint, whose
								// edge was reversed, takes the bends in the opposite order.
								layout.addDummyNode(nodeA, nodeB, path);
								Collections.reverse(path);
								Vector next_nodes = nodeB.getNextNodes();
								for(int m = 0; m < next_nodes.size(); m++){
									NetNode next_node = (NetNode)next_nodes.elementAt(m);
									if(next_node == nodeA){
										layout.addDummyNode(nodeB, nodeA, path);
									}
								}
								
								path.removeAllElements();
							}	
							else{
								graphNodePosition = graphNode2.getPosition();
						
								x = (int)graphNodePosition.x;
								y = (int)graphNodePosition.y;
							
								path.addElement(new Location((int)x, (int)y));
						
								NetNode nodeA = (NetNode)tables.elementAt(i);
								NetNode nodeB = (NetNode)tables.elementAt(graphNode2.firstChild());
								layout.addDummyNode(nodeA, nodeB, path);
								Vector next_nodes = nodeB.getNextNodes();
						
								for(int n = 0; n < next_nodes.size(); n++){
									NetNode next_node = (NetNode)next_nodes.elementAt(n);
									if(next_node == nodeA){
										layout.addDummyNode(nodeB, nodeA, path);
									}
								}
								path.removeAllElements();
							}
						}
					// nextChild returns -1 after the last child, which ends the loop.
					id1 = graphNode.nextChild();
					}
				}		
			}
		}
	}
    
    /** finds out if the node id2 can be reached from the node id1
      * (or is the node id1 itself). The node can be at any depth, i.e.
      * it could be a direct child or a child of a child.
      */                    
        
    private boolean findNextChild(int id1, int id2){
    	int next_index = 0;
    	
    	/* index of the node searched for */
    	int index = id2;
		
    	/* parent node */
    	Node graphNode1 = null; 
    	
    	/* child node */
    	Node graphNode2 = vgjGraph.nodeFromIndex(id1);
    	
    	// The search succeeds at once when the start node is the target itself.
    	if(graphNode2 != vgjGraph.nodeFromIndex(index)){
    		graphNode1 = vgjGraph.nodeFromIndex(id1);
    		
    		/* children of the node id1 */
    		Set children = vgjGraph.children(id1);
    		children.numberOfElements();
    		
    		for(next_index = children.first(); next_index != -1; next_index = children.next()){
    			graphNode2 = vgjGraph.nodeFromIndex(next_index);
    			if(graphNode2 == vgjGraph.getNodeFromIndex(index)){
    				// The result is kept in the shared field. Once true it stays true, and later
    				// children can only set it true again.
    				find = true;
    			}
    			else if(graphNode1 != graphNode2){
    				// This recurses into each child other than the node itself, searching to any
    				// depth.
    				find = findNextChild(vgjGraph.getIndexFromNode(graphNode2), index);
    			}
    		}
    	}
    	else{
    		find = true;
    	}
    	
    	return find;
    }
}
