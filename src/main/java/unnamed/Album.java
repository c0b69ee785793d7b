package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of items; an item may be in several. */
public class Album {

    private static final List<Album> albums = new ArrayList<>();

    private final String name;
    private final List<ImageLoader2> items = new ArrayList<>();

    public Album(String name) {
        this.name = name;
        albums.add(this);
    }

    public String getName() {
        return name;
    }

    public void add(ImageLoader2 item) {
        items.add(item);
    }

    /** Whether {@code item} is in more than one album, so that its data is shared. */
    public static boolean isShared(ImageLoader2 item) {
        return albums.stream().filter(a -> a.items.contains(item)).count() > 1;
    }
}
