package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Carries out commands on the document's items. */
public final class CommandDispatcher {
    private static final CommandDispatcher INSTANCE = new CommandDispatcher();

    private CommandDispatcher() {
    }

    public static CommandDispatcher getInstance() {
        return INSTANCE;
    }

    /** Carries out {@code command} on {@code items}; the views of their documents are told, their records kept. */
    public void execute(CommandType command, List<CollectionItem> items) {
        if (command == CommandType.DELETE_ITEMS) {
            for (CollectionItem item : new ArrayList<>(items)) {
                if (item.getDataSet() != null) {
                    item.getDataSet().getEntries().remove(item);
                }
                if (item.getDocument() != null && item.getDocument().getLayer() != null) {
                    item.getDocument().getLayer().fire(ModificationType.STRUCTURE_MODIFIED, item.getDataSet(), false,
                            item);
                }
            }
            items.forEach(Workspace.getInstance()::deleteRecords);
        }
    }
}
