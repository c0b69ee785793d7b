package unnamed;

import java.util.List;

/** The palette's tool that creates spheres (mode code 3408, the type id of {@code Sphere}). */
class FirstRowFirstTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    FirstRowFirstTool(int size, List<ButtonFactory> actions) {
        super("Sphere", 3408, size, actions);
    }
}
