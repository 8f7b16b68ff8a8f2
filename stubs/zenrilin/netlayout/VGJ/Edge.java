/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

/** An edge of a Graph, from the node tail to the node head. */

public class Edge {
	int tail;
	int head;

	Edge(int tail, int head)
	{
		this.tail = tail;
		this.head = head;
	}
}
