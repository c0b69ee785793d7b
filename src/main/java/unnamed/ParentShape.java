package unnamed;

import java.util.List;

/** A shape another shape belongs to, which speaks for it in the info text. */
public interface ParentShape {

    List<String> getInfoText();
}
