package unnamed;

/** Counts the items of a set as they are visited, and numbers the ones taken. */
public class CollectionItemCounter {

    private int position;

    public CollectionItemCounter(int start) {
        position = start;
    }

    /** The position of the item being visited. */
    public int next() {
        return position;
    }

    /** The visit moves on to the next item. */
    public void advance() {
        position++;
    }
}
