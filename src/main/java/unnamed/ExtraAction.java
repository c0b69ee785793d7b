package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

/** Hands a states window's imported object to the window's consumer (the project's summary). */
class ExtraAction implements ActionListener {

    private final Consumer<ImportOptions> consumer;
    private final ImportOptions options;

    ExtraAction(HolderStatesFrame frame, Consumer<ImportOptions> consumer, ImportOptions options) {
        this.consumer = consumer;
        this.options = options;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        consumer.accept(options);
    }
}
