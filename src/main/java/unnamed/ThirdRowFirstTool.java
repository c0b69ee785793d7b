package unnamed;

import java.util.List;

/** The palette's tool that makes a shape from the point cloud (mode code 3413). */
class ThirdRowFirstTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    ThirdRowFirstTool(int size, List<ButtonFactory> actions) {
        super("Cloud", 3413, size, actions);
    }
}
