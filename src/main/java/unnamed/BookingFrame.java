package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;

/**
 * The bookings window of a holder: a ScheduleFrame showing the parts asked for (filter, entry and table panels,
 * buttons), the time entries of the holder or of every holder of its booking, on top of other windows or not. Its
 * buttons open the holder's transactions, states, view control and its booking's goals, and list the time
 * conflicts between the entries of its booking's holders (each holder a resource its entries use).
 */
public class BookingFrame extends ScheduleFrame {

    private final boolean allHolders;

    public BookingFrame(java.awt.Component owner, String title, MainFrame2 session, Holder holder, boolean filter,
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

    /** The schedule buttons, then those opening the holder's other windows. */
    @Override
    protected void buildFooterButtons() {
        super.buildFooterButtons();
        addOpener("Transactions", () -> new RecordsPanel(getTitle(), session, holder).setVisible(true));
        addOpener("States", () -> new HolderStatesFrame(getTitle(), session, holder).setVisible(true));
        addOpener("View", () -> new ViewControlFrame(session, holder).setVisible(true));
        addOpener("Goals", () -> new EditorFrame(schedule, booking));
        addOpener("Conflicts", this::showConflicts);
    }

    private void addOpener(String text, Runnable open) {
        JButton button = new JButton(text);
        button.addActionListener(e -> open.run());
        buttonPanel.add(button);
    }

    private void showConflicts() {
        if (booking == null) {
            return;
        }
        List<Task> tasks = new ArrayList<>();
        for (ItemNode2 node : booking.getHolders()) {
            Assignment assignment = new Assignment(new Resource(node.getName(), node.getName()));
            for (BookingEntry entry : ((Holder) node).getEntries()) {
                Task task = new Task(entry.getName(), calendarAt(entry.getStart()), calendarAt(entry.getEnd()));
                task.getAssignments().add(assignment);
                tasks.add(task);
            }
        }
        tasks.sort(Comparator.comparing(Task::getStartDate));
        StringBuilder text = new StringBuilder();
        for (Schedule conflict : Schedule.findAllConflicts(tasks)) {
            text.append(conflict.toText()).append('\n');
        }
        javax.swing.JOptionPane.showMessageDialog(this, text.toString());
    }

    private static Calendar calendarAt(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
