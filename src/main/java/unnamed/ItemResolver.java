package unnamed;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.Shape3D;

/** Finds what a view draws for an item, making it on first use: the points of a scene object. */
public final class ItemResolver {

    private ItemResolver() {
    }

    /** The branch {@code controller}'s view draws {@code item} with; null for an item without points. */
    public static ItemInfo resolve(CollectionItem item, ViewController controller) {
        if (!(item instanceof SceneObject object) || object.getCoordinates() == null
                || object.getCoordinates().length < 3) {
            return null;
        }
        BranchGroup branch = controller.branches.computeIfAbsent(item, i -> {
            float[] xyz = object.getCoordinates();
            PointArray points = new PointArray(xyz.length / 3, PointArray.COORDINATES);
            points.setCoordinates(0, xyz, 0, xyz.length / 3);
            BranchGroup group = new BranchGroup();
            group.setCapability(BranchGroup.ALLOW_DETACH);
            group.addChild(new Shape3D(points));
            return group;
        });
        return new ItemInfo(branch);
    }
}
