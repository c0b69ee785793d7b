package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Visualization of progress on a frame.
 */

public class ProgressPanel extends JPanel implements ActionListener, PropertyChangeListener {
    private JLabel messageLabel;
    private JProgressBar progressBar;
    private boolean disposeOnClose = false;
    private float progress = 0;
    private JButton cancelButton;
    boolean cancelled = false;
    private static final String[] STRINGS;

    static {
        String[] strings = new String[7];
        int count = unpack("", '\u0010', 55, strings, 0);
        unpack("", '\u0005', 95, strings, count);
        STRINGS = strings;
    }

    /**
     * Unpack the texts stored in a packed string. The first piece has the given length,
     * every following piece is preceded by a char holding its length.
     * @return the next free index in target.
     */
    private static int unpack(String packed, int firstLength, int key, String[] target, int index) {
        int length = firstLength;
        int position = 0;
        while (true) {
            target[index++] = decode(packed.substring(position, position + length), key);
            position += length;
            if (position >= packed.length()) {
                return index;
            }
            length = packed.charAt(position);
            position++;
        }
    }

    private static String decode(String piece, int key) {
        char[] chars = piece.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 78;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public void setDisposeOnClose(boolean disposeOnClose) {
        this.disposeOnClose = disposeOnClose;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public JLabel getMessageLabel() {
        return messageLabel;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelAction(Action action) {
        if (cancelButton == null) return;
        String text = cancelButton.getText();
        String tooltip = cancelButton.getToolTipText();
        Icon icon = cancelButton.getIcon();
        cancelButton.setAction(action);
        if (icon != null) cancelButton.setIcon(icon);
    }

    public void setContentVisible(boolean visible) {
        if (progressBar != null) progressBar.setVisible(visible);
        if (cancelButton != null) cancelButton.setVisible(visible);
        if (messageLabel != null) messageLabel.setVisible(visible);
        validate();
    }

    public void showProgress(boolean progressVisible, boolean cancelVisible, boolean messageVisible, String message, int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setVisible(progressVisible);
            progressBar.setValue(progress);
        }
        if (cancelButton != null) cancelButton.setVisible(cancelVisible);
        if (messageLabel != null) {
            messageLabel.setText(message);
            messageLabel.setVisible(messageVisible);
        }
        validate();
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public void setMessageVisible(boolean visible) {
        messageLabel.setVisible(visible);
    }

    /**
     * Create a progress panel.
     */ 
    public ProgressPanel() {
        this(true);
    }

    /**
     * Create a progress panel.
     * @param addCloseButton does not change the panel.
     */ 
    public ProgressPanel( boolean addCloseButton) {
        setLayout( new BoxLayout(this, BoxLayout.X_AXIS));
        messageLabel = new JLabel(STRINGS[1], JLabel.RIGHT);
        add(messageLabel);
        messageLabel.setVisible(false);
        progressBar = new JProgressBar( 0, 100);
        setProgressValue(0);
        progressBar.setStringPainted(true);

        progressBar.setForeground(ColorConstants.progressColor);
        UIManager.put(STRINGS[3], Color.black);
        UIManager.put(STRINGS[4], Color.black);

        progressBar.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        add(progressBar);

        cancelButton = new JButton();
        ImageIcon close = IconLoader.loadIcon(STRINGS[0], STRINGS[6], 12);
        cancelButton.setIcon(close);
        cancelButton.setVisible(false);
        add(cancelButton);

        setCancelAction(new CancelAction(this,""));
        setOpaque(true);
        validate();
    }

    /**
     * This will ready the progress panel for closing and if disposeOnClose
     * the window associated with it will be closed.
     */ 
    public void close() {
        // Reset the cursor
        setCursor(null);
        if (disposeOnClose) {
            ComponentUtil.getWindow( this).dispose();
        }
    }

    /**
     * Add progress to the progress bar.
     * @param done the amount of progress to add to the progress bar.
     */

    public void addProgress(float done) {
        synchronized (this) {
            progress += done;
            progressBar.setValue((int) progress);
        }
    }

    /**
     * Set progress to the progress bar.
     * @param progress the progress to display in the progress bar.
     */
    public void setProgress(float progress) {
        synchronized (this) {
            this.progress = progress;
            progressBar.setValue((int) this.progress);
        }
    }

    /**
     * Set percent progress to the progress bar.
     * @param value The progress to display in the progress bar, an integer between 0 and 100.
     */
    public void setProgressValue(int value) {
        synchronized (this) {
            this.progress = value;
            progressBar.setValue((int) this.progress);
        }
    }

    /**
     * Set progress with a rational number that will be converted to an integer between 0 and 100.
     * @param done The numerator of the rational set a a percentage of total.
     * @param total The denominator of the rational to set as percentage of done.
     */ 
    public void setProgressRatio( long done, long total) {
        // The value is integer between 0 and 100.
        int value = (int) (100 * (double) done / (double) total);
        synchronized (this) {
            this.progress = value;
            progressBar.setValue((int) this.progress);
        }
    }

    public float getProgress() {
        return progress;
    }
  
    /**
     * Handle property change events from a SwingWorker. The new property value should
     * be an Integer that will be set as the progress of the progress bar.
     * @param event The property change event whose new property value is set to the progress bar.
     */ 
    @Override
    public void propertyChange( PropertyChangeEvent event) {
        if (STRINGS[2] == event.getPropertyName()) {
            int progress = ((Integer) event.getNewValue()).intValue();
            setProgressValue(progress);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent action) {
    }

    public void setIndeterminate(boolean newValue) {
        progressBar.setIndeterminate(newValue);
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        progressBar.setVisible(aFlag);
        validate();
    }

    public void setPartsVisible(boolean progressPart, boolean cancelPart, boolean messagePart) {
        super.setVisible(progressPart || cancelPart || messagePart);
        if (progressBar != null) progressBar.setVisible(progressPart);
        if (cancelButton != null) cancelButton.setVisible(cancelPart);
        if (messageLabel != null) messageLabel.setVisible(messagePart);
        validate();
    }

    /**
     * See that there is a panel and it is cancelled.
     * @param panel A progress object in which cancelled can be checked.
     * @return true if the progress panel is set and cancelled is set.
     */

    public static boolean isPanelCancelled(ProgressPanel panel) {
        return panel != null && panel.isCancelled();
    }

    public static void start( ProgressPanel panel, String message, double percent) {
        if (panel != null) {
            panel.cancelled = false;
            panel.showProgress(true, true, true, message, 0);
            setProgress( panel, percent);
        }
    }

    public static void hide(ProgressPanel panel) {
        if (panel != null) panel.setContentVisible(false);
    }

    /**
     * Add the specified progress to the percentages already done.
     * @param panel Panel for showing the progress.
     * @param percent  the progress in the range 0 to 100.
     */

    public static void addProgress(ProgressPanel panel, double percent) {
        if (panel != null)
            panel.addProgress((float) percent);
    }

    /**
     * Show the percent progress on the progress bar.
     * @param panel Panel for showing the progress.
     * @param percent The progress in the range 0 to 100.
     */

    public static void setProgress( ProgressPanel panel, double percent) {
        if (panel != null) {
            panel.setProgressValue((int) percent);
        }
    }

    /**
     * Return progress of process as a percentage.
     * @return progress of process as a percentage.
     */

    public static double progressOf(ProgressPanel panel) {
        return panel != null ? (double) panel.progress : 0.0;
    }
}
