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

/** Takes files dropped on a component: the path of the first one goes to {@code onDrop}. */
public class FileDropHandler extends DropTargetAdapter {

    private final Consumer<String> onDrop;

    public FileDropHandler(Component component, Consumer<String> onDrop) {
        this.onDrop = onDrop;
        new DropTarget(component, DnDConstants.ACTION_COPY, this, true);
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        event.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            if (!files.isEmpty()) {
                onDrop.accept(((File) files.get(0)).getAbsolutePath());
            }
            event.dropComplete(true);
        } catch (Exception e) {
            Log.logger.warn(Log.stackTrace(e));
            event.dropComplete(false);
        }
    }
}
