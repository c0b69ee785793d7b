package unnamed;

/** What an item shows: a tag and the type of value behind it. */
public class Displayable {
    final String tag;
    final Class<?> type;

    public Displayable(String tag, Class<?> type) {
        this.tag = tag;
        this.type = type;
    }
}
