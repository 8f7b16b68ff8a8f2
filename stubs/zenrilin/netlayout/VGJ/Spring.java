/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

import java.util.Enumeration;
import java.util.Vector;

/** A force-directed layout. Nodes joined by an edge pull together, all
  * nodes push each other apart, all are drawn weakly to the middle, and
  * then overlapping nodes are moved
  * until no two bounding boxes are closer than GAP. The directions of the
  * edges and edges from a node to itself play no part.
  */

public class Spring implements GraphAlgorithm {
	/* least space between two bounding boxes */
	private static final double GAP = 20;

	/* rounds of the force simulation */
	private static final int ROUNDS = 100;

	/* pull to the middle, as a part of the pull of an edge */
	private static final double GRAVITY = 0.1;

	public Graph compute(Graph graph)
	{
		int n = graph.numberOfNodes();

		/* centres of the nodes */
		double[] cx = new double[n];
		double[] cy = new double[n];

		/* the length an edge settles at: the mean size of a box and a gap */
		double k = GAP;
		for(int i = 0; i < n; i++){
			Node node = graph.nodeFromIndex(i);
			k += (node.width + node.height)/2/n;
		}

		// The nodes start on a circle, about k apart from their neighbours.
		double radius = k*n/(2*Math.PI);
		for(int i = 0; i < n; i++){
			cx[i] = radius*Math.cos(2*Math.PI*i/n);
			cy[i] = radius*Math.sin(2*Math.PI*i/n);
		}

		for(int round = 0; round < ROUNDS; round++){
			double[] dx = new double[n];
			double[] dy = new double[n];

			for(int i = 0; i < n; i++){
				for(int j = i + 1; j < n; j++){
					double ex = cx[i] - cx[j];
					double ey = cy[i] - cy[j];
					double d = Math.sqrt(ex*ex + ey*ey);
					if(d == 0){
						// Nodes at one point are pushed apart sideways.
						ex = 1;
						d = 1;
					}
					double f = k*k/d;
					dx[i] += ex/d*f;
					dy[i] += ey/d*f;
					dx[j] -= ex/d*f;
					dy[j] -= ey/d*f;
				}
			}

			Enumeration e = graph.edges.elements();
			while(e.hasMoreElements()){
				Edge edge = (Edge)e.nextElement();
				double ex = cx[edge.head] - cx[edge.tail];
				double ey = cy[edge.head] - cy[edge.tail];
				double d = Math.sqrt(ex*ex + ey*ey);
				if(d > 0){
					double f = d*d/k;
					dx[edge.tail] += ex/d*f;
					dy[edge.tail] += ey/d*f;
					dx[edge.head] -= ex/d*f;
					dy[edge.head] -= ey/d*f;
				}
			}

			// Every node is drawn weakly to the middle, so that parts with no edges between them
			// are not pushed away without end.
			for(int i = 0; i < n; i++){
				double d = Math.sqrt(cx[i]*cx[i] + cy[i]*cy[i]);
				dx[i] -= cx[i]*d*GRAVITY/k;
				dy[i] -= cy[i]*d*GRAVITY/k;
			}

			// A node moves at most as far as the temperature, which falls to nothing.
			double temperature = 2*k*(ROUNDS - round)/ROUNDS;
			for(int i = 0; i < n; i++){
				double d = Math.sqrt(dx[i]*dx[i] + dy[i]*dy[i]);
				if(d > 0){
					double step = Math.min(d, temperature);
					cx[i] += dx[i]/d*step;
					cy[i] += dy[i]/d*step;
				}
			}
		}

		for(int i = 0; i < n; i++){
			Node node = graph.nodeFromIndex(i);
			node.x = cx[i] - node.width/2;
			node.y = cy[i] - node.height/2;
		}

		removeOverlaps(graph);
		return graph;
	}

	/** Takes the nodes by x + y of their positions, and moves each one right
	  * or down past every node taken before it that it comes closer than GAP
	  * to, by the shorter way. A node only moves right or down, so once past
	  * a node it stays past it. Until the end y points down and is the top of
	  * the box; then the layout is moved to start at 0,0 and turned over, as
	  * the y axis of a position points up.
	  */

	private void removeOverlaps(Graph graph)
	{
		Vector placed = new Vector();
		for(int i = 0; i < graph.numberOfNodes(); i++){
			Node node = graph.nodeFromIndex(i);
			int at = 0;
			while(at < placed.size()){
				Node other = (Node)placed.elementAt(at);
				if(other.x + other.y > node.x + node.y)
					break;
				at++;
			}
			placed.insertElementAt(node, at);
		}

		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		for(int i = 0; i < placed.size(); i++){
			Node node = (Node)placed.elementAt(i);
			int j = 0;
			while(j < i){
				Node other = (Node)placed.elementAt(j);
				double right = other.x + other.width + GAP;
				double below = other.y + other.height + GAP;
				if(node.x < right && other.x < node.x + node.width + GAP
					&& node.y < below && other.y < node.y + node.height + GAP){
					if(right - node.x < below - node.y)
						node.x = right;
					else
						node.y = below;
					j = 0;
				}
				else{
					j++;
				}
			}
			minX = Math.min(minX, node.x);
			minY = Math.min(minY, node.y);
		}

		for(int i = 0; i < placed.size(); i++){
			Node node = (Node)placed.elementAt(i);
			node.x -= minX;
			node.y = minY - node.y;
		}
	}
}
