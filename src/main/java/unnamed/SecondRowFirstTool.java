package unnamed;

import java.util.List;

/** The palette's tool that leaves the shapes as they are (mode code 3201). */
class SecondRowFirstTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    SecondRowFirstTool(int size, List<ButtonFactory> actions) {
        super("None", 3201, size, actions);
    }
}
