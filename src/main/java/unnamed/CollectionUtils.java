package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/** Small helpers on texts, collections and paths. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** True for null, empty or whitespace only. */
    /** Whether the two texts are the same, trimmed, ignoring case where asked; nulls match only each other. */
    public static boolean matches(String text, String other, boolean ignoreCase) {
        if (text == null || other == null) {
            return text == other;
        }
        return ignoreCase ? text.trim().equalsIgnoreCase(other.trim()) : text.trim().equals(other.trim());
    }

    public static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True when no path is given: null or empty. */
    public static boolean isUnset(Path path) {
        return path == null || path.toString().isEmpty();
    }

    /** The text trimmed, each run of whitespace made one space. */
    public static String normalize(String text) {
        return text.trim().replaceAll("\\s+", " ");
    }

    /** The text made fit for one field of a semicolon-separated line: line breaks become spaces, ';' becomes ','. */
    public static String sanitize(String text) {
        return text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').replace(';', ',');
    }

    /** The parts' texts joined by {@code separator}. */
    public static String join(String separator, Iterable<?> parts) {
        StringJoiner text = new StringJoiner(separator);
        for (Object part : parts) {
            text.add(String.valueOf(part));
        }
        return text.toString();
    }

    /** The first value that is not null, or null when all are. */
    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }


    private static NumberFormat numberFormat = NumberFormat.getInstance();



    /** The values of {@code first}, then those of {@code second}, in one array of first's type. */
    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static boolean isEmpty(Object[] values) {
        return values == null || values.length == 0;
    }


    /** A path is empty when it is null or has no name. */
    public static boolean isEmpty(Path path) {
        return isUnset(path);
    }

    /** {@code value} as a {@code type}; null when it is another type, unless {@code strict}, which throws then. */
    public static <T> T cast(Object value, Class<T> type, boolean strict) {
        if (value == null || type.isInstance(value) || strict) {
            return type.cast(value);
        }
        return null;
    }

    /** The constant of {@code type} named {@code name} (case ignored), else {@code fallback}. */
    public static <E extends Enum<E>> E toEnum(Class<E> type, String name, E fallback) {
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(name)) {
                return constant;
            }
        }
        return fallback;
    }

    /** True only for {@code Boolean.TRUE}; null counts as false. */
    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    /** True when no path is given or no file or folder stands at it. */
    public static boolean isNullOrMissing(Path path) {
        return isUnset(path) || !path.toFile().exists();
    }

    /** A path is missing when it is null or names nothing. */
    public static boolean isMissing(Path path) {
        return isUnset(path);
    }

    /** Takes the number format of the current locale. */
    public static void refreshFormats() {
        numberFormat = NumberFormat.getInstance(Locale.getDefault());
    }

    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }

    /** Reads a number written in the current locale or with a point. */
    public static double parseNumber(String text) throws ParseException {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return numberFormat.parse(text.trim()).doubleValue();
        }
    }

    public static double round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /** The icon at {@code name} on the class path, or null where there is none. */
    public static javax.swing.Icon loadIcon(String name) {
        java.net.URL url = name == null || name.isEmpty() ? null : CollectionUtils.class.getResource(name);
        return url == null ? null : new javax.swing.ImageIcon(url);
    }

    /** A modifiable list of the given elements. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** True when the text holds more than white space. */
    public static boolean hasText(String text) {
        return text != null && !text.isBlank();
    }

    /** The object to lock on for changes of {@code shared}: the shared object itself, or {@code own} without one. */
    public static Object lockFor(Object shared, Object own) {
        return shared != null ? shared : own;
    }

    /** Whether two dates fall on the same millisecond; false when either is missing. */
    public static boolean sameDate(java.util.Date a, java.util.Date b) {
        return a != null && b != null && a.getTime() == b.getTime();
    }

    /** {@code value}, or {@code fallback} where it is null. */
    public static Object orDefault(Object value, Object fallback) {
        return value != null ? value : fallback;
    }

    /** Whether the two are equal, both null counting as equal. */
    public static boolean areEqual(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** The one element of {@code collection}, or null when it holds none or several. */
    public static <T> T single(Collection<T> collection) {
        return collection != null && collection.size() == 1 ? collection.iterator().next() : null;
    }

    /** {@code bytes} as a size text: bytes, KB, MB or GB. */
    public static String formatSize(long bytes) {
        String[] units = {"bytes", "KB", "MB", "GB"};
        double value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " " + units[0] : String.format("%.1f %s", value, units[unit]);
    }

    /** {@code value} rounded to three decimals, as it is written in text. */
    public static float roundValue(float value) {
        return (float) round(value, 3);
    }

    /** The largest of {@code function}'s values over {@code list}; {@code fallback} for an empty list. */
    public static <T> Integer map(List<T> list, java.util.function.Function<? super T, Integer> function,
            Integer fallback) {
        return list.stream().map(function).max(Integer::compare).orElse(fallback);
    }

    /** {@code mapper} applied to {@code value}, or {@code fallback} where the value is null. */
    public static <T, R> R mapOrElse(T value, java.util.function.Function<? super T, ? extends R> mapper, R fallback) {
        return value == null ? fallback : mapper.apply(value);
    }

    /** {@code value} with {@code decimals} decimals; "" for null. */
    public static String formatNumber(Double value, int decimals) {
        return value == null ? "" : String.format(java.util.Locale.ROOT, "%." + decimals + "f", value);
    }

    /** Makes the folder {@code name} in {@code parent} (the parent alone where it is already named so) and returns it. */
    public static java.nio.file.Path createFolder(java.nio.file.Path parent, String name, boolean parents) {
        java.nio.file.Path folder = parent.endsWith(name) ? parent : parent.resolve(name);
        AppPaths.ensureDir(folder);
        return folder;
    }

    /** The elements' texts joined by {@code separator}. */
    public static String join(Iterable<?> parts, String separator) {
        return join(separator, parts);
    }

    /** The coordinates of {@code tuple} joined by {@code separator}. */
    public static String join(org.jogamp.vecmath.Tuple3d tuple, String separator) {
        return join(separator, java.util.List.of(tuple.x, tuple.y, tuple.z));
    }

    /** {@code value} with three decimals; "" for null. */
    public static String formatFloat(Float value) {
        return value == null ? "" : formatNumber(value.doubleValue(), 3);
    }
}
