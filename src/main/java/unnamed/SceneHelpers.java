package unnamed;

import java.awt.Color;
import java.util.Arrays;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Shape3D;

import geometry.Point3;
import geometry.Vector33;

/** Scene parts the shapes share: the arrows of a frame's axes. */
public final class SceneHelpers {

    private SceneHelpers() {
    }

    /**
     * Adds an arrow of {@code length} from the frame's origin along each of its axes (X red, Y green, Z blue; the
     * shape's colour when it is selected or hovered), {@code width} pixels wide.
     */
    public static void addArrows(BranchGroup parent, Layer layer, SolidBuilder frame, double length, int width,
            String style, Color color, boolean selected, boolean hovered, String layerColor) {
        if (frame == null) {
            return;
        }
        Vector33 origin = frame.getOrigin();
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            Color shown = (selected || hovered) && color != null ? color : colors[i];
            Vector33 tip = new Vector33(frame.toWorld(i == 0 ? length : 0, i == 1 ? length : 0, i == 2 ? length : 0));
            Shape3D arrow = LineRenderer.createLines(Arrays.asList(origin, tip), false, null, 0F,
                    new Point3(shown.getRed() / 255F, shown.getGreen() / 255F, shown.getBlue() / 255F), width,
                    LineAttributes.PATTERN_SOLID);
            parent.addChild(arrow);
        }
    }
}
