package unnamed;

import java.util.List;

/** The palette's tool that creates volume objects (mode code 3430). */
class ThirdRowFourthTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    ThirdRowFourthTool(int size, List<ButtonFactory> actions) {
        super("Volume", 3430, size, actions);
    }
}
