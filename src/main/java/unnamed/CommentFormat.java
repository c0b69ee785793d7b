package unnamed;

import java.util.Locale;

/** The layout of comment files: a heading line marked as a comment, then one line per item. */
public enum CommentFormat {
    INSTANCE;

    /** What the heading line of a comment file starts with. */
    public String prefix() {
        return "# ";
    }

    /** The pattern (as of {@link String#format}) filled with the arguments. */
    public String format(String pattern, Object... args) {
        return String.format(Locale.ROOT, pattern, args);
    }
}
