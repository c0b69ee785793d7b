package unnamed;

import geometry.Point32;

import java.util.concurrent.atomic.AtomicInteger;

/** Reads what the user gives in the view: property texts and handle drags. */
public final class ViewPicker {

    private ViewPicker() {
    }

    /** The {@code key=value} pairs of a text, split by semicolons or lines; null where it holds none. */
    public static PropertyMap parseProperties(String text) {
        PropertyMap map = new PropertyMap();
        AtomicInteger index = new AtomicInteger();
        for (String part : text.split("[;\\n]")) {
            NameValueEntry entry = NameValueEntry.indexedFactory(index).apply(part);
            if (entry.hasValue && !entry.name.isEmpty()) {
                map.put(entry.name, entry.value);
            }
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * How far a drag from pixel (mx, my) to (x, y) scales a solid about its centre: the pointer's distance from the
     * centre's pixel now over its distance at the press ({@code grab}, the handle's offset from the centre, where
     * the press was on the centre). The centre is in the document's coordinates; 0 where nothing can be measured.
     */
    public static double dragFactor(int x, int y, int mx, int my, Layer layer, Point32 grab, Point32 center,
            Document3 document) {
        Point32 c = layer.project(Account.toWorld(new geometry.Vector33(center), document));
        double start = Math.hypot(mx - c.x, my - c.y);
        if (start < 1.0 && grab != null) {
            Point32 g = new Point32(center.x + grab.x, center.y + grab.y, center.z + grab.z);
            Point32 pg = layer.project(Account.toWorld(new geometry.Vector33(g), document));
            start = Math.hypot(pg.x - c.x, pg.y - c.y);
        }
        return start < 1.0 ? 0.0 : Math.hypot(x - c.x, y - c.y) / start;
    }
}
