package unnamed;

/** Starts a HolderStatesFrame on a holder of a new booking of the main window's project (HolderStatesFrame.main). */
class AppStarter implements Runnable {

    @Override
    public void run() {
        MainFrame2 session = MainFrame2.getInstance() != null ? MainFrame2.getInstance() : new MainFrame2();
        Booking booking = new Booking(session, null, null, 0L, null);
        Holder holder = new Holder(booking);
        booking.getHolders().add(holder);
        new HolderStatesFrame(null, session, holder).setVisible(true);
    }
}
