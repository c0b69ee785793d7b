package unnamed;

import java.util.List;

/** Gives the items of the context menu a request asks for. */
public interface Lists {

    List<Match> itemsFor(MenuRequest request);
}
