package unnamed;

import annotations.NonNull;

import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;

public class ClashItem {

    private double scale;

    private int depth;

    private boolean composite;

    private Path path;

    private ImportOptions node;

    private final Profile owner;

    private ItemStatus status;

    private static final String keyPathName;
    private static final String keyLabel;

    private static final String keyFilter;

    private static final String keyDepth;

    private static final String keyStatus;

    private static final String keyOwner;

    private static final String keyScale;

    private static final String keyNodeId;

    private static AppState[] filters;

    private static final String[] keys;

    // decodes the string table: two sources, each a run of length-prefixed chunks
    static {
        setFilters(null);
        String[] decoded = new String[18];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0002';
        int offset = -1;
        int key = 121;
        boolean secondSource = false;
        while (true) {
            offset++;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 34;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 37;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((offset += chunkLength) < sourceLength) {
                chunkLength = source.charAt(offset);
                continue;
            }
            if (secondSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0004';
            offset = -1;
            key = 97;
            secondSource = true;
        }
        keys = decoded;
        keyLabel = keys[4];
        keyOwner = keys[3];
        keyFilter = keys[14];
        keyDepth = keys[6];
        keyStatus = keys[9];
        keyNodeId = keys[12];
        keyScale = keys[5];
        keyPathName = keys[11];
    }

    public ClashItem(@NonNull final ImportOptions node) {
        this.depth = node.getLevel();
        this.composite = node instanceof CollectionItem;
        this.path = null;
        this.node = node;
        this.owner = node.getProfile();
        status = ItemStatus.CLASH;
        scale = Kernel.instance().getDefaultScale();
    }

    public ClashItem(final Map<String, Object> map, @NonNull final Profile profile) {
        this.owner = profile;
        applyValues(map);
    }

    protected void applyValues(final Map<String, Object> values) {

        String key;

        Object propertyValue;

        AppState[] filters = getFilters();
        final Iterator<Map.Entry<String, Object>> iterator;
        iterator = values.entrySet().iterator();

        // with filters set, the first entry is read without a hasNext check
        boolean skipCheck = filters != null;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;

            Map.Entry<String, Object> entry = iterator.next();
            key = entry.getKey();
            propertyValue = entry.getValue();
            final int step;
            if (key.equals(keys[2])) {
                step = 0;
            } else if (key.equals(keys[0])) {
                step = 1;
            } else if (key.equals(keys[17])) {
                step = 2;
            } else if (key.equals(keys[8])) {
                step = 3;
            } else if (key.equals(keys[10])) {
                step = 4;
            } else {
                continue;
            }

            // with filters set, each step falls through to the ones below it
            switch (step) {

            case 0:
                setComposite(propertyValue != null);
                if (filters == null) {
                    continue;
                }

            case 1:
                setDepth((Integer) propertyValue);
                if (filters == null) {

                    continue;
                }

            case 2:
                setStatus(
                        (Boolean) propertyValue ? ItemStatus.CLASH : ItemStatus.NONE
                );
                if (filters == null) {
                    continue;
                }

            case 3:
                setScale((Double) propertyValue);
                if (filters == null) {
                    continue;
                }

            default:
                setPath(propertyValue);
            }
        }

        this.updateVisible();
    }

    private void updateVisible() {

        AppState[] specifiers = getFilters();
        Frame frame = owner.getView().getFrame();
        if (isComposite()) {
            setScale(frame.getCompositeScale(getDepth()));
            if (specifiers == null) {
                return;
            }
        }
        setScale(frame.getScale((long) getDepth()));
    }

    public ImportOptions getNode() {
        return node;
    }

    private void setNode(final ImportOptions node) {
        this.node = node;
    }

    public double getScale() {
        return scale;
    }

    private void setScale(final double scale) {
        this.scale = scale;
    }

    public boolean isClash() {
        if (status == ItemStatus.CLASH) {
            return true;
        }
        return false;
    }

    public boolean isComposite() {
        return composite;
    }

    private void setComposite(final boolean composite) {
        this.composite = composite;
    }

    private int getDepth() {
        return depth;
    }

    private void setDepth(final int depth) {
        this.depth = depth;
    }

    private Path getPath() {
        return path;
    }

    private void setPath(final Object o) {
        this.path = FileSystems.toPath(o);
    }

    public ItemStatus getStatus() {
        return status;
    }

    private void setStatus(final ItemStatus status) {
        this.status = status;
    }

    public String getNodeName() {
        return node != null ? node.getName() : "";
    }

    public Object getProperty(
            final String property,
            final String... path
    ) {
        if (property.equals(keys[15])) {
            return node != null ? node.getValue() : null;
        }

        if (property.equals(keys[16])) {
            return getNodeName();
        }

        if (property.equals(keys[1])) {
            return getNodeKey();
        }

        if (property.equals(keys[13])) {
            return getStatus() == ItemStatus.CLASH ? Boolean.TRUE : Boolean.FALSE;
        }

        if (property.equals(keys[7])) {
            return getStatusText();
        }
        return node != null ? node.getProperty(property, path) : null;
    }

    private Object getStatusText() {
        return getStatus() != null ? getStatus().toString() : "";
    }

    private String getNodeKey() {
        if (node == null) {
            return null;
        }

        if (node instanceof DataSet) {
            ((DataSet) node).getKey();
        }
        return node.getKey();
    }

    public void toggleStatus() {
        AppState[] specifiers;

        specifiers = getFilters();
        if (getStatus() == ItemStatus.CLASH) {
            setStatus(ItemStatus.NONE);
            if (specifiers != null) {
            setStatus(ItemStatus.CLASH);
            }
        } else {
            setStatus(ItemStatus.CLASH);
        }

        Kernel.instance().markModified();
        Kernel.instance().itemChanged(this);
    }

    public static void setFilters(final AppState[] filters) {
        ClashItem.filters = filters;
    }

    public static AppState[] getFilters() {
        return filters;
    }
}
