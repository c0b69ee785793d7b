package unnamed;

import java.util.List;

/** The settings of the clash list: the settings store's values while it is on, else the defaults. */
public final class ClashSettings {

    private ClashSettings() {
    }

    private static PropertyMap values() {
        SettingsStore store = SettingsStore.getInstance();
        return store.isEnabled() ? store.getValues() : new PropertyMap();
    }

    /** The filters of the search panel, as one text; null for the workspace's. */
    public static String getSearchText() {
        return values().get("searchText", String.class);
    }

    /** Whether the rows are sorted by the first column. */
    public static boolean isSorted() {
        return values().get("sorted", Boolean.class, false);
    }

    /** The most rows the list shows. */
    public static int getLimit() {
        return values().get("limit", Number.class, Integer.MAX_VALUE).intValue();
    }

    /** The keys of the columns shown after the named ones. */
    public static List<?> getExtraColumns() {
        return values().get("extraColumns", List.class, List.of());
    }

    /** The table's display settings ("rowHeight"). */
    public static PropertyMap getProperties() {
        return values().get("properties", PropertyMap.class, new PropertyMap());
    }

    /** The columns, each "key" or "key:label"; the workspace's where none are set. */
    public static String[] getNames() {
        String columns = values().get("columns", String.class);
        return columns != null ? columns.split(",") : Workspace.current().getNames();
    }
}
