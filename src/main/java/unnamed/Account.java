package unnamed;

/** A project account: the key it is stored under. */
public class Account {

    private final int key;

    public Account(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
