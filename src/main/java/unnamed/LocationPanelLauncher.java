package unnamed;

import javax.swing.JFrame;

/** Shows the location editor panel in a window of its own (LocationPanel's {@code main}). */
final class LocationPanelLauncher implements Runnable {

    @Override
    public void run() {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(new LocationPanel());
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
