package unnamed;

import java.awt.Color;
import java.util.List;

/** What a map document recorded of one data set: its drawn flags, its colour and its differing items. */
public class MarkerGroup {
    public long id;
    public boolean drawn;
    public boolean drawn3d;
    public boolean drawnInMap;
    public Color color;
    public List<MarkerEntry> entries;
}
