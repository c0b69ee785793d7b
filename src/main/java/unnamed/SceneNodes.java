package unnamed;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.Cylinder;
import org.jogamp.vecmath.Vector3d;

import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;

/** Builds the scene nodes of the shapes' parts. */
public final class SceneNodes {

    private SceneNodes() {
    }

    /**
     * An upright cylinder about {@code center} with the half sizes {@code extent} (radius from x, half height from
     * z), placed by {@code transform} (none: as it is), carrying {@code userData}.
     */
    public static Node createNode(Point32 center, Vector3 extent, Appearance appearance, Transform transform,
            Object userData) {
        Transform3D placement = new Transform3D();
        if (transform != null) {
            placement.set(transform);
        }
        Transform3D local = new Transform3D();
        local.rotX(Math.PI / 2.0);
        local.setTranslation(new Vector3d(center.x, center.y, center.z));
        placement.mul(local);
        TransformGroup group = new TransformGroup(placement);
        Cylinder cylinder = new Cylinder((float) extent.x, (float) (2.0 * extent.z), appearance);
        cylinder.setUserData(userData);
        group.addChild(cylinder);
        return group;
    }
}
