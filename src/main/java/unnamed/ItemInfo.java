package unnamed;

import org.jogamp.java3d.BranchGroup;

/** What a view holds for an item: the branch that draws it. */
public class ItemInfo {

    public final BranchGroup branch;

    public ItemInfo(BranchGroup branch) {
        this.branch = branch;
    }
}
