package unnamed;

import java.util.Date;

/**
 * The bookings window of a holder: a ScheduleFrame showing the parts asked for (filter, entry and table panels,
 * buttons), the time entries of the holder or of every holder of its booking, on top of other windows or not.
 */
public class BookingFrame extends ScheduleFrame {

    private final boolean allHolders;

    public BookingFrame(ScheduleFrame owner, String title, MainFrame2 session, Holder holder, boolean filter,
            boolean entry, boolean table, boolean buttons, boolean allHolders, boolean onTop) {
        super(title, session, holder);
        this.allHolders = allHolders;
        filterPanel.setVisible(filter);
        entryPanel.setVisible(entry);
        sidePanel.setVisible(table);
        buttonPanel.setVisible(buttons);
        setAlwaysOnTop(onTop);
        setLocationRelativeTo(owner);
    }

    /** The rows of every holder of the booking where asked, else the holder's own. */
    @Override
    protected void loadRows() {
        if (!allHolders || booking == null) {
            super.loadRows();
            return;
        }
        for (ItemNode2 node : booking.getHolders()) {
            for (BookingEntry entry : ((Holder) node).getEntries()) {
                tableModel.addRow(new Object[] {entry.getId(), entry.getName(),
                        NumberFormat2.formatCalendar(entry.getTimestamp()), new Date(entry.getStart()),
                        new Date(entry.getEnd())});
            }
        }
    }
}
