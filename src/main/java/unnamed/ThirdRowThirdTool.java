package unnamed;

import java.util.List;

/** The palette's tool that tags shapes (mode code 3425). */
class ThirdRowThirdTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    ThirdRowThirdTool(int size, List<ButtonFactory> actions) {
        super("Tag", 3425, size, actions);
    }
}
