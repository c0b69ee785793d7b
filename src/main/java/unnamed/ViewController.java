package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Point3d;

import geometry.Point32;
import geometry.Transform;

/** What a 3D view shows and where it looks: its preset, the branches it draws, the box it points the camera at. */
public class ViewController {

    private final DeviceInfo device;
    private RenderPreset preset = RenderPreset.DEFAULT;
    /** The branches made for items, by item. */
    final Map<CollectionItem, BranchGroup> branches = new WeakHashMap<>();
    private final BranchHandler branchHandler = new BranchHandler();

    public ViewController(DeviceInfo device) {
        this.device = device;
    }

    public RenderPreset getPreset() {
        return preset;
    }

    public void setPreset(RenderPreset preset) {
        this.preset = preset;
    }

    public BranchHandler getBranchHandler() {
        return branchHandler;
    }

    /** Points the camera at {@code box} of {@code root}'s scene; with {@code fit}, far enough to see all of it. */
    public void show(FlatIndex box, DataSet root, boolean fit) {
        Point32 center = box.getPosition();
        device.sceneBounds = new BoundingSphere(new Point3d(center), Math.max(box.getRadius(), 1e-3));
        if (device instanceof SceneEditor editor && root != null) {
            editor.setSubtitle(root.getName());
        }
        if (fit && device.view != null) {
            device.resetView();
        }
    }

    /** Puts the branches in the view, each under the placement given, in place of those it showed before. */
    public class BranchHandler {
        private final List<SceneGroup> shown = new ArrayList<>();

        /** Shows {@code groups} placed by {@code t}; a null {@code t} shows them where they are. */
        public void setBranchGroups(Collection<BranchGroup> groups, Transform t) {
            if (!(device instanceof SceneEditor editor)) {
                return;
            }
            shown.forEach(group -> {
                editor.remove(group);
                ((Group) group.branch.getChild(0)).removeAllChildren();
            });
            shown.clear();
            for (BranchGroup branch : groups) {
                TransformGroup placed = new TransformGroup(new Transform3D(t == null ? new Transform() : t));
                placed.setCapability(Group.ALLOW_CHILDREN_WRITE);
                placed.addChild(branch);
                BranchGroup holder = new BranchGroup();
                holder.addChild(placed);
                SceneGroup group = new SceneGroup(holder);
                editor.show(group);
                shown.add(group);
            }
        }
    }
}
