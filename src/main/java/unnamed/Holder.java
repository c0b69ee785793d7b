package unnamed;

import geometry.Matrix4;
import geometry.Transform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A holder of a booking (a point of a camera sequence): the scene object it holds, the route it moves along and
 * for how long, its number in the booking, the group it is linked to, its time, and the time entries, transactions
 * and states recorded for it. Its transactions make its timeline: at a time, the last one started places the
 * object relative to where it was at the start.
 */
public class Holder extends ItemNode2 {

    private final Booking owner;
    private Document2 document = new Document2();
    private Document2 object;
    private Route route;
    private long duration;
    private String index;
    private String comment;
    private Holder group;
    private Matrix4 matrix;
    private Matrix4 offsetMatrix;
    private String comboItemName;
    private final List<Holder> groupItems = new ArrayList<>();
    private final Calendar calendar = Calendar.getInstance();
    private final List<BookingEntry> entries = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private final ArrayList<ObjectState> states = new ArrayList<>();
    private final SliderRows sliderRows = new SliderRows();
    private PropertyMap initialTransformMap;
    private long currentTime;

    public Holder(Booking owner) {
        this.owner = owner;
    }

    public Booking getOwner() {
        return owner;
    }

    /** The scene object this holder holds. */
    public Document2 getDocument() {
        return document;
    }

    /** The scene object the point is linked to (its camera), or null before one is. */
    public Document2 getObject() {
        return object;
    }

    public Route getRoute() {
        return route;
    }

    /** How long this point lasts (milliseconds). */
    public long getDuration() {
        return duration;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /** The name shown for the point: its name, or its number while it has none. */
    public String getDisplayName() {
        return getName() != null ? getName() : index;
    }

    /** Where the point is: its object's placement as last taken. */
    public Matrix4 getMatrix() {
        return matrix;
    }

    /** How the point is placed relative to its sequence. */
    public Matrix4 getOffsetMatrix() {
        return offsetMatrix;
    }

    public boolean hasComboItem() {
        return comboItemName != null;
    }

    public String getComboItemName() {
        return comboItemName;
    }

    /** Takes the variant chosen for the point's object; null for none. */
    public void setComboItem(ComboItem item) {
        comboItemName = item == null ? null : item.getName();
    }

    /**
     * Takes a point panel's edits: how long the point lasts, its name, route and object, the object's placement in
     * {@code properties}, its offset from the sequence, and (where given) the points linked to it.
     */
    public void update(long millis, String name, Route route, Document2 object, PropertyMap properties,
            Transform offset, List<Holder> linked) {
        this.duration = millis;
        setName(name);
        this.route = route;
        this.object = object;
        if (object != null) {
            this.document = object;
            this.matrix = computeBasis(properties, object);
        }
        this.offsetMatrix = new Matrix4(offset);
        if (linked != null) {
            groupItems.clear();
            groupItems.addAll(linked);
        }
    }

    /** Places the point at its sequence's position followed by its offset. */
    public void updateTransform() {
        if (owner != null && owner.getTransform() != null && offsetMatrix != null) {
            Matrix4 placed = new Matrix4(owner.getTransform());
            placed.mul(offsetMatrix);
            matrix = placed;
        }
    }

    /** Brings the point's route up to date. */
    public void update() {
        if (route != null) {
            route.update();
        }
    }

    /** The placement stored in {@code map} (or {@code object}'s now) as a matrix. */
    public static Matrix4 computeBasis(PropertyMap map, Document2 object) {
        return new Matrix4(computeTransform(map, object));
    }

    public String getComment() {
        return comment;
    }

    /** The holder this one is linked to; itself where it is linked to none. */
    public Holder getGroup() {
        return group != null ? group : this;
    }

    public void setGroup(Holder group) {
        this.group = group;
    }

    /** The holders linked to this one. */
    public List<Holder> getGroupItems() {
        return groupItems;
    }

    /** The name of the holder this one is linked to, or an empty text. */
    public String getLink() {
        return group != null ? group.getName() : "";
    }

    /** The name of the holder before this one in its booking, or an empty text. */
    public String getPrevious() {
        if (owner == null) {
            return "";
        }
        int at = owner.getHolders().indexOf(this);
        return at > 0 ? owner.getHolders().get(at - 1).getName() : "";
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public List<BookingEntry> getEntries() {
        return entries;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public ArrayList<ObjectState> getStates() {
        return states;
    }

    /** The holders that follow this one's view changes: the linked ones that have a state. */
    public ArrayList<Holder> getChildren() {
        ArrayList<Holder> children = new ArrayList<>();
        for (Holder item : groupItems) {
            if (!item.states.isEmpty()) {
                children.add(item);
            }
        }
        return children;
    }

    public SliderRows getSliderRows() {
        return sliderRows;
    }

    /** The transactions in time, or null when there are none. */
    public List<Transaction> getTimeline() {
        return transactions.isEmpty() ? null : transactions;
    }

    /** When the first transaction starts. */
    public Calendar getStartTime() {
        long start = Long.MAX_VALUE;
        for (Transaction t : transactions) {
            start = Math.min(start, t.getStartTime());
        }
        return calendarAt(start);
    }

    /** When the last transaction ends. */
    public Calendar getEndTime() {
        long end = Long.MIN_VALUE;
        for (Transaction t : transactions) {
            end = Math.max(end, t.getEndTime());
        }
        return calendarAt(end);
    }

    private static Calendar calendarAt(long millis) {
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(millis);
        return result;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /** Takes the object's properties now as where its timeline starts, once. */
    public void initialize() {
        if (initialTransformMap == null) {
            initialTransformMap = document.getPropertyMap();
            currentTime = transactions.isEmpty() ? 0L : getStartTime().getTimeInMillis();
        }
    }

    /** The object's properties where its timeline starts. */
    public PropertyMap getInitialTransformMap() {
        initialize();
        return initialTransformMap;
    }

    /** Places the object as {@code map} says. */
    public void applyTransformMap(PropertyMap map) {
        Transform identity = new Transform();
        identity.setIdentity();
        document.applyTransform(identity, map);
    }

    /** Places the object as its timeline has it at the current time. */
    public void updateTimeline() {
        Transaction current = null;
        for (Transaction t : transactions) {
            if (t.getStartTime() <= currentTime && (current == null || t.getStartTime() >= current.getStartTime())) {
                current = t;
            }
        }
        Transform delta = new Transform();
        delta.setIdentity();
        if (current != null && current.getTransform() != null) {
            delta.set(current.getTransform());
        }
        document.applyTransform(delta, getInitialTransformMap());
    }

    /**
     * Shows {@code item} placed as {@code properties} say followed by {@code transform}, or with no transform, as
     * the properties alone say.
     */
    public static void showTransform(ImportOptions item, Transform transform, PropertyMap properties) {
        if (item == null) {
            return;
        }
        item.applyTransform(transform != null ? transform : new Transform(), properties);
        MainFrame2.dispatch(item);
    }

    /** The placement stored in {@code map}, or where it has none, {@code object}'s placement now. */
    public static Transform computeTransform(PropertyMap map, Document2 object) {
        Object stored = map == null ? null : map.get(Document2.TRANSFORM);
        if (stored instanceof Transform) {
            return new Transform((Transform) stored);
        }
        Matrix4 local = object.getLocalMatrix();
        return new Transform(local);
    }
}
