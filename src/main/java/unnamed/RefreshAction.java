package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

/** Reloads a states window's table, and hands its holder's object, when imported, to the window's consumer. */
class RefreshAction implements ActionListener {

    private final HolderStatesFrame frame;
    private final Consumer<ImportOptions> consumer;

    RefreshAction(HolderStatesFrame frame, Consumer<ImportOptions> consumer) {
        this.frame = frame;
        this.consumer = consumer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.tableModel.setRowCount(0);
        frame.loadRows();
        if (frame.holder.getDocument() instanceof ImportOptions) {
            consumer.accept((ImportOptions) frame.holder.getDocument());
        }
    }
}
