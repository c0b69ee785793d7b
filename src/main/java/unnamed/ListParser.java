package unnamed;

/** Reads the import window's column list: each entry "key" or "key:label". */
public final class ListParser {

    private ListParser() {
    }

    /** The label of each column, by its key; the key where none is given. */
    public static PropertyMap parseLabels(String[] columns) {
        PropertyMap labels = new PropertyMap();
        for (String column : columns) {
            String[] parts = column.split(":", 2);
            labels.put(parts[0].trim(), parts.length == 2 ? parts[1].trim() : parts[0].trim());
        }
        return labels;
    }

    /** The key of each column, by its place in the list. */
    public static PropertyMap parseNames(String[] columns) {
        PropertyMap names = new PropertyMap();
        for (int i = 0; i < columns.length; i++) {
            names.put(i, columns[i].split(":", 2)[0].trim());
        }
        return names;
    }
}
