/*
 * Resolves replacement names for classes, methods and fields through a table keyed by hashes of
 * lookup keys, so that reflective names can be translated at run time. Each public entry point
 * builds a key string from an internal class name, the separator and member details, then calls
 * lookupByDigest. That method hashes the key with the shared MessageDigest, finds an encoded name
 * in digestToName, and XOR-decodes it with a second hash of the key plus the salt. Method and
 * field lookups that miss on the owner class retry the same member part against every superclass
 * and interface from collectHierarchy. Results, misses and hierarchies are cached in static maps,
 * and a null digest turns every entry point into an identity function that returns its input.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class NameRemapper {
    private static int count;

    /**
     * Appended to the key only when building the XOR mask in xorWithDigest, not when computing the
     * table hash, so the mask differs from the lookup hash even for the same key.
     */
    private static String salt;
    /**
     * Charset used to turn every key into bytes for both hashing steps; table keys and masks only
     * match if this charset is the one the table was built with.
     */
    private static String charsetName;
    /**
     * Single MessageDigest shared by every lookup; each use calls reset first so bytes from an
     * earlier key never mix into the next hash. While it is null all three public methods return
     * their input unchanged.
     */
    private static MessageDigest digest;
    /**
     * Maps the signed BigInteger of a key's hash to that key's XOR-encoded replacement name;
     * filled by loadEntries.
     */
    private static ConcurrentHashMap digestToName;
    /**
     * Class-to-name overrides consulted by mappedClassName when it writes parameter types into a
     * method key.
     */
    private static ConcurrentHashMap classNameMap;
    private static final boolean debugEnabled = false;
    /**
     * Delimiter placed between the class, member name and each parameter type, so keys for a
     * class, a field and a method never share the same layout.
     */
    private static String separator;
    /**
     * Key string to decoded name, or to the empty-string literal for a key known to have no entry.
     */
    private static ConcurrentHashMap resultCache;
    /**
     * Class.getName() value to the list of internal names of all its supertypes, as built by
     * collectSupertypes.
     */
    private static ConcurrentHashMap hierarchyCache;
    /**
     * Encoded constants read by decodeString at the slot it computes from its first argument.
     */
    private static String[] encodedStrings;
    /**
     * Lazily filled twin of encodedStrings: a slot stays null until decodeString decodes that
     * constant, then holds the interned result.
     */
    private static String[] decodedStrings;

    /**
     * Fills the hash-to-name table from two decoded data strings; entries from the second call
     * overwrite any from the first that carry the same hash.
     */
    private static void initMappings(final ConcurrentHashMap map) {
        loadEntries(map, decodeString(16124, -21831));
        loadEntries(map, decodeString(16125, 23541));
    }

    private static void initMappingsPart2(final ConcurrentHashMap map) {
    }

    private static void initMappingsPart3(final ConcurrentHashMap map) {
    }

    private static void initMappingsPart4(final ConcurrentHashMap map) {
    }

    private static void initMappingsPart5(final ConcurrentHashMap map) {
    }

    private static void initMappingsPart6(final ConcurrentHashMap map) {
    }

    private static void initMappingsPart7(final ConcurrentHashMap map) {
    }

    private static void initMappingsPart8(final ConcurrentHashMap map) {
    }

    private static void initMappingsPart9(final ConcurrentHashMap map) {
    }

    private static void initMappingsPart10(final ConcurrentHashMap map) {
    }

    private static void initMappingsPart11(final ConcurrentHashMap map) {
    }

    // Each entry: length char, name, length char, base-36 digest of the lookup key.
    private static void loadEntries(final ConcurrentHashMap map, final String data) {
        // The loop relies on the data being a whole number of well-formed entries; a length char
        // pointing past the end makes substring throw, and an empty string throws at the first
        // charAt because the do body runs once before the test.
        final int length = data.length();
        int i = 0;
        do {
            // A length is the raw numeric value of a single char, so a name or hash string can be
            // up to 65535 chars long.
            final int nameLen = data.charAt(i++);
            final String name = data.substring(i, i + nameLen);
            i += name.length();
            final int hashLen = data.charAt(i++);
            final String hashStr = data.substring(i, i + hashLen);
            i += hashStr.length();
            // Example: an entry of char 3, "abc", char 2, "1z" maps BigInteger 71 (1*36 + 35) to
            // "abc". A leading '-' in the base-36 text yields a negative key, matching how
            // lookupByDigest reads hash bytes as a signed number.
            map.put(new BigInteger(hashStr, 36), name);
        } while (i < length);
    }

    /**
     * Accepts a plain name, an internal name or a descriptor with optional array brackets and
     * L...; wrapping, and returns it with only the class name part replaced, keeping the same
     * brackets, wrapping and dot or slash style.
     */
    public static String remapTypeDescriptor(String type) {
        if (NameRemapper.digest == null) {
            return type;
        }
        try {
            // For "[[Lfoo/Bar;" the last '[' is at index 1, so array is 2 and name becomes
            // "Lfoo/Bar;". With no '[' array is 0 and name is the whole input.
            final int array = type.lastIndexOf("[") + 1;
            String name = type.substring(array);
            // An array of a primitive, such as "[I", leaves a one-char name and is returned as is.
            // A bare one-char name without brackets still goes on to a lookup.
            if (array > 0 && name.length() == 1) {
                return type;
            }
            boolean lFormat = false;
            // Strips the L...; wrapper, turning "Lfoo/Bar;" into "foo/Bar". An empty name throws
            // on charAt(0) and the catch returns the input.
            if (name.charAt(0) == 'L' && name.charAt(name.length() - 1) == ';') {
                lFormat = true;
                name = name.substring(1, name.length() - 1);
            }
            boolean containsDot = false;
            if (name.indexOf('.') > -1) {
                containsDot = true;
            }
            // Keys are stored in slash form, so a dotted name such as "foo.Bar" is looked up as
            // "foo/Bar" and the result is turned back to dots at the next step.
            if (containsDot) {
                name = name.replace('.', '/');
            }
            String className;
            // A class key is just the internal name followed by one separator, unlike method and
            // field keys, which put the separator before the member name.
            className = lookupByDigest(String.valueOf(new StringBuilder().append(name).append(NameRemapper.separator)));
            if (className == null) {
                return type;
            }
            if (containsDot) {
                className = className.replace('/', '.');
            }
            // Rebuilds the descriptor around the new name: "[Lfoo.Bar;" mapped to "x/y" comes back
            // as "[Lx.y;".
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array; ++i) {
                sb.append('[');
            }
            if (lFormat) {
                sb.append('L');
            }
            sb.append(className);
            if (lFormat) {
                sb.append(';');
            }
            return sb.toString();
        }
        catch (Throwable t) {
            return type;
        }
    }

    /**
     * Returns the replacement for a method identified by name, declaring class and exact parameter
     * types, or methodName when no table entry exists.
     */
    public static String remapMethodName(final String methodName, final Class clazz, final Class[] paramTypes) {
        if (NameRemapper.digest == null || clazz == null) {
            return methodName;
        }
        try {
            // Class.getName() gives dotted binary names, for example "a.B$C", which become "a/B$C"
            // to match the key format.
            final String className = clazz.getName().replace('.', '/');
            final StringBuilder sb = new StringBuilder();
            // The member part is separator, name, separator, then each parameter type followed by
            // a separator. For run(String, int), writing S for the separator, this gives S run S
            // java/lang/String S int S.
            sb.append(NameRemapper.separator);
            sb.append(methodName);
            sb.append(NameRemapper.separator);
            // With null or empty paramTypes the member part ends right after the name's trailing
            // separator, so a no-argument method and a null parameter array produce the same key.
            if (paramTypes != null && paramTypes.length > 0) {
                for (int i = 0; i < paramTypes.length; ++i) {
                    // A parameter class present in classNameMap contributes its stored name; any
                    // other contributes its internal name, for example "int" or
                    // "[Ljava/lang/String;".
                    sb.append(mappedClassName(paramTypes[i]));
                    sb.append(NameRemapper.separator);
                }
            }
            final String methodPart = sb.toString();
            final String exactKey = String.valueOf(new StringBuilder().append(className).append(methodPart));
            // The declaring class is tried first; only on a miss is the same member part retried
            // with each supertype's name in front.
            String result = lookupByDigest(exactKey);
            if (result != null) {
                return result;
            }
            result = findInHierarchy(clazz, methodPart);
            if (result == null) {
                return methodName;
            }
            return result;
        }
        catch (Throwable t) {
            return methodName;
        }
    }

    /**
     * Note the argument order, owner class first, which is the reverse of remapMethodName. The key
     * is the owner's internal name, the separator and the field name, with no type information.
     */
    public static String remapFieldName(final Class ownerClass, final String fieldName) {
        if (NameRemapper.digest == null || ownerClass == null) {
            return fieldName;
        }
        try {
            final String key = ownerClass.getName().replace('.', '/');
            String nameWithSep;
            nameWithSep = String.valueOf(new StringBuilder().append(NameRemapper.separator).append(fieldName));
            String result;
            result = lookupByDigest(String.valueOf(new StringBuilder().append(key).append(nameWithSep)));
            if (result != null) {
                return result;
            }
            // Inherited fields resolve through the first supertype in collectHierarchy order whose
            // key has an entry.
            result = findInHierarchy(ownerClass, nameWithSep);
            if (result == null) {
                return fieldName;
            }
            return result;
        }
        catch (Throwable t) {
            return fieldName;
        }
    }

    // Misses are cached as the empty string.
    private static String lookupByDigest(final String key) {
        // The raw key string is the cache key, so the same key built from different callers shares
        // one cached result.
        String cached = (String) NameRemapper.resultCache.get(key);
        // Only an absent cache entry enters this branch; a stored empty string, marking a known
        // miss, skips hashing entirely.
        if (cached == null && cached != "") {
            // Reset is required because the digest is shared with xorWithDigest and earlier
            // lookups.
            NameRemapper.digest.reset();
            try {
                // If the charset is unsupported the update is skipped and the hash of empty input
                // is what gets looked up.
                NameRemapper.digest.update(key.getBytes(NameRemapper.charsetName));
            }
            catch (UnsupportedEncodingException ex) {}
            final byte[] hash = NameRemapper.digest.digest();
            // The single-argument BigInteger constructor reads the bytes as signed two's
            // complement: bytes 01 00 give 256, a lone FF gives -1. loadEntries must have produced
            // keys the same way.
            final BigInteger hashKey = new BigInteger(hash);
            cached = (String) NameRemapper.digestToName.get(hashKey);
            if (cached != null) {
                // The stored value is still masked; it is decoded here with a mask derived from
                // this same key, and only the decoded text is cached.
                cached = xorWithDigest(key, cached);
                NameRemapper.resultCache.put(key, cached);
            }
            else {
                // Caching the empty literal for a miss keeps later lookups of unknown keys from
                // hashing again.
                NameRemapper.resultCache.put(key, "");
            }
        }
        // An identity test, which matches only the literal stored at the miss branch because
        // string literals are interned; any other empty string is returned as is.
        if (cached == "") {
            return null;
        }
        return cached;
    }

    /**
     * Unmasks a table value by XORing each char with bytes of the hash of key plus salt; XOR is
     * its own inverse, so the same step also turns a plain name into its stored form.
     */
    private static String xorWithDigest(final String key, String encoded) {
        // This resets the shared digest, so it must not run while a lookup hash is still being
        // computed; lookupByDigest calls it only after its own digest() has returned.
        NameRemapper.digest.reset();
        byte[] keyBytes = null;
        try {
            keyBytes = String.valueOf(new StringBuilder().append(key).append(NameRemapper.salt)).getBytes(NameRemapper.charsetName);
        }
        catch (UnsupportedEncodingException ex) {}
        NameRemapper.digest.update(keyBytes);
        final byte[] hash = NameRemapper.digest.digest();
        final char[] chars = encoded.toCharArray();
        final StringBuilder sb = new StringBuilder(chars.length);
        // Output length equals input length; the mask bytes repeat, so with a 16-byte hash char 17
        // uses hash[1].
        for (int i = 0; i < chars.length; ++i) {
            final char c = chars[i];
            byte b;
            // For indexes below hash.length both branches pick hash[i], and from there on the
            // modulo wraps around, so every index maps to hash[i % hash.length].
            if (i < hash.length - 1) {
                b = hash[i];
            }
            else {
                b = hash[i % hash.length];
            }
            // The byte is sign-extended when cast to char: 'a' (0x61) with byte 0x05 gives 'd',
            // but with byte 0x80 the mask is 0xFF80 and the result is 0xFFE1, so the high bits
            // flip too.
            sb.append((char)(c ^ (char)b));
        }
        return sb.toString();
    }

    /**
     * Tries the member part against each supertype in the order collectHierarchy lists them and
     * returns the first decoded hit, so a nearer superclass wins over a farther one or an
     * interface.
     */
    private static String findInHierarchy(final Class clazz, final String methodPart) {
        final ArrayList hierarchy = collectHierarchy(clazz);
        for (int size = hierarchy.size(), i = 0; i < size; ++i) {
            final String hierarchyClassName = (String) hierarchy.get(i);
            String testKey;
            testKey = String.valueOf(new StringBuilder().append(hierarchyClassName).append(methodPart));
            final String result = lookupByDigest(testKey);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Resolves a parameter type to the name used inside method keys, preferring an entry in
     * classNameMap.
     */
    private static String mappedClassName(final Class clazz) {
        if (NameRemapper.classNameMap.containsKey(clazz)) {
            return (String) NameRemapper.classNameMap.get(clazz);
        }
        return clazz.getName().replace('.', '/');
    }

    /**
     * Returns the cached list for this class name when present; the same list instance is handed
     * to every caller, so it must not be modified.
     */
    private static ArrayList collectHierarchy(final Class clazz) {
        final String className = clazz.getName();
        ArrayList result = (ArrayList)NameRemapper.hierarchyCache.get(className);
        if (result != null) {
            return result;
        }
        result = new ArrayList();
        // The visited map is local to one build and only used as a set, so a type reached through
        // several paths is listed once.
        final ConcurrentHashMap visited = new ConcurrentHashMap();
        // The class itself is not added; its own key is already tried by the exact lookup in the
        // public methods.
        collectSupertypes(clazz, result, visited);
        NameRemapper.hierarchyCache.put(className, result);
        return result;
    }

    /**
     * Depth-first walk that adds each supertype before recursing into it, superclass before
     * interfaces. For C extends B implements I, the order is B, Object, B's interfaces, I, then
     * I's superinterfaces. Interfaces report a null superclass, so they never add Object
     * themselves.
     */
    private static void collectSupertypes(final Class clazz, final ArrayList out, final ConcurrentHashMap visited) {
        final Class<?> superclass = clazz.getSuperclass();
        if (superclass != null && !visited.containsKey(superclass)) {
            out.add(internalName(superclass));
            visited.put(superclass, superclass);
            collectSupertypes(superclass, out, visited);
        }
        final Class<?>[] interfaces = clazz.getInterfaces();
        for (int i = 0; i < interfaces.length; ++i) {
            final Class<?> iface = interfaces[i];
            if (!visited.containsKey(iface)) {
                out.add(internalName(iface));
                visited.put(iface, iface);
                collectSupertypes(iface, out, visited);
            }
        }
    }

    /**
     * Dots become slashes; array names keep their descriptor form, so "[Ljava.lang.String;"
     * becomes "[Ljava/lang/String;".
     */
    private static String internalName(final Class clazz) {
        return clazz.getName().replace('.', '/');
    }

    // Decodes and caches an encrypted string constant.
    private static String decodeString(final int encIndex, final int key) {
        // The slot is encIndex XORed with 0x3EFC and kept to 16 bits: an encIndex equal to 0x3EFC
        // selects slot 0, and one more selects slot 1.
        final int idx = (encIndex ^ 0x3EFC) & 0xFFFF;
        // Each constant is decoded at most once per slot; later calls return the cached instance.
        if (decodedStrings[idx] == null) {
            // Works on a copy of the chars, so the encoded array entry stays unchanged.
            final char[] chars = NameRemapper.encodedStrings[idx].toCharArray();
            int xorBase = 247;
            // The low byte of the first char picks xorBase from the table below; a low byte of 255
            // matches no case and keeps the initial 247. An empty encoded string throws here. The
            // first char is still decoded by the loop like every other char.
            switch (chars[0] & 0xFF) {
                case 0: {
                    xorBase = 227;
                    break;
                }
                case 1: {
                    xorBase = 119;
                    break;
                }
                case 2: {
                    xorBase = 184;
                    break;
                }
                case 3: {
                    xorBase = 245;
                    break;
                }
                case 4: {
                    xorBase = 179;
                    break;
                }
                case 5: {
                    xorBase = 4;
                    break;
                }
                case 6: {
                    xorBase = 16;
                    break;
                }
                case 7: {
                    xorBase = 192;
                    break;
                }
                case 8: {
                    xorBase = 77;
                    break;
                }
                case 9: {
                    xorBase = 10;
                    break;
                }
                case 10: {
                    xorBase = 175;
                    break;
                }
                case 11: {
                    xorBase = 40;
                    break;
                }
                case 12: {
                    xorBase = 28;
                    break;
                }
                case 13: {
                    xorBase = 85;
                    break;
                }
                case 14: {
                    xorBase = 55;
                    break;
                }
                case 15: {
                    xorBase = 178;
                    break;
                }
                case 16: {
                    xorBase = 87;
                    break;
                }
                case 17: {
                    xorBase = 20;
                    break;
                }
                case 18: {
                    xorBase = 97;
                    break;
                }
                case 19: {
                    xorBase = 242;
                    break;
                }
                case 20: {
                    xorBase = 86;
                    break;
                }
                case 21: {
                    xorBase = 129;
                    break;
                }
                case 22: {
                    xorBase = 222;
                    break;
                }
                case 23: {
                    xorBase = 200;
                    break;
                }
                case 24: {
                    xorBase = 82;
                    break;
                }
                case 25: {
                    xorBase = 73;
                    break;
                }
                case 26: {
                    xorBase = 226;
                    break;
                }
                case 27: {
                    xorBase = 237;
                    break;
                }
                case 28: {
                    xorBase = 60;
                    break;
                }
                case 29: {
                    xorBase = 252;
                    break;
                }
                case 30: {
                    xorBase = 154;
                    break;
                }
                case 31: {
                    xorBase = 19;
                    break;
                }
                case 32: {
                    xorBase = 183;
                    break;
                }
                case 33: {
                    xorBase = 180;
                    break;
                }
                case 34: {
                    xorBase = 110;
                    break;
                }
                case 35: {
                    xorBase = 131;
                    break;
                }
                case 36: {
                    xorBase = 38;
                    break;
                }
                case 37: {
                    xorBase = 35;
                    break;
                }
                case 38: {
                    xorBase = 48;
                    break;
                }
                case 39: {
                    xorBase = 171;
                    break;
                }
                case 40: {
                    xorBase = 66;
                    break;
                }
                case 41: {
                    xorBase = 162;
                    break;
                }
                case 42: {
                    xorBase = 113;
                    break;
                }
                case 43: {
                    xorBase = 108;
                    break;
                }
                case 44: {
                    xorBase = 101;
                    break;
                }
                case 45: {
                    xorBase = 6;
                    break;
                }
                case 46: {
                    xorBase = 135;
                    break;
                }
                case 47: {
                    xorBase = 88;
                    break;
                }
                case 48: {
                    xorBase = 49;
                    break;
                }
                case 49: {
                    xorBase = 112;
                    break;
                }
                case 50: {
                    xorBase = 57;
                    break;
                }
                case 51: {
                    xorBase = 62;
                    break;
                }
                case 52: {
                    xorBase = 30;
                    break;
                }
                case 53: {
                    xorBase = 98;
                    break;
                }
                case 54: {
                    xorBase = 7;
                    break;
                }
                case 55: {
                    xorBase = 196;
                    break;
                }
                case 56: {
                    xorBase = 153;
                    break;
                }
                case 57: {
                    xorBase = 134;
                    break;
                }
                case 58: {
                    xorBase = 240;
                    break;
                }
                case 59: {
                    xorBase = 33;
                    break;
                }
                case 60: {
                    xorBase = 231;
                    break;
                }
                case 61: {
                    xorBase = 78;
                    break;
                }
                case 62: {
                    xorBase = 198;
                    break;
                }
                case 63: {
                    xorBase = 217;
                    break;
                }
                case 64: {
                    xorBase = 105;
                    break;
                }
                case 65: {
                    xorBase = 67;
                    break;
                }
                case 66: {
                    xorBase = 230;
                    break;
                }
                case 67: {
                    xorBase = 102;
                    break;
                }
                case 68: {
                    xorBase = 50;
                    break;
                }
                case 69: {
                    xorBase = 141;
                    break;
                }
                case 70: {
                    xorBase = 70;
                    break;
                }
                case 71: {
                    xorBase = 94;
                    break;
                }
                case 72: {
                    xorBase = 151;
                    break;
                }
                case 73: {
                    xorBase = 160;
                    break;
                }
                case 74: {
                    xorBase = 203;
                    break;
                }
                case 75: {
                    xorBase = 165;
                    break;
                }
                case 76: {
                    xorBase = 104;
                    break;
                }
                case 77: {
                    xorBase = 218;
                    break;
                }
                case 78: {
                    xorBase = 155;
                    break;
                }
                case 79: {
                    xorBase = 161;
                    break;
                }
                case 80: {
                    xorBase = 206;
                    break;
                }
                case 81: {
                    xorBase = 188;
                    break;
                }
                case 82: {
                    xorBase = 121;
                    break;
                }
                case 83: {
                    xorBase = 71;
                    break;
                }
                case 84: {
                    xorBase = 136;
                    break;
                }
                case 85: {
                    xorBase = 96;
                    break;
                }
                case 86: {
                    xorBase = 15;
                    break;
                }
                case 87: {
                    xorBase = 9;
                    break;
                }
                case 88: {
                    xorBase = 65;
                    break;
                }
                case 89: {
                    xorBase = 253;
                    break;
                }
                case 90: {
                    xorBase = 44;
                    break;
                }
                case 91: {
                    xorBase = 157;
                    break;
                }
                case 92: {
                    xorBase = 189;
                    break;
                }
                case 93: {
                    xorBase = 83;
                    break;
                }
                case 94: {
                    xorBase = 13;
                    break;
                }
                case 95: {
                    xorBase = 95;
                    break;
                }
                case 96: {
                    xorBase = 190;
                    break;
                }
                case 97: {
                    xorBase = 17;
                    break;
                }
                case 98: {
                    xorBase = 167;
                    break;
                }
                case 99: {
                    xorBase = 223;
                    break;
                }
                case 100: {
                    xorBase = 199;
                    break;
                }
                case 101: {
                    xorBase = 117;
                    break;
                }
                case 102: {
                    xorBase = 166;
                    break;
                }
                case 103: {
                    xorBase = 164;
                    break;
                }
                case 104: {
                    xorBase = 100;
                    break;
                }
                case 105: {
                    xorBase = 143;
                    break;
                }
                case 106: {
                    xorBase = 248;
                    break;
                }
                case 107: {
                    xorBase = 45;
                    break;
                }
                case 108: {
                    xorBase = 243;
                    break;
                }
                case 109: {
                    xorBase = 148;
                    break;
                }
                case 110: {
                    xorBase = 26;
                    break;
                }
                case 111: {
                    xorBase = 89;
                    break;
                }
                case 112: {
                    xorBase = 187;
                    break;
                }
                case 113: {
                    xorBase = 224;
                    break;
                }
                case 114: {
                    xorBase = 122;
                    break;
                }
                case 115: {
                    xorBase = 255;
                    break;
                }
                case 116: {
                    xorBase = 147;
                    break;
                }
                case 117: {
                    xorBase = 220;
                    break;
                }
                case 118: {
                    xorBase = 195;
                    break;
                }
                case 119: {
                    xorBase = 140;
                    break;
                }
                case 120: {
                    xorBase = 221;
                    break;
                }
                case 121: {
                    xorBase = 22;
                    break;
                }
                case 122: {
                    xorBase = 133;
                    break;
                }
                case 123: {
                    xorBase = 61;
                    break;
                }
                case 124: {
                    xorBase = 21;
                    break;
                }
                case 125: {
                    xorBase = 52;
                    break;
                }
                case 126: {
                    xorBase = 205;
                    break;
                }
                case 127: {
                    xorBase = 185;
                    break;
                }
                case 128: {
                    xorBase = 149;
                    break;
                }
                case 129: {
                    xorBase = 142;
                    break;
                }
                case 130: {
                    xorBase = 197;
                    break;
                }
                case 131: {
                    xorBase = 159;
                    break;
                }
                case 132: {
                    xorBase = 127;
                    break;
                }
                case 133: {
                    xorBase = 42;
                    break;
                }
                case 134: {
                    xorBase = 46;
                    break;
                }
                case 135: {
                    xorBase = 254;
                    break;
                }
                case 136: {
                    xorBase = 114;
                    break;
                }
                case 137: {
                    xorBase = 14;
                    break;
                }
                case 138: {
                    xorBase = 238;
                    break;
                }
                case 139: {
                    xorBase = 211;
                    break;
                }
                case 140: {
                    xorBase = 250;
                    break;
                }
                case 141: {
                    xorBase = 172;
                    break;
                }
                case 142: {
                    xorBase = 235;
                    break;
                }
                case 143: {
                    xorBase = 228;
                    break;
                }
                case 144: {
                    xorBase = 202;
                    break;
                }
                case 145: {
                    xorBase = 5;
                    break;
                }
                case 146: {
                    xorBase = 236;
                    break;
                }
                case 147: {
                    xorBase = 207;
                    break;
                }
                case 148: {
                    xorBase = 210;
                    break;
                }
                case 149: {
                    xorBase = 244;
                    break;
                }
                case 150: {
                    xorBase = 233;
                    break;
                }
                case 151: {
                    xorBase = 63;
                    break;
                }
                case 152: {
                    xorBase = 163;
                    break;
                }
                case 153: {
                    xorBase = 229;
                    break;
                }
                case 154: {
                    xorBase = 225;
                    break;
                }
                case 155: {
                    xorBase = 106;
                    break;
                }
                case 156: {
                    xorBase = 58;
                    break;
                }
                case 157: {
                    xorBase = 24;
                    break;
                }
                case 158: {
                    xorBase = 56;
                    break;
                }
                case 159: {
                    xorBase = 194;
                    break;
                }
                case 160: {
                    xorBase = 193;
                    break;
                }
                case 161: {
                    xorBase = 116;
                    break;
                }
                case 162: {
                    xorBase = 37;
                    break;
                }
                case 163: {
                    xorBase = 146;
                    break;
                }
                case 164: {
                    xorBase = 128;
                    break;
                }
                case 165: {
                    xorBase = 126;
                    break;
                }
                case 166: {
                    xorBase = 111;
                    break;
                }
                case 167: {
                    xorBase = 150;
                    break;
                }
                case 168: {
                    xorBase = 47;
                    break;
                }
                case 169: {
                    xorBase = 81;
                    break;
                }
                case 170: {
                    xorBase = 249;
                    break;
                }
                case 171: {
                    xorBase = 59;
                    break;
                }
                case 172: {
                    xorBase = 25;
                    break;
                }
                case 173: {
                    xorBase = 241;
                    break;
                }
                case 174: {
                    xorBase = 209;
                    break;
                }
                case 175: {
                    xorBase = 215;
                    break;
                }
                case 176: {
                    xorBase = 34;
                    break;
                }
                case 177: {
                    xorBase = 213;
                    break;
                }
                case 178: {
                    xorBase = 251;
                    break;
                }
                case 179: {
                    xorBase = 23;
                    break;
                }
                case 180: {
                    xorBase = 41;
                    break;
                }
                case 181: {
                    xorBase = 107;
                    break;
                }
                case 182: {
                    xorBase = 68;
                    break;
                }
                case 183: {
                    xorBase = 216;
                    break;
                }
                case 184: {
                    xorBase = 138;
                    break;
                }
                case 185: {
                    xorBase = 246;
                    break;
                }
                case 186: {
                    xorBase = 99;
                    break;
                }
                case 187: {
                    xorBase = 51;
                    break;
                }
                case 188: {
                    xorBase = 115;
                    break;
                }
                case 189: {
                    xorBase = 177;
                    break;
                }
                case 190: {
                    xorBase = 234;
                    break;
                }
                case 191: {
                    xorBase = 123;
                    break;
                }
                case 192: {
                    xorBase = 69;
                    break;
                }
                case 193: {
                    xorBase = 124;
                    break;
                }
                case 194: {
                    xorBase = 1;
                    break;
                }
                case 195: {
                    xorBase = 201;
                    break;
                }
                case 196: {
                    xorBase = 84;
                    break;
                }
                case 197: {
                    xorBase = 125;
                    break;
                }
                case 198: {
                    xorBase = 53;
                    break;
                }
                case 199: {
                    xorBase = 36;
                    break;
                }
                case 200: {
                    xorBase = 176;
                    break;
                }
                case 201: {
                    xorBase = 39;
                    break;
                }
                case 202: {
                    xorBase = 93;
                    break;
                }
                case 203: {
                    xorBase = 144;
                    break;
                }
                case 204: {
                    xorBase = 181;
                    break;
                }
                case 205: {
                    xorBase = 182;
                    break;
                }
                case 206: {
                    xorBase = 109;
                    break;
                }
                case 207: {
                    xorBase = 239;
                    break;
                }
                case 208: {
                    xorBase = 120;
                    break;
                }
                case 209: {
                    xorBase = 137;
                    break;
                }
                case 210: {
                    xorBase = 12;
                    break;
                }
                case 211: {
                    xorBase = 139;
                    break;
                }
                case 212: {
                    xorBase = 232;
                    break;
                }
                case 213: {
                    xorBase = 168;
                    break;
                }
                case 214: {
                    xorBase = 54;
                    break;
                }
                case 215: {
                    xorBase = 27;
                    break;
                }
                case 216: {
                    xorBase = 43;
                    break;
                }
                case 217: {
                    xorBase = 132;
                    break;
                }
                case 218: {
                    xorBase = 208;
                    break;
                }
                case 219: {
                    xorBase = 186;
                    break;
                }
                case 220: {
                    xorBase = 145;
                    break;
                }
                case 221: {
                    xorBase = 92;
                    break;
                }
                case 222: {
                    xorBase = 191;
                    break;
                }
                case 223: {
                    xorBase = 214;
                    break;
                }
                case 224: {
                    xorBase = 8;
                    break;
                }
                case 225: {
                    xorBase = 103;
                    break;
                }
                case 226: {
                    xorBase = 0;
                    break;
                }
                case 227: {
                    xorBase = 76;
                    break;
                }
                case 228: {
                    xorBase = 32;
                    break;
                }
                case 229: {
                    xorBase = 174;
                    break;
                }
                case 230: {
                    xorBase = 80;
                    break;
                }
                case 231: {
                    xorBase = 90;
                    break;
                }
                case 232: {
                    xorBase = 130;
                    break;
                }
                case 233: {
                    xorBase = 152;
                    break;
                }
                case 234: {
                    xorBase = 75;
                    break;
                }
                case 235: {
                    xorBase = 2;
                    break;
                }
                case 236: {
                    xorBase = 64;
                    break;
                }
                case 237: {
                    xorBase = 91;
                    break;
                }
                case 238: {
                    xorBase = 18;
                    break;
                }
                case 239: {
                    xorBase = 156;
                    break;
                }
                case 240: {
                    xorBase = 118;
                    break;
                }
                case 241: {
                    xorBase = 3;
                    break;
                }
                case 242: {
                    xorBase = 72;
                    break;
                }
                case 243: {
                    xorBase = 219;
                    break;
                }
                case 244: {
                    xorBase = 29;
                    break;
                }
                case 245: {
                    xorBase = 204;
                    break;
                }
                case 246: {
                    xorBase = 74;
                    break;
                }
                case 247: {
                    xorBase = 158;
                    break;
                }
                case 248: {
                    xorBase = 173;
                    break;
                }
                case 249: {
                    xorBase = 31;
                    break;
                }
                case 250: {
                    xorBase = 169;
                    break;
                }
                case 251: {
                    xorBase = 11;
                    break;
                }
                case 252: {
                    xorBase = 79;
                    break;
                }
                case 253: {
                    xorBase = 170;
                    break;
                }
                case 254: {
                    xorBase = 212;
                    break;
                }
            }
            final int xorByte = xorBase;
            // Two 8-bit seeds come from the key's low byte and its second byte, each minus xorBase
            // and wrapped into 0 to 255. Example: key 0x1234 with xorBase 0x40 gives roll0 = 0x34
            // - 0x40 = -12, so 244, and roll2 = 0x12 - 0x40 = -46, so 210.
            int roll0 = (key & 0xFF) - xorByte;
            if (roll0 < 0) {
                roll0 += 256;
            }
            int roll2 = ((key & 0xFFFF) >>> 8) - xorByte;
            if (roll2 < 0) {
                roll2 += 256;
            }
            // Even positions use the roll0 stream and odd positions the roll2 stream. Each stream
            // is an 8-bit value rotated right by 3 and then XORed with the char just decoded, so
            // every char depends on all earlier decoded chars at the same parity. Only the low
            // byte of each char is changed.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] ^= (char)roll0;
                    // Example: roll0 0xF4 rotates to 0x9E (0x1E from the right shift, 0x80 from
                    // the masked left shift); after decoding 'a' (0x61) the next even seed is 0x9E
                    // ^ 0x61 = 0xFF.
                    roll0 = ((roll0 >>> 3 | roll0 << 5) ^ chars[i]) & 0xFF;
                }
                else {
                    chars[i] ^= (char)roll2;
                    roll2 = ((roll2 >>> 3 | roll2 << 5) ^ chars[i]) & 0xFF;
                }
            }
            // Interning makes equal decoded constants share one instance, which is then stored in
            // the slot for all later calls.
            decodedStrings[idx] = new String(chars).intern();
        }
        return decodedStrings[idx];
    }
}
