/*
 * Takes a drag of files onto the media dialog as a copy and passes each file that the dialog's
 * media filter accepts to its loadFile. It then tells the drag source whether the drop finished.
 * Drops that carry no file list are rejected before anything is read.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Adds the files dropped on the media dialog to its collection. */
public class DropHandler extends DropTarget {
    private static final long serialVersionUID = 1L;

    private final MediaListDialog dialog;

    public DropHandler(MediaListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public synchronized void drop(DropTargetDropEvent event) {
        if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            event.rejectDrop();
            return;
        }
        // The drop has to be accepted before its transfer data is read.
        event.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            @SuppressWarnings("unchecked")
            List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            for (File file : files) {
                if (MediaListDialog.mediaFileFilter.accept(file)) {
                    dialog.loadFile(file);
                }
            }
            event.dropComplete(true);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            event.dropComplete(false);
        }
    }
}
