package unnamed;

import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

import geometry.Matrix3;
import geometry.Point32;

/**
 * The summary viewer of the main window: plays its time forward or backward from a reference time, a tick a
 * second; each tick moves the time one step (amount and unit, which its TimerFrame sets), or in the third mode one
 * second as the clock goes, and places the shown booking's holders at that time.
 */
public class Viewer {

    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, String> defaultValues = new HashMap<>();
    /** The real time between two ticks (milliseconds). */
    static final int TICK = 1000;
    private final Timer timer = new Timer(TICK, e -> step());
    private int amount = 1;
    private TimeUnit2 unit = TimeUnit2.SECONDS;
    private final Calendar referenceTime = Calendar.getInstance();
    private long elapsed;
    /** 1 plays forward, -1 backward, 0 stands. */
    private int direction;
    /** The third (3, real time) or fourth (4, a step a tick) toolbar choice; the fourth is selected at start. */
    private int mode = 4;
    private TimerFrame timerFrame;
    private final List<ImportOptions> shownItems = new ArrayList<>();
    private Booking booking;
    private boolean bookingShown;
    private Point32 origin;
    private Matrix3 orientation;
    private double scale = 1.0;

    /** Shows {@code item} in the viewer, at the asking window's request. */
    public void register(ImportOptions item, Object requester) {
        if (!shownItems.contains(item)) {
            shownItems.add(item);
        }
    }

    public List<ImportOptions> getShownItems() {
        return shownItems;
    }

    /** The timer window of this viewer, created on first use. */
    public TimerFrame getTimerFrame() {
        if (timerFrame == null) {
            timerFrame = new TimerFrame(this, null, settings, defaultValues);
        }
        return timerFrame;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setUnit(TimeUnit2 unit) {
        this.unit = unit;
    }

    private long getStep() {
        return (long) TimeUnit2.toMillis(amount, unit);
    }

    /** Plays forward. */
    public void selectFirst() {
        play(1);
    }

    /** Plays backward. */
    public void selectSecond() {
        play(-1);
    }

    public void selectThird() {
        mode = 3;
    }

    public void selectFourth() {
        mode = 4;
    }

    /** Stops and goes back to the reference time. */
    public void clearSelection() {
        stopTimer();
        elapsed = 0L;
        step();
    }

    private void play(int newDirection) {
        direction = newDirection;
        timer.start();
    }

    public void stopTimer() {
        timer.stop();
        direction = 0;
    }

    /** A tick: moves the time on as the mode says, places the booking's holders at it and redraws. */
    void step() {
        elapsed += direction * (mode == 3 ? TICK : getStep());
        if (booking != null) {
            for (ItemNode2 node : booking.getHolders()) {
                ((Holder) node).setCurrentTime(getCurrentTime().getTime());
                ((Holder) node).updateTimeline();
            }
        }
        update();
    }

    public Calendar getReferenceTime() {
        return referenceTime;
    }

    public void setReferenceTime(Date referenceTime) {
        this.referenceTime.setTime(referenceTime);
        elapsed = 0L;
    }

    /** The time shown: the reference time plus what has been played. */
    public Date getCurrentTime() {
        return new Date(referenceTime.getTimeInMillis() + elapsed);
    }

    /** The booking the viewer plays. */
    public void setBooking(Booking booking) {
        this.booking = booking;
        bookingShown = false;
    }

    public Booking getBooking() {
        return booking;
    }

    /** Shows {@code booking} (or not) in the model's place given by origin, orientation and scale. */
    public void showBooking(Booking booking, boolean shown, Point32 origin, Matrix3 orientation, double scale) {
        setBooking(booking);
        bookingShown = shown;
        updateView(origin, orientation, scale);
    }

    /** Takes the model's place in the world for the views. */
    public void updateView(Point32 origin, Matrix3 orientation, double scale) {
        this.origin = origin;
        this.orientation = orientation;
        this.scale = scale;
        update();
    }

    /** Redraws the views with the booking at the current time. */
    public void update() {
        MainFrame2.dispatch(booking);
    }

    /** Stops showing {@code booking} where it is the one shown. */
    public void removeBooking(Booking booking) {
        if (this.booking == booking) {
            stopTimer();
            setBooking(null);
            update();
        }
    }

    /** Whether the bookings can be edited: none is shown. */
    public boolean isEditable() {
        return booking == null || !bookingShown;
    }
}
