/*
 * Stores a set of 3D points with parallel float values plus a rectangle given by left, top, right
 * and bottom, written by two setters and read back through getters. Arrays are kept as passed in,
 * and the floats stay 0 until setBounds runs. When detailed is true, each setter logs a debug
 * message from a two-entry table decoded once in the static initializer.
 */
package unnamed;

import geometry.Point3;

public class GraphData {

    private Point3[] segments = null;

    private float[] values = null;

    private static final String[] messages;

    private float left;

    private float top;

    private float right;

    private float bottom;

    // decodes the string table from length-prefixed chunks
    static {
        // A single source with a fixed key of 21, so there is no second pass and no key reset.
        String[] decoded = new String[2];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '3';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The same seven-step mask cycle; position 0 XORs its char with 21 ^ 12 = 25.
                switch (i % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 25;
                    break;
                case 4:
                    mask = 43;
                    break;
                case 5:
                    mask = 15;
                    break;
                default:
                    mask = 37;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (21 ^ mask));
                i++;
            } while (i < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((offset += chunkLength) < sourceLength) {
                chunkLength = source.charAt(offset);
                continue;
            }
            // With only one source, running out of chunks ends decoding.
            break;
        }
        messages = decoded;
    }

    public Point3[] getSegments() {
        return segments;
    }

    public float[] getValues() {
        return values;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setData(
            final Point3[] segments,
            final float[] values,
            final boolean detailed
    ) {
        // Stored by reference, so later changes to the caller's arrays show through getSegments
        // and getValues.
        this.segments = segments;
        this.values = values;
        if (detailed) {
            // Entry 0 is the data message; setBounds uses entry 1.
            Log.instance.debug(messages[0]);
        }
    }

    public void setBounds(
            final float left,
            final float top,
            final float right,
            final float bottom,
            final boolean detailed
    ) {

        this.left = left;
        String label = Preferences.getLabel();
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        if (detailed) {
            Log.instance.debug(messages[1]);
        }
        // When no AppState is current, the preference label is reset to an empty string after the
        // bounds are stored.
        if (AppState.current() == null) {

            Preferences.setLabel("");
        }
    }
}
