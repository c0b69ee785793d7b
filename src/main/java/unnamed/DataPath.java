package unnamed;

import java.util.List;

/** Where a data set stands in the data tree: the names of the data sets from the root down to it. */
public final class DataPath {

    private final List<String> names;

    public DataPath(List<String> names) {
        this.names = List.copyOf(names);
    }

    /** This path as seen from {@code base}: the names below it, joined by '/'; the whole path when base is not above it. */
    public String relativeTo(DataPath base) {
        List<String> below = names;
        if (base != null && names.size() >= base.names.size() && names.subList(0, base.names.size()).equals(base.names)) {
            below = names.subList(base.names.size(), names.size());
        }
        return String.join("/", below);
    }

    @Override
    public String toString() {
        return String.join("/", names);
    }
}
