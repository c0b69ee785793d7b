package unnamed;

import java.util.ArrayList;

/** Reads the texts of settings files, where a backslash escapes the character after it. */
public final class StringCodec {

    private StringCodec() {
    }

    /** {@code text} with its escapes resolved: \n, \t and \\uXXXX stand for their characters, \x for x. */
    public static String parse(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\' || i + 1 == text.length()) {
                out.append(c);
                continue;
            }
            char next = text.charAt(++i);
            if (next == 'n') {
                out.append('\n');
            } else if (next == 't') {
                out.append('\t');
            } else if (next == 'u' && i + 4 < text.length()) {
                out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                out.append(next);
            }
        }
        return out.toString();
    }

    /** The value a settings text stands for: null for none, else the text with its escapes resolved. */
    public static Object parseValue(String text) {
        return text == null ? null : parse(text);
    }

    /**
     * The map a settings text holds: {@code key=value} pairs separated by commas, each key and value trimmed and its
     * escapes resolved (so a value may hold an escaped comma or semicolon); empty for null.
     */
    public static PropertyMap parseMap(String text) {
        PropertyMap map = new PropertyMap();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("(?<!\\\\),")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                map.put(parse(pair.substring(0, equals).trim()), parse(pair.substring(equals + 1).trim()));
            }
        }
        return map;
    }

    /** The list of maps a settings text holds: maps (as {@link #parseMap}) separated by semicolons. */
    public static ArrayList<PropertyMap> parseList(String text) {
        ArrayList<PropertyMap> list = new ArrayList<>();
        for (String entry : text.split("(?<!\\\\);")) {
            if (!entry.isBlank()) {
                list.add(parseMap(entry));
            }
        }
        return list;
    }
}
