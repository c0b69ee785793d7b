package unnamed;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Shows the clip-box editor (SettingsPanel2's {@code main}): a window with a button that pops the editor up, each
 * change of the box written to the log.
 */
final class SettingsPanelLauncher implements Runnable {

    @Override
    public void run() {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JButton button = new JButton("...");
        frame.getContentPane().add(button);
        button.addActionListener(e -> {
            SettingsPanel2 panel = new SettingsPanel2(button, null, false);
            panel.addListener(box -> Log.logger.info(box));
            panel.setVisible(true);
        });
        frame.setSize(300, 200);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
