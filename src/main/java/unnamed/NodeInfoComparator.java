/*
 * Orders NodeInfo objects by value in ascending order, returning -1, 0 or 1; for example, 2
 * against 5 gives -1.
 */
package unnamed;

import java.util.Comparator;

class NodeInfoComparator implements Comparator<NodeInfo>
{
	final SearchWorker parser;

	NodeInfoComparator(SearchWorker parser)
	{
		this.parser = parser;
	}

	public int compare(NodeInfo node1, NodeInfo node2)
	{
		return node1.value > node2.value ? 1 : node1.value == node2.value ? 0 : -1;
	}
}
