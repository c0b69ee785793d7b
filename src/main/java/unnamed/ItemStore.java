package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The store items are registered in; committing it makes their changes final. */
public class ItemStore {
    private final List<ImageLoader2> items = new ArrayList<>();

    public void register(ImageLoader2 item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    /** Commits the registered items' changes; logs how many. */
    public boolean commit(TaskLog log) {
        items.forEach(item -> item.setDirty(false));
        log.add(new ItemTitle(items.size() + " items committed"));
        return true;
    }
}
