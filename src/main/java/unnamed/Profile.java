package unnamed;

import geometry.Transform;

/** The user's display profile and the conversions it makes between document and scene. */
public class Profile {

    /** The placement of {@code document} in the scene; identity without a document. */
    public static Transform transformOf(Document3 document, boolean copy) {
        return document == null ? MatrixOps.identity() : document.getTransform(copy);
    }
}
