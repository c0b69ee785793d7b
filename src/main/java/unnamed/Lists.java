package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Provides the entries of a popup menu for a request. */
public interface Lists {

    Collection<Match> itemsFor(MenuRequest request);

    /** A provider that offers a copy of {@code items}, whatever the request. */
    static Lists copyOf(List<Match> items) {
        List<Match> copy = new ArrayList<>(items);
        return request -> copy;
    }
}
