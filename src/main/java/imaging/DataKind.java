package imaging;

import java.util.Arrays;

/** The kinds of image data a processing run makes: panoramas 8K or 2K pixels wide. */
public enum DataKind {
    _8K, _2K;

    /** The kind as the user sees it: its name without the leading underscore. */
    public String getLabel() {
        return name().substring(1);
    }

    /** The labels of all kinds, in their order. */
    public static String[] labels() {
        return Arrays.stream(values()).map(DataKind::getLabel).toArray(String[]::new);
    }
}
