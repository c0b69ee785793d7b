package unnamed;

/** Starts a ScheduleFrame on a holder of a new booking of the main window's project (ScheduleFrame.main). */
class AppLauncher2 extends MainWindowTask {

    @Override
    void open(MainFrame2 session) {
        Booking booking = new Booking(session, null, null, 0L, null);
        ScheduleFrame frame = new ScheduleFrame(null, session, new Holder(booking));
        frame.refresh();
        frame.setVisible(true);
    }
}
