package unnamed;

import geometry.Matrix4;
import geometry.Point32;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The alignment matrices of one imported item, with the item's properties they were taken against; builds the
 * booking that shows them one after another and draws them in the 3D views.
 */
public class ElementSet {

    private List<CellEntry> entries = new ArrayList<>();
    private ImportOptions item;
    private PropertyMap properties;
    private Booking booking;

    public void add(CellEntry entry) {
        entries.add(entry);
    }

    public void insert(int index, CellEntry entry) {
        entries.add(Math.max(0, Math.min(index, entries.size())), entry);
    }

    public void remove(int index) {
        if (index >= 0 && index < entries.size()) {
            entries.remove(index);
        }
    }

    /** The entry at {@code index}, or null where there is none. */
    public CellEntry getEntry(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    /** The name of the entry at {@code index}: the item's name and the entry's number. */
    public String getEntryName(int index) {
        return (item != null ? item.getName() : "") + " " + (index + 1);
    }

    public int size() {
        return entries.size();
    }

    public List<CellEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<CellEntry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public ImportOptions getItem() {
        return item;
    }

    public void setItem(ImportOptions item) {
        this.item = item;
    }

    public PropertyMap getProperties() {
        return properties;
    }

    public void setProperties(PropertyMap properties) {
        this.properties = properties;
    }

    /** Puts {@code correction} before every entry's matrix, so the entries keep their place as the item moves. */
    public void setMatrix(Matrix4 correction) {
        for (CellEntry entry : entries) {
            if (entry.hasMatrix()) {
                Matrix4 moved = new Matrix4(correction);
                moved.mul(entry.getMatrix());
                entry.setMatrix(moved);
            }
        }
    }

    /** A booking of the item with one holder per shown entry, placed by its matrix; null without a main window. */
    public Booking buildBooking() {
        MainFrame2 owner = MainFrame2.getInstance();
        if (owner == null) {
            return null;
        }
        booking = new Booking(owner, item != null ? item.getName() : null, null, 0L, MatrixOps.identityMatrix());
        List<Holder> points = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            CellEntry entry = entries.get(i);
            if (entry.isSelected() && entry.hasMatrix()) {
                Holder point = new Holder(booking);
                point.setIndex(String.valueOf(i + 1));
                point.update(0L, getEntryName(i), null, item, properties, new geometry.Transform(entry.getMatrix()),
                        null);
                points.add(point);
            }
        }
        booking.addPoints(points);
        return booking;
    }

    public Booking getBooking() {
        return booking;
    }

    /** Marks the place of every shown entry in {@code view}; the selected row's larger. */
    public void paint(Graphics2D g, RenderView view, DeviceInfo device, int selectedRow) {
        for (int i = 0; i < entries.size(); i++) {
            CellEntry entry = entries.get(i);
            if (!entry.isSelected() || !entry.hasMatrix()) {
                continue;
            }
            Matrix4 m = entry.getMatrix();
            Point2D at = view.project(new Point32(m.m03, m.m13, m.m23));
            if (at == null) {
                continue;
            }
            int size = i == selectedRow ? 10 : 6;
            g.setColor(entry.isValid() ? Color.GREEN : Color.ORANGE);
            g.fillOval((int) at.getX() - size / 2, (int) at.getY() - size / 2, size, size);
        }
    }
}
