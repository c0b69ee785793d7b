/*
 * Parses a name string into flags, a variant, an index, a base name and a display name by testing
 * it for marker substrings from a static table of 34 entries, and rebuilds lookup keys from those
 * parts. Keys come from buildKey and buildBaseKey. lookupValue tries keys against a PropertyMap
 * from most to least specific. classifyAngle uses that lookup to test an angle against a range. A
 * static mode, shared by every caller, decides whether variant 1 keys also get the variant 2
 * marker and how negative axial angles are folded.
 */
package unnamed;

import geometry.Angles;

public class ParsedName {
    public String source;
    public String baseName;
    public String displayName;
    public boolean tagged;
    public boolean primary;
    public boolean secondary;
    public boolean mirrored;
    public boolean flipped;
    public boolean marked;
    public int variant;
    public int index;
    private static int mode = 125;
    private static final String[] strings;

    static {
        // The loop fills this table in order, and the rest of the class refers to its entries only
        // by index.
        String[] decoded = new String[34];
        int count = 0;
        // Two packed blocks, each decoded with its own key; every chunk after the
        // first one is preceded by a char holding its length.
        String[] blocks = {"", ""};
        int[] firstLengths = {3, 6};
        int[] blockKeys = {11, 8};
        int[] mask = {21, 52, 24, 61, 106, 16, 23};
        for (int block = 0; block < blocks.length; block++) {
            String packed = blocks[block];
            int length = packed.length();
            int chunkLength = firstLengths[block];
            int pos = -1;
            while (true) {
                pos++;
                char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                int j = 0;
                do {
                    // Each char is XORed with its block key combined with a seven-entry mask that
                    // cycles by position within the chunk.
                    chars[j] = (char) (chars[j] ^ (blockKeys[block] ^ mask[j % 7]));
                    j++;
                } while (j < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length) break;
                chunkLength = packed.charAt(pos);
            }
        }
        strings = decoded;
    }

    public ParsedName(String name) {
        this.source = name;

        this.primary = source.contains(strings[24]);
        this.secondary = source.contains(strings[15]);
        this.tagged = source.contains(strings[10]);

        this.variant = -1;
        // The later check wins, so a name containing both variant markers gets variant 2; with
        // neither it stays -1.
        if (source.contains(strings[12])) this.variant = 1;
        if (source.contains(strings[25])) this.variant = 2;

        this.index = parseIndex(source);

        this.mirrored = source.contains(strings[13]);
        this.flipped = source.contains(strings[18]);

        this.baseName = cleanName(source);
        // The display name keeps the variant markers but loses the mirror and flip markers and the
        // prefix.
        this.displayName = stripMarkers(source, true, false);

        this.marked = source.contains(strings[1]);
    }

    /**
     * Returns -1 when the marker is absent; otherwise the text after the first split piece, up to
     * the next delimiter, must be an integer, or parseInt throws NumberFormatException.
     * String.split treats its argument as a regex.
     */
    public static int parseIndex(String name) {
        int idx = -1;
        if (name.contains(strings[32])) {
            String[] parts = name.split(strings[2]);
            String after = parts[1];
            String numStr = after.split(strings[23])[0];
            idx = Integer.parseInt(numStr);
        }
        return idx;
    }

    /**
     * Returns the marker followed by the number found after it, or an empty string when the marker
     * is absent.
     */
    public static String extractPrefix(String name) {
        String result = "";
        if (name.contains(strings[32])) {
            String[] parts = name.split(strings[14]);
            String after = parts[1];
            String numStr = after.split(strings[19])[0];
            result = strings[32] + numStr;
        }
        return result + "";
    }

    public static String stripMarkers(String name, boolean keepVar, boolean keepPrefix) {
        String result = name.replace(strings[13], "").replace(strings[18], "");
        if (!keepVar) result = result.replace(strings[12], "").replace(strings[25], "");
        // When the name has no prefix, extractPrefix gives an empty string, and replacing it with
        // an empty string leaves the result unchanged.
        if (!keepPrefix) result = result.replace(extractPrefix(name), "");
        return result;
    }

    public static String cleanName(String name) {
        String prefix = extractPrefix(name);
        return name.replace(strings[29], "").replace(strings[3], "")
                .replace(strings[30], "").replace(strings[27], "")
                .replace(strings[4], "").replace(strings[7], "")
                .replace(strings[17], "").replace(strings[21], "")
                .replace(strings[20], "").replace(prefix, "");
    }

    /**
     * Builds keys in one of three shapes: a special name, a secondary key, or the general key. For
     * example, with the default mode, variant 1, index 3, mirrored, and not primary, it gives
     * strings[0], then the name, then the tag marker, then strings[12], then strings[32], then 3,
     * then strings[13].
     */
    public static String buildKey(String name, int variant, int index,
                                  boolean includeTag, boolean isPrimary,
                                  boolean isSecondary, boolean isMirrored, boolean isFlipped) {
        int code = modeCode();
        String ch = strings[0];

        // This name gets its own key form, which uses strings[26] before the index and ignores the
        // tag, mirror and flip flags.
        if (strings[8].equals(name)) {
            ch += strings[28];
            switch (variant) {
                case 1 -> {
                    ch += strings[12];
                    // with mode 0 variant 1 also gets the variant 2 marker
                    if (code != 0) ch += strings[25];
                }
                case 2 -> ch += strings[25];
            }
            if (index != -1) ch += strings[26] + index + "";
            return ch;
        }

        if (isSecondary) {
            ch += strings[33];
            switch (variant) {
                case 1 -> {
                    ch += strings[12];
                    if (code != 0) ch += strings[25];
                }
                case 2 -> ch += strings[25];
            }
            if (index != -1) ch += strings[32] + index + "";
            if (isMirrored) ch += strings[13];
            return ch;
        }

        // The tag marker below is added only to non-primary names whose lowercase form contains
        // neither excluded substring.
        if (isPrimary) ch += strings[24];

        ch += "" + name;
        if (!isPrimary) {
            if (!name.toLowerCase().contains(strings[11]) && !name.toLowerCase().contains(strings[31])) {
                ch += includeTag ? strings[10] : strings[16];
            }
        }

        switch (variant) {
            case 1 -> {
                ch += strings[12];
                if (code != 0) ch += strings[25];
            }
            case 2 -> ch += strings[25];
        }
        if (index != -1) ch += strings[32] + index + "";
        if (isMirrored) ch += strings[13];
        // The flip marker is never added for primary names.
        if (!isPrimary && isFlipped) ch += strings[18];

        return ch;
    }

    /**
     * Uses the same variant and index suffix rules as buildKey, but puts the prefixed form of the
     * name in front.
     */
    public static String buildBaseKey(String name, int variant, int index) {
        int code = modeCode();
        String ch = prefixed(name);
        switch (variant) {
            case 1 -> {
                ch += strings[12];
                if (code != 0) ch += strings[25];
            }
            case 2 -> ch += strings[25];
        }
        if (index != -1) ch += strings[32] + index + "";
        return ch;
    }

    public static String prefixed(String name) {
        if (strings[5].equalsIgnoreCase(name)) return strings[22];
        return strings[6] + strings[9] + "" + name;
    }

    /**
     * Tries the exact key, then the key without the variant, then the key without both variant and
     * index, and returns null if none is present. A variant of -1 matches no switch case, so it
     * adds nothing.
     */
    public static Object lookupValue(PropertyMap data, String baseName, int variant, int index,
                                     boolean tagged, boolean primary, boolean secondary,
                                     boolean mirrored, boolean flipped) {
        String key = buildKey(baseName, variant, index, tagged, primary, secondary, mirrored, flipped);
        if (data.containsKey(key)) return data.get(key);

        key = buildKey(baseName, -1, index, tagged, primary, secondary, mirrored, flipped);
        if (data.containsKey(key)) return data.get(key);

        key = buildKey(baseName, -1, -1, tagged, primary, secondary, mirrored, flipped);
        if (data.containsKey(key)) return data.get(key);

        return null;
    }

    public static Object lookupValueFor(PropertyMap data, ParsedName name) {
        // Mirror and flip are passed as false, so those markers never reach the key here.
        return lookupValue(data, name.baseName, name.variant, name.index, name.tagged, name.primary, name.secondary, false, false);
    }

    /**
     * Returns -1 for null arguments or a missing value, 1 if the angle lies strictly inside the
     * range, and 0 otherwise. The stored value must be a Double, or the cast throws
     * ClassCastException.
     */
    public static int classifyAngle(PropertyMap data, String baseName, int variant, int index, Angles range) {
        int mode = ParsedName.getMode();
        if (data == null || baseName == null || range == null) return -1;

        Object val = lookupValue(data, baseName, variant, index, false, false, false, false, false);
        if (val == null) return -1;

        double angle = (double) val;
        String actualKey = buildKey(baseName, variant, index, false, false, false, false, false);

        if (AppSettings.isAxialAngle(actualKey)) {
            // axial angles repeat every half turn: fold into (0, PI] before testing
            double folded = angle;
            if (folded < 0) {
                folded += Math.PI;
                // In mode 0 the shift is undone, so negative angles stay negative. Otherwise an
                // angle of -0.5 becomes about 2.64.
                if (mode == 0) folded -= Math.PI;
            }
            while (folded > Math.PI) folded -= Math.PI;
            if (folded > range.x && folded < range.y) return 1;
            // A second test covers ranges below zero: a folded value of 2.64 minus PI gives -0.5,
            // which matches the range (-1, 0).
            if (folded - Math.PI > range.x && folded - Math.PI < range.y) return 1;
            return 0;
        }

        return (angle > range.x && angle < range.y) ? 1 : 0;
    }

    /**
     * The mode is static and unsynchronized, so a change affects every later key build and angle
     * check.
     */
    public static void setMode(int m) { mode = m; }
    public static int getMode() { return mode; }

    public static int modeCode() {
        // Callers compare this only against zero, which happens only when the mode is 0; the
        // default mode of 125 gives 0.
        return getMode() == 0 ? 78 : 0;
    }
}
