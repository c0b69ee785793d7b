package unnamed;

import geometry.Matrix4;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Reads numbers and options files from text, and writes the matrix list state as text. */
public final class IntParser {

    private IntParser() {
    }

    /** {@code text} as a number, or {@code fallback} when it isn't one. */
    public static Double parse(String text, Double fallback) {
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /** {@code text} as a number from {@code min} to {@code max}; throws NumberFormatException otherwise. */
    public static Double parse(String text, double min, double max) {
        double value = Double.parseDouble(text.trim().replace(',', '.'));
        if (value < min || value > max) {
            throw new NumberFormatException(text + " is not within " + min + " and " + max);
        }
        return value;
    }

    /** Whether {@code text} is a number. */
    public static boolean isNumber(String text) {
        return parse(text, (Double) null) != null;
    }

    /** {@code text} as an int; throws NumberFormatException where it isn't one. */
    public static Integer parseInt(String text) {
        return Integer.valueOf(text.trim());
    }

    /** {@code text} as a number; throws NumberFormatException where it isn't one. */
    public static Double parseDouble(String text) {
        return Double.valueOf(text.trim());
    }

    /** {@code value} as true or false (any case); null where it is neither. */
    public static Boolean parseBoolean(Object value) {
        String text = String.valueOf(value).trim();
        return text.equalsIgnoreCase("true") ? Boolean.TRUE : text.equalsIgnoreCase("false") ? Boolean.FALSE : null;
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

    /**
     * Writes {@code state} to {@code file}: the version, then per item a line with its name and entry count and
     * per entry a line "shown valid m00 m01 ... m33" ("-" for an entry without a matrix). Returns true.
     */
    public static boolean write(Path file, MatrixListState state) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add(String.valueOf(state.getVersion()));
        for (ElementSet set : state.getSets()) {
            lines.add((set.getItem() != null ? set.getItem().getName() : "") + "\t" + set.size());
            for (CellEntry entry : set.getEntries()) {
                StringBuilder line = new StringBuilder(entry.isSelected() + " " + entry.isValid());
                Matrix4 m = entry.getMatrix();
                for (int i = 0; i < 16; i++) {
                    line.append(' ').append(m == null ? "-" : String.valueOf(m.getElement(i / 4, i % 4)));
                }
                lines.add(line.toString());
            }
        }
        Files.createDirectories(file.toAbsolutePath().getParent());
        Files.write(file, lines);
        return true;
    }
}
