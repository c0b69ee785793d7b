package unnamed;

import geometry.Point32;
import geometry.Vector3;

/** How a detection run proceeds and what it makes (a detection target's flags). */
public class BuildOptions {
    /** Extend the found segment along its axis at both ends. */
    public boolean exportPaths;
    /** Replace the found segment by an exact measurement (extends it too). */
    public boolean mirrorResult;
    /** A given axis direction, in the document {@link #targetOwner}, instead of searching for one. */
    public Vector3 axisVector;
    public Document3 targetOwner;
    /** Given ends of the run, in their documents. */
    public Point32 startVector;
    public Point32 endVector;
    public Document3 startOwner;
    public Document3 endOwner;
    /** Return the outcome's text. */
    public boolean returnText;
    /** Register the made item with the application context. */
    public boolean registerItem;
    /** Add the made item to the document. */
    public boolean addToDocument = true;
    public boolean useMaster;
    public boolean useSelection;
    public boolean useRecord;
}
