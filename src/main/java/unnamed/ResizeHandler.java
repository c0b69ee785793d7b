/*
 * On each resize, copies the Swing panel's current size to the JavaFX video container.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javafx.application.Platform;

/** Keeps the media dialog's video area the size of its panel. */
public class ResizeHandler extends ComponentAdapter {
    private final MediaListDialog dialog;

    public ResizeHandler(MediaListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        int width = dialog.videoFxPanel.getWidth();
        int height = dialog.videoFxPanel.getHeight();
        // The size is read here on the AWT event thread, and the JavaFX node is resized later on
        // the JavaFX application thread.
        Platform.runLater(() -> dialog.videoContainer.setPrefSize(width, height));
    }
}
