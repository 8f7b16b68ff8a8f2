/*
 * Builds a VGJ graph with one graph node per NetNode, in the layout's list order and sized by each
 * node's bounding box, and one edge for every next-node link. It runs the Spring algorithm on that
 * graph and copies the positions back onto the NetNodes. Any self-edge in the result is then
 * removed and replaced by a two-point dummy path drawn above its node.
 */
package zenrilin.netlayout;

import java.util.Vector;

import zenrilin.netlayout.VGJ.DDimension;
import zenrilin.netlayout.VGJ.DPoint;
import zenrilin.netlayout.VGJ.DPoint3;
import zenrilin.netlayout.VGJ.Graph;
import zenrilin.netlayout.VGJ.GraphAlgorithm;
import zenrilin.netlayout.VGJ.Matrix44;
import zenrilin.netlayout.VGJ.Node;
import zenrilin.netlayout.VGJ.Spring;

/** Arranges Nets using VGJ's Spring algorithm. */

public class SPRINGNetLayoutArranger implements NetLayoutArranger {
	private Graph vgjGraph;
	
	private GraphAlgorithm sprAlgo;
	
	private Node graphNode;
	private DPoint graphNodePosition;
	private Vector nextnodes_;
	public Vector tables;
	
	private NetNode table;
	private NetNode nexttable;
	
	/** Stub */
	
	public void doLocations(NetLayout layout){
	}

    
	/**
	 * The graph, the algorithm result and the positions all go through the vgjGraph and graphNode
	 * fields, so a call overwrites any state left by an earlier one.
	 */
	public void doLayout(NetLayout layout){   
		/* flag passed to the Graph constructor */
		boolean DIR = false;
		
		/* par of addNode */
		boolean parent = false;
		
		/* x-location of the current node */
		double x = 0;
	
		/* y-location of the current node */
		double y = 0;
		
		/* dummy "node" for self edges */ 
		Vector path = new Vector();
		
		/* nodes in the current model */
		Vector nodes = new Vector();
		
		vgjGraph = new Graph(DIR);
       
		Spring spring = new Spring();
		
		/* create nodes */
		
		nodes = layout.getNodes();
		
		for(int i = 0; i < nodes.size(); i++){
			NetNode node = (NetNode)nodes.elementAt(i);
		
			vgjGraph.insertNode(parent);
		
			int index = vgjGraph.numberOfNodes() - 1; 
							
			graphNode = vgjGraph.nodeFromIndex(index);
		
			Size node_size = node.getSize();
		
			double width = node_size.getWidth();
			double height = node_size.getHeight();	
			double depth = 0;
		
			graphNode.setBoundingBox(width, height, depth);
			graphNode.setShape(1);
		}
    
        /* create edges */

		Vector next_nodes = new Vector();
        
		for(int i = 0; i < nodes.size(); i++){
			next_nodes = ((NetNode)nodes.elementAt(i)).getNextNodes();
			for(int j = 0; j < next_nodes.size(); j++){
				int id1 = nodes.indexOf(next_nodes.elementAt(j));
				// The edge runs from the linked next node to the node that lists it, so it points
				// the opposite way from the getNextNodes link.
				vgjGraph.insertEdge(id1, i);
			}
		}
        
		vgjGraph = spring.compute(vgjGraph);

        /* setup node locations */

		graphNode = vgjGraph.firstNode();
		
		// The graph walk and the list index advance together, so the i-th node visited gets its
		// position written to the i-th NetNode.
		for(int i = 0; i < nodes.size(); i++){    
			graphNodePosition = graphNode.getPosition();
				 
			x = (int)graphNodePosition.x; 
			y = (int)graphNodePosition.y;
			
			((NetNode)nodes.elementAt(i)).setLocation(new Location((int)x, (int)y)); 
			graphNode = vgjGraph.nextNode(graphNode);
		}
        
		Matrix44 identity = new Matrix44();
		identity.matrix[0][0] = identity.matrix[1][1] = identity.matrix[2][2] = identity.matrix[3][3] = 1.0;
	
		Matrix44 first = new Matrix44(identity);
		Matrix44 second = new Matrix44(identity);
		Matrix44 combined = new Matrix44(second);
		
		combined.mult(first);
	
		Matrix44 mirror = new Matrix44(first); // Mirror over x
		mirror.matrix[1][0] = -mirror.matrix[1][0];
		mirror.matrix[0][1] = -mirror.matrix[0][1];
	
		/* create selfloops */
	
		for(int j = 0; j < vgjGraph.numberOfNodes(); j++){
			Node node1 = vgjGraph.getNodeFromIndex(j);
	
			if(vgjGraph.getEdge(j, j) != null){
				vgjGraph.removeEdge(j, j);
		
				DPoint3 dp3a = node1.getPosition3();
				dp3a.transform(combined);
				DPoint3 dp3b = new DPoint3(dp3a);
		
				DDimension box = node1.getBoundingBox();
				double lp;
				// The loop's half-width is half the box width, with a floor of 10. For a 40x20
				// box, lp is 20 and dy is 10 + 30 = 40, which gives the points (x-20, y-40) and
				// (x+20, y-40).
				lp = box.width/2.0;
				if(lp < 10.0)
					lp = 10.0;
				
				double dy = box.height/2.0 + lp * 1.5;
				dp3a.translate(-lp, -dy, 0.0);
				dp3b.translate(lp, -dy, 0.0);
			
				dp3a.transform(mirror);
				dp3b.transform(mirror);

				path.addElement(new Location((int)dp3a.x, (int)dp3a.y));
				path.addElement(new Location((int)dp3b.x, (int)dp3b.y));
				NetNode node2 = (NetNode)nodes.elementAt(j);
				layout.addDummyNode((NetNode)nodes.elementAt(j), node2, path);
				// The same path Vector is reused for every self-loop, so it is emptied after each
				// addDummyNode call.
				path.removeAllElements();
			}
		}	
	}  
}
