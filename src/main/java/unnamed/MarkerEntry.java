package unnamed;

/** What a map document recorded of one item of a data set, where it differs from its set. */
public class MarkerEntry {
    public long id;
    public int index = -1;
    public String name;
    public String key;
    public String sourceName;
    public boolean drawn;
    public boolean drawn3d;
    public boolean drawnInMap;
    public boolean locked;
    public boolean hidden;
    public String note;
}
