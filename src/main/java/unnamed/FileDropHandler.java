/*
 * Routes files dragged onto a component to a consumer as an array. Only drops carrying a file list
 * are accepted. Failures are logged and the drop is reported as incomplete.
 */
package unnamed;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

/** Makes {@code component} accept files dropped on it and hands them to a consumer. */
public class FileDropHandler extends DropTargetAdapter {

    private final Consumer<File[]> consumer;

    public FileDropHandler(Component component, Consumer<File[]> consumer) {
        this.consumer = consumer;
        // The DropTarget registers this listener on the component, so drops are handled from
        // construction onward.
        new DropTarget(component, DnDConstants.ACTION_COPY, this, true);
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        // Drops that carry no file list, such as plain text, are refused.
        if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            event.rejectDrop();
            return;
        }
        event.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            // An exception from the consumer is also caught below and marks the drop as failed.
            consumer.accept(files.toArray(new File[0]));
            event.dropComplete(true);
        } catch (Exception e) {
            Log.logger.warn(Log.stackTrace(e));
            event.dropComplete(false);
        }
    }
}
