package unnamed;

import java.util.List;

/** The palette's tool that scales the selected shape (mode code 3203). */
class SecondRowThirdTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    SecondRowThirdTool(int size, List<ButtonFactory> actions) {
        super("Scale", 3203, size, actions);
    }
}
