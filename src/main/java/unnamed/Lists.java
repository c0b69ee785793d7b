package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Gives the items of the context menu a request asks for. */
public interface Lists {

    List<Match> itemsFor(MenuRequest request);

    /** A provider that offers a copy of {@code items}, whatever the request. */
    static Lists copyOf(List<Match> items) {
        List<Match> copy = new ArrayList<>(items);
        return request -> copy;
    }
}
