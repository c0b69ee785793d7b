package unnamed;

/** The text of an item's change notes. */
public class ChangeLog {

    private String text;

    public String getText() {
        return text;
    }

    /** Takes the text of {@code other}. */
    public void load(ChangeLog other) {
        text = other == null ? null : other.getText();
    }

    public String getValue() {
        return text;
    }

    public String asText() {
        return text;
    }

    public void setText(String value) {
        text = value;
    }

    /** Adds a line to the notes. */
    public void append(String line) {
        text = text == null || text.isEmpty() ? line : text + "\n" + line;
    }
}
