/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

import java.util.Enumeration;
import java.util.Vector;

/** A layered layout of a directed graph without cycles. Every node gets a
  * layer after the layers of all its parents, and the layers run down
  * from y = 0. An edge that spans more than one layer is replaced by a chain of
  * dummy nodes, one in each layer between, numbered after the real nodes;
  * each dummy has one child, the next one in the chain or the head of the
  * edge. The nodes of a layer are ordered by the mean place of their
  * neighbours in the layer next to it, and laid side by side.
  */

public class CGDAlgorithm implements GraphAlgorithm {
	/* least space between the rooms of two nodes, and between two layers */
	private static final double GAP = 30;

	/* passes of ordering the layers, downward and upward in turn */
	private static final int PASSES = 4;

	public Graph compute(Graph graph)
	{
		int n = graph.numberOfNodes();

		/* layer of each node */
		int[] layer = new int[n];

		/* parents not yet given a layer */
		int[] waiting = new int[n];

		Enumeration e = graph.edges.elements();
		while(e.hasMoreElements())
			waiting[((Edge)e.nextElement()).head]++;

		// A node gets its layer once all its parents have theirs: one after the deepest of them.
		Vector ready = new Vector();
		for(int i = 0; i < n; i++)
			if(waiting[i] == 0)
				ready.addElement(Integer.valueOf(i));
		int layers = 0;
		while(!ready.isEmpty()){
			int id = ((Integer)ready.firstElement()).intValue();
			ready.removeElementAt(0);
			layers = Math.max(layers, layer[id] + 1);
			Enumeration children = graph.nodeFromIndex(id).children.elements();
			while(children.hasMoreElements()){
				int child = ((Integer)children.nextElement()).intValue();
				layer[child] = Math.max(layer[child], layer[id] + 1);
				if(--waiting[child] == 0)
					ready.addElement(Integer.valueOf(child));
			}
		}

		/* ids of the nodes of each layer, in their order */
		Vector[] rows = new Vector[layers];
		for(int l = 0; l < layers; l++)
			rows[l] = new Vector();
		for(int i = 0; i < n; i++)
			rows[layer[i]].addElement(Integer.valueOf(i));

		Vector edges = (Vector)graph.edges.clone();
		for(int i = 0; i < edges.size(); i++){
			Edge edge = (Edge)edges.elementAt(i);
			if(layer[edge.head] - layer[edge.tail] > 1){
				graph.removeEdge(edge.tail, edge.head);
				int previous = edge.tail;
				for(int l = layer[edge.tail] + 1; l < layer[edge.head]; l++){
					graph.insertNode(false);
					int dummy = graph.numberOfNodes() - 1;
					rows[l].addElement(Integer.valueOf(dummy));
					graph.insertEdge(previous, dummy);
					previous = dummy;
				}
				graph.insertEdge(previous, edge.head);
			}
		}

		order(graph, rows);
		place(graph, rows);
		return graph;
	}

	/** Sorts each layer by the mean place of the nodes' parents in the
	  * layer above, or of their children in the layer below, in turn.
	  * A node with no such neighbours keeps its own place as its key.
	  */

	private void order(Graph graph, Vector[] rows)
	{
		double[] place = new double[graph.numberOfNodes()];
		for(int l = 0; l < rows.length; l++)
			for(int i = 0; i < rows[l].size(); i++)
				place[((Integer)rows[l].elementAt(i)).intValue()] = i;

		for(int pass = 0; pass < PASSES; pass++){
			boolean down = pass % 2 == 0;
			for(int step = 1; step < rows.length; step++){
				Vector row = rows[down ? step : rows.length - 1 - step];
				double[] key = new double[graph.numberOfNodes()];
				for(int i = 0; i < row.size(); i++){
					int id = ((Integer)row.elementAt(i)).intValue();
					double sum = 0;
					int count = 0;
					Enumeration e = graph.edges.elements();
					while(e.hasMoreElements()){
						Edge edge = (Edge)e.nextElement();
						if(down && edge.head == id){
							sum += place[edge.tail];
							count++;
						}
						else if(!down && edge.tail == id){
							sum += place[edge.head];
							count++;
						}
					}
					key[id] = count > 0 ? sum/count : place[id];
				}

				// Insertion sort, which keeps the order of nodes with equal keys.
				for(int i = 1; i < row.size(); i++){
					Object id = row.elementAt(i);
					int j = i;
					while(j > 0 && key[((Integer)row.elementAt(j - 1)).intValue()] > key[((Integer)id).intValue()]){
						row.setElementAt(row.elementAt(j - 1), j);
						j--;
					}
					row.setElementAt(id, j);
				}
				for(int i = 0; i < row.size(); i++)
					place[((Integer)row.elementAt(i)).intValue()] = i;
			}
		}
	}

	/** Lays each layer out from left to right, centred under the widest one,
	  * and each layer below the tallest node of the one above. A node's room
	  * is twice as wide as its box: CGDNetLayoutArranger gives the box half
	  * the width of the table, so the table fits in the room.
	  */

	private void place(Graph graph, Vector[] rows)
	{
		double[] width = new double[rows.length];
		double widest = 0;
		for(int l = 0; l < rows.length; l++){
			Enumeration e = rows[l].elements();
			while(e.hasMoreElements())
				width[l] += 2*graph.nodeFromIndex(((Integer)e.nextElement()).intValue()).width + GAP;
			widest = Math.max(widest, width[l]);
		}

		double y = 0;
		for(int l = 0; l < rows.length; l++){
			double x = (widest - width[l])/2;
			double height = 0;
			Enumeration e = rows[l].elements();
			while(e.hasMoreElements()){
				Node node = graph.nodeFromIndex(((Integer)e.nextElement()).intValue());
				node.x = x;
				// The layers run down, and the y axis points up.
				node.y = -y;
				x += 2*node.width + GAP;
				height = Math.max(height, node.height);
			}
			y += height + GAP;
		}
	}
}
