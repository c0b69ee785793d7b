package unnamed;

/** The history text of an entry, one change a line. */
public class ChangeLog {
    private final StringBuilder text = new StringBuilder();

    public void setText(String value) {
        text.setLength(0);
        text.append(value);
    }

    public void append(String line) {
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line);
    }

    public String getText() {
        return text.toString();
    }
}
