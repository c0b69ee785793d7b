/*
 * Splits an entry string on a separator pattern into a trimmed name and an optional trimmed value,
 * and records an index that alone decides ordering. indexedFactory hands out increasing indices
 * from a shared AtomicInteger, so sorting entries with compareTo restores the order in which they
 * were created.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class NameValueEntry implements Comparable<NameValueEntry> {
    private static final String separator;
    public final String name;
    public final String value;
    public final int index;
    public final boolean hasValue;

    static {
        // Decodes the separator pattern
        final char[] chars = "".toCharArray();
        int position = 0;
        do {
            final int mask;
            switch (position % 7) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 38;
                    break;
                case 4:
                    mask = 20;
                    break;
                case 5:
                    mask = 53;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[position] = (char) (chars[position] ^ (127 ^ mask));
            position++;
        } while (position < chars.length);
        separator = new String(chars).intern();
    }

    NameValueEntry(final String entry, final int index) {
        // split treats the separator as a regular expression and always returns at least one
        // element, so items[0] is always present.
        final String[] items = entry.split(separator); // name value
        final int[] counters = Counters.current();
        name = items[0].trim();
        hasValue = items.length > 1;
        // When Counters.current() is null the value is blank even though hasValue stays true, e.g.
        // two parts with null counters gives hasValue true and value "".
        value = (hasValue) ? (counters == null ? "" : items[1].trim()) : ""; //$NON-NLS-1$
        this.index = index;
    }

    @Override
    public int compareTo(final NameValueEntry o) {
        // Integer.compare avoids the overflow that subtracting indices could cause.
        return Integer.compare(index, o.index);
    }

    static Function<String, NameValueEntry> indexedFactory(final AtomicInteger index) {
        // The counter is incremented before use, so a counter starting at 0 gives the first entry
        // index 1.
        return s -> new NameValueEntry(s, index.incrementAndGet());
    }

}
