package unnamed;

/** Starts a HolderStatesFrame on a holder of a new booking of the main window's project (HolderStatesFrame.main). */
class AppStarter implements Runnable {

    @Override
    public void run() {
        MainFrame2 session = MainFrame2.getInstance();
        if (session == null) {
            Log.logger.error("no main window to open the window in");
            return;
        }
        Booking booking = new Booking(session, null, null, 0L, null);
        Holder holder = new Holder(booking);
        booking.getHolders().add(holder);
        new HolderStatesFrame(null, session, holder).setVisible(true);
    }
}
