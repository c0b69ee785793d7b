package unnamed;

/** Starts a ScheduleFrame on a holder of a new booking of the main window's project (ScheduleFrame.main). */
class AppLauncher2 implements Runnable {

    @Override
    public void run() {
        MainFrame2 session = MainFrame2.getInstance();
        if (session == null) {
            Log.logger.error("no main window to open the window in");
            return;
        }
        Booking booking = new Booking(session, null, null, 0L, null);
        ScheduleFrame frame = new ScheduleFrame(null, session, new Holder(booking));
        frame.refresh();
        frame.setVisible(true);
    }
}
