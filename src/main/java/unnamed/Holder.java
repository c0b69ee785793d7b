package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A holder of a booking: the scene object it holds, its time, and the time entries and transactions recorded
 * for it.
 */
public class Holder extends ItemNode2 {

    private final Booking owner;
    private final Document2 document = new Document2();
    private final Calendar calendar = Calendar.getInstance();
    private final List<BookingEntry> entries = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();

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

    public Calendar getCalendar() {
        return calendar;
    }

    public List<BookingEntry> getEntries() {
        return entries;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
