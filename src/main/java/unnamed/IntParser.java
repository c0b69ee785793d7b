package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** Reads numbers from text. */
public final class IntParser {

    private IntParser() {
    }

    /** {@code text} as an int, or {@code fallback} when it isn't one. */
    public static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /** {@code text} as an Integer, or {@code fallback} when it isn't one. */
    public static Integer parseInt(String text, int fallback) {
        return parse(text, fallback);
    }

    /** {@code text} as a Float, 0 when it isn't one. */
    public static Float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    /**
     * Reads the {@code key=value} lines of an options file into {@code settings} (values as texts; blank lines and
     * lines starting with # left out); gives the file's text.
     */
    public static String load(File file, PropertyMap settings) {
        try (InputStream in = new FileInputStream(file)) {
            return load(in, settings, file.getName());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** As {@link #load(File, PropertyMap)} from {@code in}, which {@code source} names in errors. */
    public static String load(InputStream in, PropertyMap settings, String source) {
        String text;
        try {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int number = 0;
        for (String line : text.split("\\R")) {
            number++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int equals = line.indexOf('=');
            if (equals <= 0) {
                throw new IllegalArgumentException(source + ", line " + number + ": no key=value: " + line);
            }
            settings.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
        }
        return text;
    }
}
