package unnamed;

import java.util.ArrayList;
import java.util.prefs.Preferences;

/**
 * The import window's settings, kept in the user's preferences: the project tree's columns (each "key" or
 * "key:label"), how far it is expanded, the extra columns ("title=key" pairs), the characters the filter splits
 * terms at, the toolbar's icon size and the bounds of the scale; with the icon file names and the window's parts.
 */
public final class ImportWindowSettings {
    private static final Preferences PREFERENCES = Preferences.userNodeForPackage(ImportWindowSettings.class)
            .node("import");

    /** The icon file names, by key. */
    public static final PropertyMap iconNames = new PropertyMap();

    /** The window's parts (model, tree, panels, texts), by name, once it is built. */
    public static PropertyMap bindings = new PropertyMap();

    private ImportWindowSettings() {
    }

    public static String[] getColumns() {
        return PREFERENCES.get("columns", "name").split(",");
    }

    public static boolean isExpanded() {
        return PREFERENCES.getBoolean("expanded", true);
    }

    public static int getDepth() {
        return PREFERENCES.getInt("depth", 2);
    }

    public static ArrayList<ColumnDef> getExtraColumns() {
        ArrayList<ColumnDef> columns = new ArrayList<>();
        for (String pair : PREFERENCES.get("extraColumns", "").split(",")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                columns.add(new ColumnDef(parts[0], parts[1]));
            }
        }
        return columns;
    }

    /** The renderer of each column that has its own, by column key. */
    public static PropertyMap getRenderers() {
        PropertyMap renderers = new PropertyMap();
        for (String pair : PREFERENCES.get("renderers", "").split(",")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                renderers.put(parts[0], parts[1]);
            }
        }
        return renderers;
    }

    /** The characters filter terms are split at, or null for the window's own. */
    public static String getFilterChars() {
        return PREFERENCES.get("filterChars", null);
    }

    public static int getIconSize() {
        return PREFERENCES.getInt("iconSize", 32);
    }

    public static double getMinValue() {
        return PREFERENCES.getDouble("minValue", 1.0);
    }

    public static double getMaxValue() {
        return PREFERENCES.getDouble("maxValue", 10.0);
    }
}
