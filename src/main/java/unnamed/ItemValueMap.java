package unnamed;

import java.util.Map;

/** Values of items under their names, in the order they are listed. */
public interface ItemValueMap {

    Map<String, ItemValue> getEntries();
}
