package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The log of a detection run: its entries, each under a category, also written to the program's log when asked. */
public class Destination {
    private final List<String> entries = new ArrayList<>();

    public synchronized void addEntryLogged(String category, String text, boolean log) {
        entries.add(category + "\t" + text);
        if (log) {
            Log.logger.debug(category + " " + text);
        }
    }

    public synchronized List<String> getEntries() {
        return new ArrayList<>(entries);
    }
}
