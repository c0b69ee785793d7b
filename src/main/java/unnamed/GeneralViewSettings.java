package unnamed;

import java.util.List;

import input.MouseAction;

/** The mouse bindings every view shares. */
public final class GeneralViewSettings {

    private static final List<MouseAction> mouseActions = List.of(new MouseAction(SettingOption.MOUSE_SELECT, 1));

    private GeneralViewSettings() {
    }

    public static List<MouseAction> getMouseActions() {
        return mouseActions;
    }

    /** The title key of the shared settings. */
    public static String getCategory() {
        return "generalView";
    }
}
