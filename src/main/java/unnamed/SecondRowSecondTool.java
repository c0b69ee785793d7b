package unnamed;

import java.util.List;

/** The palette's tool that turns the selected shape (mode code 3202). */
class SecondRowSecondTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    SecondRowSecondTool(int size, List<ButtonFactory> actions) {
        super("Rotate", 3202, size, actions);
    }
}
