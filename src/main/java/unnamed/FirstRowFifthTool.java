package unnamed;

import java.util.List;

/** The palette's tool that creates surfaces (mode code 3504, the type id of {@code SurfaceShape}). */
class FirstRowFifthTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    FirstRowFifthTool(int size, List<ButtonFactory> actions) {
        super("Surface", 3504, size, actions);
    }
}
