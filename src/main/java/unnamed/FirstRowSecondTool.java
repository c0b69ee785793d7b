package unnamed;

import java.util.List;

/** The palette's tool that creates prisms (mode code 3419, the type id of {@code PrismShape}). */
class FirstRowSecondTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    FirstRowSecondTool(int size, List<ButtonFactory> actions) {
        super("Prism", 3419, size, actions);
    }
}
