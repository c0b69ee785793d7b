package unnamed;

/** Starts a TimerFrame on a viewer of its own (TimerFrame.main). */
class TimerFrameLauncher implements Runnable {

    @Override
    public void run() {
        new Viewer().getTimerFrame().setVisible(true);
    }
}
