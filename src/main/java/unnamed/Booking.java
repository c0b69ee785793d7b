package unnamed;

import geometry.Matrix4;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A booking of the project's 4D planning (a camera sequence among them): a name, a start time, a placement, and
 * the holders that follow one another in it; it keeps the goals set for it, the last one stored selected.
 */
public class Booking implements NodeListener {

    private final MainFrame2 owner;
    private String name;
    private final String description;
    private final Calendar calendar = Calendar.getInstance();
    private Matrix4 transform;
    private SequenceMode mode = SequenceMode.Libre;
    private final List<ItemNode2> holders = new ArrayList<>();
    private final List<Goal> goals = new ArrayList<>();
    private final List<Goal> selection = new ArrayList<>();

    /** A booking of {@code owner}'s project starting at {@code startTime} (milliseconds; 0 starts now). */
    public Booking(MainFrame2 owner, String name, String description, long startTime, Matrix4 transform) {
        this.owner = owner;
        this.name = name;
        this.description = description;
        if (startTime != 0L) {
            calendar.setTimeInMillis(startTime);
        }
        this.transform = transform;
    }

    public MainFrame2 getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public Matrix4 getTransform() {
        return transform;
    }

    public void setTransform(Matrix4 transform) {
        this.transform = transform;
    }

    public SequenceMode getMode() {
        return mode;
    }

    public void setMode(SequenceMode mode) {
        this.mode = mode;
    }

    /** Appends the points that aren't in yet. */
    public void addPoints(List<Holder> points) {
        for (Holder point : points) {
            if (!holders.contains(point)) {
                holders.add(point);
            }
        }
    }

    /** The holders in their order. */
    public List<ItemNode2> getHolders() {
        return holders;
    }

    /** Keeps {@code goal} (once) and selects it. */
    public void store(Goal goal) {
        if (!goals.contains(goal)) {
            goals.add(goal);
        }
        selection.clear();
        selection.add(goal);
    }

    public List<Goal> getGoals() {
        return goals;
    }

    public int getSelectedCount() {
        return selection.size();
    }

    /** The first selected goal, or null. */
    public Goal getSelected() {
        return selection.isEmpty() ? null : selection.get(0);
    }

    /** A booking is a node the listeners are told of; it hears no other node. */
    @Override
    public void onNodeChanged(NodeListener node) {
    }

    @Override
    public void onChanged(NodeState oldValue, NodeState newValue) {
    }

    /** Whether the booking starts within the range (milliseconds). */
    @Override
    public boolean checkRange(long rangeStart, long rangeEnd) {
        return calendar.getTimeInMillis() >= rangeStart && calendar.getTimeInMillis() <= rangeEnd;
    }

    /** A booking holds no lock of its own. */
    @Override
    public boolean isLocked() {
        return false;
    }
}
