package unnamed;

import java.util.Calendar;

/** A time entry of a holder: when it was made, and the time from start to end (milliseconds), or a slot. */
public class BookingEntry {

    private final String id;
    private final String name;
    private final long timestamp;
    private final boolean slot;
    private final long start;
    private final long end;

    public BookingEntry(String id, String name, long timestamp, boolean slot, long start, long end) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
        this.slot = slot;
        this.start = start;
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** When the entry was made. */
    public Calendar getTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    public boolean isSlot() {
        return slot;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
