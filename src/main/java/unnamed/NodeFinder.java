package unnamed;

import geometry.Point32;

/** Finds the node of the project that holds a point. */
public final class NodeFinder {

    private NodeFinder() {
    }

    /** The node holding {@code point}: the open document's root node, which holds all; null without a document. */
    public static Node2 find(Point32 point) {
        Document3 document = AppContext2.getDocument();
        return document == null || point == null ? null : new Node2(document.getRootPath());
    }
}
