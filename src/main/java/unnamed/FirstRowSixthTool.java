package unnamed;

import java.util.List;

/** The palette's tool that creates prism sections (mode code 3505, the type id of {@code PrismSection}). */
class FirstRowSixthTool extends PaletteTool {

    private static final long serialVersionUID = 1L;

    FirstRowSixthTool(int size, List<ButtonFactory> actions) {
        super("Prism section", 3505, size, actions);
    }
}
