package unnamed;

import javax.swing.ImageIcon;
import java.net.URL;
import java.awt.Image;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import geometry.Vector33;

/**
 * Settings by name, given on the command line as system properties or set while running; and the running
 * operation's state: the index and item selected in it.
 */
public final class Config {
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    private static final Config instance = new Config();

    private int selectedIndex = -1;
    private Object selectedItem;
    private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<>();

    private Config() {
    }

    public static String get(String key) {
        return values.getOrDefault(key, System.getProperty(key));
    }

    public static void set(String key, String value) {
        values.put(key, value);
    }

    public static Config getInstance() {
        return instance;
    }

    /** Selects {@code item} at {@code index}; -1 and null clear the selection. The selection listeners are told. */
    public void setSelectedIndex(int index, Object item) {
        selectedIndex = index;
        selectedItem = item;
        Set<CollectionItem> items = item instanceof CollectionItem selected ? Set.of(selected) : Set.of();
        SelectionEvent event = new SelectionEvent(SelectionType.SELECTION_CHANGED, items);
        selectionListeners.forEach(listener -> listener.onSelectionEvent(event));
    }

    /** Has {@code listener} told when the selection changes. */
    public void addSelectionListener(SelectionListener listener) {
        selectionListeners.add(listener);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    /** {@code point}'s x, y and z, scaled by {@code scale} and given in {@code unit}. */
    public static String format(Vector33 point, LengthUnit unit, double scale) {
        DecimalFormat format = new DecimalFormat("0.###");
        double factor = scale / unit.getFactor();
        return format.format(point.x * factor) + "; " + format.format(point.y * factor) + "; "
                + format.format(point.z * factor) + " " + unit.getSymbol();
    }

    /** The image at {@code url} scaled to {@code size} pixels square; null where there is none. */
    public static ImageIcon loadIcon(URL url, int size) {
        if (url == null) {
            return null;
        }
        return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }
}
