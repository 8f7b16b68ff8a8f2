/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

import java.util.Enumeration;
import java.util.Vector;

/** A graph of Nodes and Edges. A node's id is its index: the nodes are
  * numbered in the order they are inserted, from 0. Two nodes have at most
  * one edge between them; in an undirected graph the edge from a to b is also
  * the edge from b to a.
  */

public class Graph {
	private boolean directed;

	Vector nodes = new Vector();

	Vector edges = new Vector();

	public Graph(boolean directed)
	{
		this.directed = directed;
	}

	/** Adds a node with no edges as the last node. The layouts here
	  * have no use for the parent flag.
	  */

	public void insertNode(boolean parent)
	{
		nodes.addElement(new Node());
	}

	public int numberOfNodes()
	{
		return nodes.size();
	}

	public Node nodeFromIndex(int index)
	{
		return (Node)nodes.elementAt(index);
	}

	public Node getNodeFromIndex(int index)
	{
		return nodeFromIndex(index);
	}

	public Node getNodeFromId(int id)
	{
		return nodeFromIndex(id);
	}

	public int getIndexFromNode(Node node)
	{
		return nodes.indexOf(node);
	}

	/** Returns the node with the id 0, or null when there are no nodes. */

	public Node firstNode()
	{
		return nextNode(null);
	}

	/** Returns the node after the given one, or null after the last one. */

	public Node nextNode(Node node)
	{
		// indexOf gives -1 for null, so the node after null is the first one.
		int index = nodes.indexOf(node) + 1;
		if(index < nodes.size())
			return nodeFromIndex(index);
		return null;
	}

	/** Returns the ids of the children of the node id. */

	public Set children(int id)
	{
		return new Set((Vector)nodeFromIndex(id).children.clone());
	}

	/** Adds the edge from tail to head, unless the nodes have one already. */

	public void insertEdge(int tail, int head)
	{
		if(getEdge(tail, head) == null){
			edges.addElement(new Edge(tail, head));
			nodeFromIndex(tail).children.addElement(Integer.valueOf(head));
			if(!directed && tail != head)
				nodeFromIndex(head).children.addElement(Integer.valueOf(tail));
		}
	}

	/** Returns the edge from tail to head, or null when there is none. */

	public Edge getEdge(int tail, int head)
	{
		Enumeration e = edges.elements();
		while(e.hasMoreElements()){
			Edge edge = (Edge)e.nextElement();
			if((edge.tail == tail && edge.head == head)
				|| (!directed && edge.tail == head && edge.head == tail))
				return edge;
		}
		return null;
	}

	public void removeEdge(int tail, int head)
	{
		Edge edge = getEdge(tail, head);
		if(edge != null){
			edges.removeElement(edge);
			nodeFromIndex(edge.tail).children.removeElement(Integer.valueOf(edge.head));
			if(!directed)
				nodeFromIndex(edge.head).children.removeElement(Integer.valueOf(edge.tail));
		}
	}
}
