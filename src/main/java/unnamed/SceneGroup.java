package unnamed;

import org.jogamp.java3d.BranchGroup;

/** A group of the 3D scene that a loader fills: its branch and a line about what it shows. */
public class SceneGroup {
    public final BranchGroup branch;
    public String info;

    public SceneGroup(BranchGroup branch) {
        this.branch = branch;
    }
}
