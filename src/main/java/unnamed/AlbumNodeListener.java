/*
 * Album.remove calls nodeRemoved on each listener, once the node is gone from the album's tree.
 */
package unnamed;

/** Hears the nodes of an album change. */
public interface AlbumNodeListener {
    /**
     * Every implementation must supply all twenty methods, since none has a default body.
     */
    void nodeRemoved(NodeEvent e);

    void nodeAdded(NodeEvent e);

    void nodeDeleted(NodeEvent e);

    void nodeReplaced(NodeEvent e);

    void nodeSelected(NodeEvent e);

    void nodeClosed(NodeEvent e);

    void nodeReset(NodeEvent e);

    void nodeRenamed(NodeEvent e);

    void nodeMoved(NodeEvent e);

    void nodeCopied(NodeEvent e);

    void nodeOpened(NodeEvent e);

    void nodeSaved(NodeEvent e);

    void nodeChanged(NodeEvent e);

    void nodeExpanded(NodeEvent e);

    void nodeCollapsed(NodeEvent e);

    void nodeLocked(NodeEvent e);

    void nodeUnlocked(NodeEvent e);

    void nodeShown(NodeEvent e);

    void nodeHidden(NodeEvent e);

    void nodeRefreshed(NodeEvent e);
}
