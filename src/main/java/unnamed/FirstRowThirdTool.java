package unnamed;

import java.util.List;

/** The palette's tool that creates four-cornered panels (mode code 3501, the type id of {@code QuadPanel}). */
class FirstRowThirdTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    FirstRowThirdTool(int size, List<ButtonFactory> actions) {
        super("Panel", 3501, size, actions);
    }
}
