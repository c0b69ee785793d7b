package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The scene part a shape's handle is drawn as. */
public class RenderPart extends BranchGroup {
}
