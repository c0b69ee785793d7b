package unnamed;

import java.util.List;

/** The palette's tool that moves the selected shape (mode code 3204). */
class SecondRowFourthTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    SecondRowFourthTool(int size, List<ButtonFactory> actions) {
        super("Move", 3204, size, actions);
    }
}
