/*
 * Checks the perspective projection's pixel scale and how the scene editor shows and removes a
 * group. The editor is built on the Swing event thread, then shown a group of two points; showing
 * makes the branch live and sets the view platform over the points' centre, well back along z, and
 * removing it makes the branch not live again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;

class SceneViewTest {

    /** The view's scale (SceneEditor.getScale) starts from the pixels a unit one unit away takes across the width. */
    @Test
    void projectionGivesThePixelsAUnitTakesOneUnitAway() {
        // Worked number: half of 200 pixels over tan(π/4) = 1 gives 100 pixels for one unit seen
        // one unit away.
        assertEquals(100, new PerspectiveProjection(new ViewCamera(), 200, 100, Math.PI / 2).getPixelScale(), 1e-9);
    }

    @Test
    void viewShowsALoadedGroupWithTheCameraOnItsCentreAndTakesItOutAgain() throws Exception {
        SceneEditor[] editor = new SceneEditor[1];
        SwingUtilities.invokeAndWait(() -> editor[0] = new SceneEditor(Workspace.getInstance(), ScanMode.MANUAL, "main"));
        SceneGroup group = new SceneGroup(new BranchGroup());
        PointArray points = new PointArray(2, GeometryArray.COORDINATES);
        // The two points span 100..110, 200..210 and -4..6, so their centre is (105, 205, 1),
        // which the eye's x and y must match.
        points.setCoordinate(0, new Point3d(100, 200, -4));
        points.setCoordinate(1, new Point3d(110, 210, 6));
        group.branch.addChild(new Shape3D(points));

        editor[0].show(group);
        assertTrue(group.branch.isLive());
        Transform3D eye = new Transform3D();
        editor[0].getCanvas().getView().getViewPlatform().getLocalToVworld(eye);
        Vector3d position = new Vector3d();
        eye.get(position);
        assertEquals(105, position.x, 1e-6);
        assertEquals(205, position.y, 1e-6);
        // 7.07 / tan(π/8) is about 17.07, so with the 1 added the eye must sit above z ≈ 18.07,
        // with 1e-3 of slack.
        assertTrue(position.z > 1 + 7.07 / Math.tan(Math.PI / 8) - 1e-3);

        editor[0].remove(group);
        assertFalse(group.branch.isLive());
        editor[0].dispose();
    }
}
