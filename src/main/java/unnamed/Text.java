package unnamed;

/** A plain text for the user, shown as it is. */
public class Text extends Messages {

    public Text(String text) {
        super(text);
    }
}
