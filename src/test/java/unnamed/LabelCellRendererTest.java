/*
 * Adds an image path and a video path to a MediaCollection and renders each through
 * LabelCellRenderer in a JList. Each label is expected to show the file name, with a border only
 * on the cell rendered as selected and focused.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** The media browser's list shows each media file by its name, the selected one framed. */
class LabelCellRendererTest {

    @Test
    void showsTheFileNameAndFramesTheSelection() {
        MediaCollection collection = new MediaCollection("site", null, true);
        collection.addFile(Path.of("site", "front.jpg"), false, true);
        collection.addFile(Path.of("site", "walk.mp4"), false, true);
        JList<MediaItem> list = new JList<>(collection.getItems().toArray(new MediaItem[0]));
        LabelCellRenderer renderer = new LabelCellRenderer();
        // Row 0 is rendered unselected and without focus and gets no border; row 1 is selected
        // with focus and gets one.
        JLabel image = (JLabel) renderer.getListCellRendererComponent(list, collection.getItems().get(0), 0, false, false);
        JLabel video = (JLabel) renderer.getListCellRendererComponent(list, collection.getItems().get(1), 1, true, true);
        assertEquals("front.jpg", image.getText());
        assertNull(image.getBorder());
        assertEquals("walk.mp4", video.getText());
        assertNotNull(video.getBorder());
    }
}
