package unnamed;

import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

import geometry.Matrix4;

/** Makes the scene's transform groups. */
public final class TransformBuilder {

    private TransformBuilder() {
    }

    /** A group placed by {@code matrix}; {@code writable} lets it be moved while shown. */
    public static TransformGroup create(Matrix4 matrix, boolean writable) {
        TransformGroup group = new TransformGroup(new Transform3D(matrix));
        if (writable) {
            group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        }
        return group;
    }
}
