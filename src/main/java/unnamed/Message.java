package unnamed;

import java.text.MessageFormat;

/** A message with arguments, formatted when it is shown. */
public class Message {
    private final String pattern;
    private final Object[] args;

    public Message(String pattern, Object... args) {
        this.pattern = pattern;
        this.args = args;
    }

    @Override
    public String toString() {
        return MessageFormat.format(pattern, args);
    }
}
