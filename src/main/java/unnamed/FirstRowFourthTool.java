package unnamed;

import java.util.List;

/** The palette's tool that creates cylinders (mode code 3503, the type id of {@code CylinderObject}). */
class FirstRowFourthTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    FirstRowFourthTool(int size, List<ButtonFactory> actions) {
        super("Cylinder", 3503, size, actions);
    }
}
