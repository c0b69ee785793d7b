/*
 * Fills the scan import dialog's input field with the path of a file dropped on it, logging any
 * failure.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Takes an image file dropped on the scan import dialog's input field as the dialog's input. */
class FileDropTarget extends DropTarget {
    private static final long serialVersionUID = 1L;

    private final ScanImportDialog owner;

    FileDropTarget(ScanImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void drop(DropTargetDropEvent event) {
        try {
            // The drop is accepted before its flavor is checked, so a drop without files fails in
            // getTransferData and ends as incomplete.
            event.acceptDrop(DnDConstants.ACTION_COPY);
            List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            // Only the first dropped file is used; an empty list leaves the field unchanged.
            if (!files.isEmpty() && owner.inputField != null) {
                owner.inputField.setText(((File) files.get(0)).getAbsolutePath());
            }
            event.dropComplete(true);
        } catch (Exception e) {
            Log.logger.warn(Log.stackTrace(e));
            event.dropComplete(false);
        }
    }
}
