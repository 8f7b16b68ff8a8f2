/* A replacement for the outside graph-drawing library VGJ, written from its callers in
 * zenrilin.netlayout. */

package zenrilin.netlayout.VGJ;

/** A layout algorithm for a Graph. */

public interface GraphAlgorithm {

	/** Gives the nodes of the graph their positions and returns
	  * the laid-out graph.
	  */

	public Graph compute(Graph graph);
}
