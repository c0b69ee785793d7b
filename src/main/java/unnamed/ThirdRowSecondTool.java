package unnamed;

import java.util.List;

/** The palette's tool that selects shapes (mode code 3424). */
class ThirdRowSecondTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    ThirdRowSecondTool(int size, List<ButtonFactory> actions) {
        super("Select", 3424, size, actions);
    }
}
