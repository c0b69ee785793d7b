package unnamed;

/** Starts a HolderStatesFrame on a holder of a new booking of the main window's project (HolderStatesFrame.main). */
class AppStarter extends MainWindowTask {

    @Override
    void open(MainFrame2 session) {
        Booking booking = new Booking(session, null, null, 0L, null);
        Holder holder = new Holder(booking);
        booking.getHolders().add(holder);
        new HolderStatesFrame(null, session, holder).setVisible(true);
    }
}
