/*
 * Holds application-wide settings as mutable static fields with built-in defaults, plus a string
 * table built once when the class initializes and indexed everywhere else in the class.
 * load(PropertyMap) overwrites most settings from a map. It also parses text rules into step
 * thresholds, named ranges, named values and group memberships, and fills four optional label
 * configurations that the typed getters and the target-based dispatchers read back. A second part
 * works on the shared entries list: it finds the selected shape, finds shapes by a name property,
 * and pairs shapes through a tag cache. Callers must mark that cache dirty after they change
 * shapes. The format helpers round results to thousandths and turn them into display text.
 */
package unnamed;

import geometry.Angles;
import geometry.Point3;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so every setting is one process-wide value that any caller can read or
 * overwrite directly. Nothing here resets a field to its default once load has changed it.
 */
public class AppSettings {

    /**
     * Base defaults. defaultDistTol seeds the starting value of many tolerance and step fields
     * below, so changing it shifts those starting values but not anything load has already set.
     */
    public static final double defaultAngleTol = 0.03;
    public static final double defaultDistTol = 0.01;
    public static final double defaultStep = 0.05;
    public static final double defaultLimit = 0.05;

    public static final double unitScale = 1.0;
    public static final double UNIT = 1.0;
    public static final double DEFAULT_FRACTION = 0.5;

    /**
     * Because UNIT is 1.0, this is 20.0. It is only the starting value of rangeLimit.
     */
    public static final double MAX_VALUE_DEFAULT = 20.0 * UNIT;
    public static final boolean ENABLED_DEFAULT = true;
    public static final int MAX_DEPTH = 3;

    public static final double SCALE_MM = 1000.0;
    public static final double DEG_TO_RAD = Math.PI / 180.0;
    /**
     * About 0.99985. It is computed once from DEG_TO_RAD, so it has to be declared after that
     * constant.
     */
    public static final double cosOneDegree = Math.cos(1.0 * DEG_TO_RAD);

    /**
     * Same value as defaultStep, 0.05.
     */
    public static final double EPSILON = defaultStep;

    /**
     * Each of these finals gets its value exactly once, in the static block below. The compiler
     * needs every one to be assigned there before the block ends.
     */
    public static final String TEXT_01, TEXT_02, TEXT_03, TEXT_04, TEXT_05, TEXT_06, TEXT_07, TEXT_08, TEXT_09,
            TEXT_10, TEXT_11, TEXT_12, TEXT_13, TEXT_14, TEXT_15, TEXT_16, TEXT_17, TEXT_18, TEXT_19, TEXT_20,
            TEXT_21, TEXT_22, TEXT_23, TEXT_24, TEXT_25, TEXT_26, TEXT_27, TEXT_28, TEXT_29, TEXT_30, TEXT_31,
            TEXT_32, TEXT_33, TEXT_34, TEXT_35;
    public static final String TEXT_36, TEXT_37, TEXT_38, TEXT_39, TEXT_40, TEXT_41, TEXT_42, TEXT_43, TEXT_44,
            TEXT_45, TEXT_46, TEXT_47, TEXT_48, TEXT_49, TEXT_50, TEXT_51, TEXT_52, TEXT_53, TEXT_54, TEXT_55;
    /**
     * Has the same value, 18, as the literal fallback returned by the get*Size methods when no
     * size is configured.
     */
    public static final int DEFAULT_SIZE = 18;
    public static final String TEXT_56, TEXT_57, TEXT_58, TEXT_59, TEXT_60, TEXT_61, TEXT_62, TEXT_63, TEXT_64;
    public static final String TEXT_65, TEXT_66, TEXT_67, TEXT_68;

    /**
     * Table of decoded strings. Every key lookup, marker test and label in this class picks an
     * entry by position, so the order in which the static block fills it must stay fixed.
     */
    private static final String[] strings;

    // Decodes the packed string table: two blocks of length-prefixed, XOR-masked chunks
    static {
        // Fixed capacity. The two blocks together must produce at most this many chunks, or the
        // store below throws ArrayIndexOutOfBoundsException. Slots left unfilled stay null.
        String[] table = new String[377];
        int count = 0;
        String data = "";
        int length = data.length();
        // Length of the first chunk. Each later chunk's length is read from the character that
        // sits right after the previous chunk.
        int chunkLength = '\u001a';
        // Starts one before the data because the loop increments pos first. This also steps over
        // the length character that precedes every chunk after the first.
        int pos = -1;
        int key = 110;
        boolean lastBlock = false;
        // Runs through the first block and then the second. It only ends when the second block has
        // no characters left after its last chunk.
        while (true) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // Each character is XORed with the block key and with one of seven values picked
                // by its position modulo 7. A chunk longer than seven characters reuses the
                // pattern from its start.
                chars[j] ^= key ^ switch (j % 7) {
                    case 0 -> 2;
                    case 1 -> 42;
                    case 2 -> 55;
                    case 3 -> 40;
                    case 4 -> 126;
                    case 5 -> 116;
                    default -> 31;
                };
            }
            // Entries are interned and stored in decoding order. Interning is what lets rangeFor
            // compare type strings by identity.
            table[count++] = new String(chars).intern();
            // Advances past the chunk just read. If data remains, the character at that position
            // becomes the next chunk's length, and the next pass's increment skips over it.
            if ((pos += chunkLength) < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastBlock)
                break;
            // The second block is processed with its own first chunk length and key. pos goes back
            // to -1 for the same pre-increment reason as before.
            lastBlock = true;
            data = "";
            length = data.length();
            chunkLength = '"';
            pos = -1;
            key = 66;
        }
        strings = table;
        // Each constant takes one fixed table slot. These assignments can run in any order, but
        // they must come after the loop has filled the table.
        TEXT_64 = table[174];
        TEXT_16 = table[276];
        TEXT_40 = table[51];
        TEXT_30 = table[149];
        TEXT_02 = table[253];
        TEXT_09 = table[155];
        TEXT_67 = table[227];
        TEXT_12 = table[232];
        TEXT_05 = table[121];
        TEXT_36 = table[169];
        TEXT_11 = table[359];
        TEXT_13 = table[265];
        TEXT_41 = table[369];
        TEXT_59 = table[234];
        TEXT_47 = table[120];
        TEXT_65 = table[131];
        TEXT_07 = table[142];
        TEXT_55 = table[93];
        TEXT_56 = table[124];
        TEXT_66 = table[274];
        TEXT_38 = table[2];
        TEXT_48 = table[42];
        TEXT_68 = table[139];
        TEXT_51 = table[243];
        TEXT_57 = table[33];
        TEXT_49 = table[298];
        TEXT_53 = table[347];
        TEXT_24 = table[219];
        TEXT_31 = table[199];
        TEXT_43 = table[312];
        TEXT_26 = table[241];
        TEXT_32 = table[78];
        TEXT_33 = table[260];
        TEXT_10 = table[79];
        TEXT_29 = table[353];
        TEXT_23 = table[188];
        TEXT_52 = table[293];
        TEXT_34 = table[15];
        TEXT_18 = table[360];
        TEXT_20 = table[358];
        TEXT_17 = table[110];
        TEXT_54 = table[223];
        TEXT_06 = table[134];
        TEXT_58 = table[370];
        TEXT_01 = table[197];
        TEXT_50 = table[168];
        TEXT_25 = table[317];
        TEXT_42 = table[318];
        TEXT_37 = table[29];
        TEXT_45 = table[156];
        TEXT_44 = table[140];
        TEXT_19 = table[236];
        TEXT_03 = table[354];
        TEXT_46 = table[49];
        TEXT_27 = table[284];
        TEXT_39 = table[333];
        TEXT_62 = table[320];
        TEXT_63 = table[52];
        TEXT_14 = table[194];
        TEXT_08 = table[348];
        TEXT_61 = table[310];
        TEXT_28 = table[48];
        TEXT_35 = table[39];
        TEXT_15 = table[112];
        TEXT_21 = table[374];
        TEXT_22 = table[77];
        TEXT_60 = table[362];
        TEXT_04 = table[66];
    }

    /**
     * Mutable copies of the tolerance defaults. load overwrites them only when their keys are
     * present, so earlier values otherwise carry over.
     */
    public static double tolerance1 = 0.03;
    public static double tolerance2 = 0.01;
    public static double tolerance3 = 0.05;
    public static double scaleFactor = 1.0;
    public static double tolerance4 = 0.05;

    /**
     * Null until load builds it from baseIncrement. Anything that reads it before load sees null.
     */
    public static ViewSet layout;

    /**
     * Parallel lists. Index i of stepValues belongs to index i of stepThresholds, and load keeps
     * the thresholds sorted in ascending order, which stepFor depends on.
     */
    public static List<Double> stepValues = new ArrayList<>();
    public static List<Double> stepThresholds = new ArrayList<>();

    public static double fineTolerance1 = defaultDistTol;
    public static double fineTolerance2 = defaultDistTol;

    public static boolean selectionEnabled = true;

    /**
     * Stored as absolute cosines so comparisons need no sign handling: about 0.643 for 50 degrees
     * and 0.940 for 20 degrees. load replaces them from angles given in degrees.
     */
    public static double cosLimit1 = Math.abs(Math.cos(50.0 * DEG_TO_RAD));
    public static double cosLimit2 = Math.abs(Math.cos(50.0 * DEG_TO_RAD));
    public static double cosLimit3 = Math.abs(Math.cos(20.0 * DEG_TO_RAD));

    public static double minSpacing = 5.0;
    public static double maxSpacing = 10.0;

    public static int bufferSize = 8192;

    public static boolean confirmationEnabled = false;

    public static boolean modeEnabled1 = true;
    public static boolean modeEnabled2 = true;
    public static boolean modeEnabled3 = true;
    public static boolean modeEnabled4 = true;

    /**
     * Four parallel per-mode groups follow: enable flag, multiplier, spread and multiplier range.
     * load can override each member of each group on its own.
     */
    public static int multiplier1 = 1;
    public static int multiplier2 = 1;
    public static int multiplier3 = 1;
    public static int multiplier4 = 1;

    public static double spread1 = 0.65;
    public static double spread2 = 0.65;
    public static double spread3 = 0.65;
    public static double spread4 = 0.65;

    public static int multiplierRange1 = 5;
    public static int multiplierRange2 = 5;
    public static int multiplierRange3 = 5;
    public static int multiplierRange4 = 5;

    /** The shapes' display defaults: handles, labels, dimensions, axes and guides shown, interpolation and drag. */
    public static boolean showHandles = true;
    public static boolean showLabels = true;
    public static boolean showDimensions = true;
    public static boolean showAxes = false;
    public static boolean showGuides = true;
    public static boolean interpolationStandard = true;
    public static boolean interpolationPlain = false;
    public static boolean dragSmooth = true;
    public static boolean dragStandard = false;

    /** Section shapes: faces filled, the distance a fitted point may lie off its plane, and their labels' look. */
    public static boolean SHOW_FILLED = true;
    public static double tolerance = defaultDistTol;
    public static java.awt.Color labelFontColor = java.awt.Color.BLACK;
    public static java.awt.Color labelBackColor = java.awt.Color.WHITE;
    public static java.awt.Color labelLineColor = java.awt.Color.DARK_GRAY;
    public static float labelLineWidth = 1F;
    public static boolean labelUseFont = true;
    public static float labelBorderWidth = 1F;
    public static float labelHaloWidth = 0F;
    public static float labelSpacing = 2F;

    /** Panels: how far a set size may be from the measured one, how far coplanar panels may lie apart, border and
     * frame margins, and how images are mapped and lit on panels and on transform frames. */
    public static double sizeTolerance = defaultDistTol;
    public static double coplanarTolerance = defaultDistTol;
    public static double borderWidth = 0.02;
    public static double borderGap = 0.01;
    public static double frameMargin = 0.05;
    public static PropertyMap imageSettings = new PropertyMap();
    public static double panelScaleX = 1.0;
    public static double panelScaleY = 1.0;
    public static double panelShiftX = 0.0;
    public static double panelShiftY = 0.0;
    public static boolean panelCastShadow = true;
    public static double panelAmbient = 0.3;
    public static double panelDiffuse = 0.8;
    public static double panelSpecular = 0.1;
    public static double transformScaleX = 1.0;
    public static double transformScaleY = 1.0;
    public static double transformShiftX = 0.0;
    public static double transformShiftY = 0.0;
    public static boolean transformCastShadow = false;
    public static double transformAmbient = 0.5;
    public static double transformDiffuse = 0.6;
    public static double transformSpecular = 0.0;

    /** Surfaces: the margin and tolerance of fitting to an image, the height range between paired surfaces, and how
     * their parts are exported. */
    public static double fitMargin = 0.02;
    public static double fitTolerance = defaultDistTol;
    public static double rangeFactor = 1.0;
    /**
     * Starts at MAX_VALUE_DEFAULT, 20.0.
     */
    public static double rangeLimit = MAX_VALUE_DEFAULT;
    public static int exportQuality = 2;
    public static double exportDecimation = 0.0;
    public static int exportSmoothing = 0;
    public static double exportPadding = 0.0;
    public static boolean exportColors = true;
    public static boolean exportUv = true;
    public static boolean exportMaterial = true;
    public static boolean exportCompressed = false;

    /**
     * While this is null, isMemberOf accepts every group and tag, and groupsContaining returns
     * null. load sets a map when group definitions are present.
     */
    public static Map<String, List<String>> groupMembers = null;

    /**
     * Keys in these three maps are stored lowercased by load. The lookups lowercase their ids the
     * same way, so matching ignores case.
     */
    public static Map<String, ParamRange> ranges = new HashMap<>();
    public static Map<String, Angles> rangeByName = new HashMap<>();
    public static Map<String, Double> valueByName = new HashMap<>();

    public static double stepSize1 = defaultDistTol;
    public static double stepSize2 = defaultDistTol;

    /**
     * Half-width of the fallback range that rangeFor returns for ids without a configured
     * ParamRange.
     */
    private static double defaultHalfWidth = 0.02;
    /**
     * One shared instance. load may change its x and y in place or swap in a new object, and
     * rangeOf hands this same object to its callers.
     */
    private static Angles defaultRange = new Angles(-defaultStep, defaultStep);

    public static double limit = defaultLimit;

    public static double growthRate1 = 0.02;
    public static double growthRate2 = 0.02;
    public static double growthRate3 = 0.02;
    public static double growthRate4 = 0.02;

    public static double maxValue1 = 1.5;
    public static double maxValue2 = 1.5;
    public static double maxValue3 = 0.8;
    public static double maxValue4 = 0.8;
    public static double maxValue5 = 1.5;
    public static double maxValue6 = 2.5;
    public static double maxValue7 = 0.8;
    public static double maxValue8 = 2.0;
    public static double maxValue9 = 1.5;
    public static double maxValue10 = 1.5;
    public static double maxValue11 = 0.8;
    public static double maxValue12 = 0.8;
    public static double maxValue13 = 1.5;
    public static double maxValue14 = 1.5;
    public static double maxValue15 = 1.5;
    public static double maxValue16 = 1.5;
    public static double maxValue17 = 1.5;
    public static double maxValue18 = 1.5;
    public static double maxValue19 = 1.5;
    public static double maxValue20 = 1.5;
    public static double maxValue21 = 2.0;
    public static double maxValue22 = 1.3;
    public static double maxValue23 = 0.8;
    public static double maxValue24 = 0.8;
    public static double maxValue25 = 1.0;
    public static double defaultAngle = 0.010000736613927507;

    /**
     * One degree in radians, about 0.01745. load sets it from a degree value.
     */
    public static double angleStep = 1.0 * DEG_TO_RAD;
    public static double valueStep = 0.05;
    public static double fineValueStep = 0.005;
    public static double angleTolerance = 0.010000736613927507;
    public static double distanceTolerance = 0.01;
    public static double baseIncrement = 0.001;

    public static int stepCount = 100;

    /**
     * These initializers index the string table, so they only work because the static block
     * appears earlier in the class. Static initialization runs in textual order.
     */
    public static String displayText1 = strings[22];
    public static String displayText2 = strings[69];
    public static String displayText3 = strings[30];
    public static String displayText4 = strings[70];
    public static String displayText5 = strings[145];
    public static String displayText6 = strings[72];

    public static int weight = 3;
    public static boolean adjustEnabled = true;

    public static double smallOffset = 0.003;
    public static boolean transformEnabled = false;
    public static double transformMin = 5.0;
    public static double transformMax = 20.0;
    public static double transformStep = 0.1;
    public static double transformFineStep = 0.015;
    public static int transformCount = 60;
    public static double cleanupTolerance = 0.1;

    public static double cleanupFactor = 4.0;
    public static double cleanupRatio = 0.5;
    public static int iterations1 = 5;
    public static int iterations2 = 2;

    public static int iterations3 = 5;
    public static int iterations4 = 2;
    public static double coreTolerance = 0.05;
    public static double coreStep = 0.1;
    public static int coreLimit = 100;

    /**
     * RGB (0, 0.5, 0) by default. load rebuilds it from a Point3 when its key is present.
     */
    public static Color color = new Color(0f, 0.5f, 0f);

    /**
     * The four label configurations are each null until load finds a key for them. Their getters
     * return null, true or 18 while the map is null.
     */
    public static String[] primaryNames = null;
    public static PropertyMap primaryConfig = null;

    public static String[] quaternaryNames = null;
    public static PropertyMap quaternaryConfig = null;

    public static String[] secondaryNames = null;
    public static PropertyMap secondaryConfig = null;

    public static String[] tertiaryNames = null;
    public static PropertyMap tertiaryConfig = null;

    public static boolean labelsVisible = true;
    public static boolean labelsAligned = true;
    public static double labelOffset = 0.002;

    /**
     * Replaced as a whole by load. getRawFor reads raw text from whatever map was loaded last.
     */
    public static PropertyMap config = new PropertyMap();
    public static String[] entryNames = null;
    public static String[] entryValues = null;
    public static boolean extraEnabled = true;
    /**
     * Evaluated once, when the class initializes.
     */
    public static boolean debugMode = ExportFormat.DebugMode.isEnabled();
    public static boolean extendedMode = false;

    /**
     * Groups searched by findSelected, findByName and rebuildCache. After changing shapes here,
     * call invalidateCache so that findPair sees the change.
     */
    public static List<ShapeGroup> entries = new ArrayList<>();
    /**
     * Maps a pairing tag to a two-slot array holding the shapes that share it.
     */
    private static Map<String, Shape[]> pairCache = new HashMap<>();
    /**
     * Starts true so that the first findPair builds the cache.
     */
    private static boolean cacheDirty = true;

    /**
     * Walks the ascending thresholds and returns the step at the first threshold that is greater
     * than or equal to v. With thresholds [1.0, 5.0] and steps [0.01, 0.05], v = 0.5 gives 0.01
     * and v = 3 gives 0.05.
     */
    public static double stepFor(double v) {
        Iterator<Double> ti = stepThresholds.iterator();
        int i = 0;
        while (ti.hasNext()) {
            double t = ti.next();
            if (v <= t) {
                return stepValues.get(i);
            }
            i++;
        }
        // A v above every threshold gets the last step, so v = 10 also gives 0.05. With no rules
        // loaded the list is empty and get(-1) throws IndexOutOfBoundsException.
        return stepValues.get(stepValues.size() - 1);
    }

    /**
     * Uses the step picked by stepFor as a half-width. A step of 0.05 gives the range (-0.05,
     * 0.05).
     */
    public static Angles symmetricRange(double v) {
        double a = stepFor(v);
        return new Angles(-a, a);
    }

    // ========== Text utilities ==========

    public static String stripMarkers(String s) {
        // Removes every literal occurrence of two table strings. String.replace matches plain
        // text, not a regex.
        return s.replace(strings[107], "").replace(strings[95], "");
    }

    /**
     * Each of these eight tests checks for a literal substring taken from one fixed table slot. A
     * null argument throws NullPointerException.
     */
    public static boolean hasFirstMarker(String s) {
        return s.contains(strings[356]);
    }

    public static boolean hasSecondMarker(String s) {
        return s.contains(strings[224]);
    }

    public static boolean hasThirdMarker(String s) {
        return s.contains(strings[325]);
    }

    public static boolean hasFourthMarker(String s) {
        return s.contains(strings[237]);
    }

    public static boolean hasFifthMarker(String s) {
        return s.contains(strings[100]);
    }

    public static boolean hasSixthMarker(String s) {
        return s.contains(strings[46]);
    }

    public static boolean hasSeventhMarker(String s) {
        return s.contains(strings[16]);
    }

    public static boolean hasEighthMarker(String s) {
        return s.contains(strings[341]);
    }

    // ========== Group membership ==========

    private static boolean isMemberOf(String group, String tag) {
        // With no groups configured, every shape counts as a member of every group.
        if (groupMembers == null)
            return true;
        List<String> list = groupMembers.get(group);
        // Once groups exist, a group that is unknown or has no members matches nothing.
        if (CollectionUtils.isEmpty(list))
            return false;
        for (String s : list) {
            // Tags match regardless of case.
            if (s.equalsIgnoreCase(tag))
                return true;
        }
        return false;
    }

    public static boolean matchesGroup(String group, Shape a) {
        // A null shape never matches. Otherwise the shape's category is the tag that is checked.
        if (a == null)
            return false;
        return isMemberOf(group, a.getCategory());
    }

    public static List<String> groupsContaining(String tag) {
        // Returns null when no groups are configured and an empty list when groups exist but none
        // contains the tag, so callers can tell those two cases apart.
        if (groupMembers == null)
            return null;
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : groupMembers.entrySet()) {
            String group = e.getKey();
            List<String> members = e.getValue();
            if (CollectionUtils.isEmpty(members))
                continue;
            // List.contains uses equals, so unlike isMemberOf this match is case-sensitive.
            if (members.contains(tag)) {
                out.add(group);
            }
        }
        return out;
    }

    // ========== Pair relationship cache ==========

    public static void invalidateCache() {
        // Only sets the flag. The rebuild waits until the next findPair or rebuildCache call.
        cacheDirty = true;
    }

    public static void rebuildCache() {
        // Does nothing while the cache is current, so calling it repeatedly costs nothing until
        // invalidateCache is called.
        if (!cacheDirty)
            return;
        pairCache.clear();
        for (ShapeGroup entry : entries) {
            if (entry == null)
                continue;
            List<Shape> shapes = entry.getShapes();
            if (CollectionUtils.isEmpty(shapes))
                continue;
            for (Shape a : shapes) {
                // The tag comes from one property. If that is absent, a second property is used,
                // unless it equals the shape's own name, which would pair the shape only with
                // itself.
                String tag = (String) a.getProperty(strings[222]);
                if (tag == null) {
                    tag = (String) a.getProperty(strings[106]);
                    if (tag != null && tag.equals(a.getName())) {
                        tag = null;
                    }
                }
                if (tag == null)
                    continue;
                // The first shape seen with a tag creates the two-slot array for that tag.
                Shape[] pair = pairCache.get(tag);
                if (pair == null) {
                    pair = new Shape[] { null, null };
                    pairCache.put(tag, pair);
                }
                // The first shape with a tag goes into slot 0 and every later one into slot 1.
                // With three shapes A, B, C sharing a tag, the result is {A, C}.
                if (pair[0] == null) {
                    pair[0] = a;
                } else {
                    pair[1] = a;
                }
            }
        }
        // Clearing the flag after the loop means an exception partway through leaves the cache
        // marked dirty, so the next call rebuilds it.
        cacheDirty = false;
    }

    /**
     * Returns the other shape that shares the tag, building the cache first if it is dirty. A null
     * shape, a shape with no usable tag, or an unknown tag gives null.
     */
    public static Shape findPair(Shape a) {
        if (a == null)
            return null;
        if (cacheDirty) {
            rebuildCache();
        }
        String tag = (String) a.getProperty(strings[222]);
        if (tag == null) {
            tag = (String) a.getProperty(strings[88]);
            if (tag != null && tag.equals(a.getName())) {
                tag = null;
            }
        }
        if (tag == null)
            return null;
        Shape[] pair = pairCache.get(tag);
        if (pair == null)
            return null;
        // For the pair {A, B}, A gives B and B gives A. For {A, null}, A gives null. A shape that
        // is in neither slot gets slot 0.
        return pair[0] != a ? pair[0] : (pair[1] != a ? pair[1] : null);
    }

    /** The first selected shape, or null. */
    public static Shape findSelected() {
        // Unlike findByName, this does not skip null groups or null shape lists, so every entry
        // must be non-null with a non-null list.
        for (ShapeGroup entry : entries) {
            for (Shape shape : entry.getShapes()) {
                if (shape.isSelected()) {
                    return shape;
                }
            }
        }
        return null;
    }

    public static List<Shape> findByName(String name) {
        // Stays null when nothing matches. The list is created only at the first hit, so callers
        // must check for null rather than for an empty list.
        List<Shape> result = null;
        for (ShapeGroup entry : entries) {
            if (entry == null)
                continue;
            List<Shape> shapes = entry.getShapes();
            if (CollectionUtils.isEmpty(shapes))
                continue;
            for (Shape a : shapes) {
                // Matching is exact and case-sensitive on the value of one property. Shapes that
                // do not have that property never match.
                String n = (String) a.getProperty(strings[200]);
                if (n != null && n.equals(name)) {
                    if (result == null)
                        result = new ArrayList<>();
                    result.add(a);
                }
            }
        }
        return result;
    }

    // ========== Load configuration ==========

    public static void load(PropertyMap pm) {
        // The map is kept for later reads by getRawFor. Every setting whose key is missing keeps
        // its current value instead of going back to its default.
        config = pm;

        // Each override is guarded by containsKey and then read with a cast. The stored value must
        // have the cast type, or a ClassCastException stops the load partway through and leaves
        // earlier settings already changed.
        if (config.containsKey(strings[154]))
            coreStep = (Double) config.get(strings[198]);
        if (config.containsKey(strings[205]))
            cosLimit2 = Math.abs(Math.cos((Double) config.get(strings[371]) * Math.PI / 180.0));
        if (config.containsKey(strings[13]))
            cosLimit3 = Math.abs(Math.cos((Double) config.get(strings[262]) * Math.PI / 180.0));
        if (config.containsKey(strings[157]))
            cosLimit1 = Math.abs(Math.cos((Double) config.get(strings[127]) * Math.PI / 180.0));
        if (config.containsKey(strings[229]))
            maxSpacing = (Double) config.get(strings[231]);
        if (config.containsKey(strings[213]))
            minSpacing = (Double) config.get(strings[303]);
        if (config.containsKey(strings[328]))
            confirmationEnabled = (Boolean) config.get(strings[235]);
        if (config.containsKey(strings[204]))
            bufferSize = (Integer) config.get(strings[307]);
        if (config.containsKey(strings[53]))
            defaultHalfWidth = (Double) config.get(strings[0]);
        // Writes into the shared defaultRange object, so a range that rangeOf has already returned
        // to a caller changes too. A value of 0.1 gives (-0.1, 0.1).
        if (config.containsKey(strings[27])) {
            // This local shadows the limit field, which is set separately a few statements later.
            double limit = (Double) config.get(strings[158]);
            defaultRange.x = -limit;
            defaultRange.y = limit;
        }

        // Degrees times PI/180. For example, 0.5 becomes about 0.008727 radians.
        if (config.containsKey(strings[126]))
            defaultAngle = (Double) config.get(strings[313]) * Math.PI / 180.0;
        if (config.containsKey(strings[244]))
            angleStep = (Double) config.get(strings[176]) * Math.PI / 180.0;
        if (config.containsKey(strings[189]))
            limit = (Double) config.get(strings[171]);

        if (config.containsKey(strings[137]))
            valueStep = (Double) config.get(strings[254]);
        if (config.containsKey(strings[180]))
            fineValueStep = (Double) config.get(strings[321]);
        if (config.containsKey(strings[119]))
            angleTolerance = (Double) config.get(strings[211]) * Math.PI / 180.0;
        if (config.containsKey(strings[319]))
            distanceTolerance = (Double) config.get(strings[175]);

        if (config.containsKey(strings[90]))
            stepSize1 = (Double) config.get(strings[314]);
        if (config.containsKey(strings[101]))
            stepSize2 = (Double) config.get(strings[11]);
        if (config.containsKey(strings[28]))
            baseIncrement = (Double) config.get(strings[285]);
        if (config.containsKey(strings[94]))
            growthRate1 = (Double) config.get(strings[105]);
        if (config.containsKey(strings[87]))
            growthRate2 = (Double) config.get(strings[74]);
        if (config.containsKey(strings[271]))
            growthRate3 = (Double) config.get(strings[61]);
        if (config.containsKey(strings[367]))
            growthRate4 = (Double) config.get(strings[85]);
        if (config.containsKey(strings[240]))
            displayText1 = (String) config.get(strings[311]);
        if (config.containsKey(strings[150]))
            weight = (Integer) config.get(strings[330]);
        if (config.containsKey(strings[115]))
            smallOffset = (Double) config.get(strings[125]);
        if (config.containsKey(strings[167]))
            transformStep = (Double) config.get(strings[151]);
        if (config.containsKey(strings[160]))
            transformFineStep = (Double) config.get(strings[170]);
        // For these keys the PropertyMap typed getters supply a default instead of a raw cast. The
        // transform range keeps its current bounds as the fallback.
        if (config.containsKey(strings[71]))
            transformEnabled = config.getBoolean(strings[130], false);
        if (config.containsKey(strings[97]))
            transformMin = config.getDouble(strings[302], transformMin);
        if (config.containsKey(strings[54]))
            transformMax = config.getDouble(strings[76], transformMax);
        if (config.containsKey(strings[12]))
            transformCount = (Integer) config.get(strings[178]);
        if (config.containsKey(strings[342]))
            cleanupTolerance = (Double) config.get(strings[309]);
        if (config.containsKey(strings[288]))
            cleanupFactor = (Double) config.get(strings[43]);
        if (config.containsKey(strings[295]))
            cleanupRatio = (Double) config.get(strings[138]);
        if (config.containsKey(strings[334]))
            iterations1 = (Integer) config.get(strings[37]);
        if (config.containsKey(strings[136]))
            iterations2 = (Integer) config.get(strings[208]);
        if (config.containsKey(strings[146]))
            iterations3 = (Integer) config.get(strings[166]);
        if (config.containsKey(strings[63]))
            iterations4 = (Integer) config.get(strings[38]);
        if (config.containsKey(strings[278]))
            coreTolerance = (Double) config.get(strings[187]);
        if (config.containsKey(strings[25])) {
            // The three components of the Point3 become the red, green and blue of the new color.
            Point3 c = config.get(strings[24], Point3.class, new Point3(0f, 0.5882353f, 0f));
            color = new Color(c.getX(), c.getY(), c.getZ());
        }
        if (config.containsKey(strings[339]))
            coreLimit = (Integer) config.get(strings[210]);
        if (config.containsKey(strings[59]))
            adjustEnabled = (Boolean) config.get(strings[10]);

        if (config.containsKey(strings[296]))
            maxValue1 = (Double) config.get(strings[23]);
        if (config.containsKey(strings[239]))
            maxValue2 = (Double) config.get(strings[184]);
        if (config.containsKey(strings[249]))
            maxValue3 = (Double) config.get(strings[216]);
        if (config.containsKey(strings[91]))
            maxValue4 = (Double) config.get(strings[322]);
        if (config.containsKey(strings[99]))
            maxValue5 = (Double) config.get(strings[255]);
        if (config.containsKey(strings[363]))
            maxValue6 = (Double) config.get(strings[261]);
        if (config.containsKey(strings[89]))
            maxValue7 = (Double) config.get(strings[209]);
        if (config.containsKey(strings[84]))
            maxValue8 = (Double) config.get(strings[286]);
        if (config.containsKey(strings[247]))
            maxValue9 = (Double) config.get(strings[273]);
        if (config.containsKey(strings[62]))
            maxValue10 = (Double) config.get(strings[218]);
        if (config.containsKey(strings[324]))
            maxValue11 = (Double) config.get(strings[108]);
        if (config.containsKey(strings[207]))
            maxValue12 = (Double) config.get(strings[281]);
        if (config.containsKey(strings[201]))
            maxValue13 = (Double) config.get(strings[159]);
        if (config.containsKey(strings[329]))
            maxValue14 = (Double) config.get(strings[245]);
        if (config.containsKey(strings[44]))
            maxValue15 = (Double) config.get(strings[98]);
        if (config.containsKey(strings[133]))
            maxValue16 = (Double) config.get(strings[304]);
        if (config.containsKey(strings[257]))
            maxValue17 = (Double) config.get(strings[19]);
        if (config.containsKey(strings[323]))
            maxValue18 = (Double) config.get(strings[266]);
        if (config.containsKey(strings[283]))
            maxValue19 = (Double) config.get(strings[275]);
        if (config.containsKey(strings[182]))
            maxValue20 = (Double) config.get(strings[251]);
        if (config.containsKey(strings[153]))
            maxValue21 = (Double) config.get(strings[305]);
        if (config.containsKey(strings[332]))
            maxValue22 = (Double) config.get(strings[220]);
        if (config.containsKey(strings[56]))
            maxValue23 = (Double) config.get(strings[40]);
        if (config.containsKey(strings[203]))
            maxValue24 = (Double) config.get(strings[372]);
        if (config.containsKey(strings[343]))
            maxValue25 = (Double) config.get(strings[20]);
        if (config.containsKey(strings[47]))
            extraEnabled = (Boolean) config.get(strings[179]);

        if (config.containsKey(strings[31]))
            tolerance1 = (Double) config.get(strings[225]);
        if (config.containsKey(strings[256]))
            tolerance2 = (Double) config.get(strings[336]);
        if (config.containsKey(strings[163]))
            tolerance3 = (Double) config.get(strings[4]);
        if (config.containsKey(strings[308]))
            scaleFactor = (Double) config.get(strings[7]);
        if (config.containsKey(strings[376]))
            fineTolerance1 = (Double) config.get(strings[192]);
        if (config.containsKey(strings[344]))
            fineTolerance2 = (Double) config.get(strings[340]);
        if (config.containsKey(strings[345]))
            modeEnabled1 = config.getBoolean(strings[195], true);
        if (config.containsKey(strings[206]))
            modeEnabled2 = config.getBoolean(strings[258], true);
        if (config.containsKey(strings[181]))
            modeEnabled3 = config.getBoolean(strings[269], true);
        if (config.containsKey(strings[64]))
            modeEnabled4 = config.getBoolean(strings[123], true);

        if (config.containsKey(strings[233]))
            multiplier1 = (Integer) config.get(strings[3]);
        if (config.containsKey(strings[8]))
            multiplier2 = (Integer) config.get(strings[102]);
        if (config.containsKey(strings[337]))
            multiplier3 = (Integer) config.get(strings[21]);
        if (config.containsKey(strings[364]))
            multiplier4 = (Integer) config.get(strings[141]);
        if (config.containsKey(strings[17]))
            spread1 = (Double) config.get(strings[185]);
        if (config.containsKey(strings[268]))
            spread2 = (Double) config.get(strings[331]);
        if (config.containsKey(strings[45]))
            spread3 = (Double) config.get(strings[193]);
        if (config.containsKey(strings[270]))
            spread4 = (Double) config.get(strings[246]);
        if (config.containsKey(strings[14]))
            multiplierRange1 = (Integer) config.get(strings[280]);
        if (config.containsKey(strings[34]))
            multiplierRange2 = (Integer) config.get(strings[279]);
        if (config.containsKey(strings[259]))
            multiplierRange3 = (Integer) config.get(strings[300]);
        if (config.containsKey(strings[264]))
            multiplierRange4 = (Integer) config.get(strings[250]);

        if (config.containsKey(strings[306]))
            labelsAligned = config.getBoolean(strings[228], false);
        if (config.containsKey(strings[327]))
            labelOffset = (Double) config.get(strings[57]);
        if (config.containsKey(strings[35]))
            extendedMode = config.getBoolean(strings[128], false);

        // Builds a new map, so groups from an earlier load are dropped. It also means isMemberOf
        // no longer accepts every group.
        if (config.containsKey(strings[173])) {
            groupMembers = new HashMap<>();
            String[] groupDefs = ((String) config.get(strings[346])).split("");
            if (groupDefs != null) {
                for (String def : groupDefs) {
                    if (CollectionUtils.isEmpty(def))
                        continue;
                    // A definition is skipped unless it splits into exactly two parts, one
                    // carrying the group name and the other the member list. Either part may come
                    // first.
                    String[] parts = def.split("");
                    if (parts == null || parts.length != 2)
                        continue;

                    String name = null;
                    String raw = null;
                    for (int i = 0; i < 2; i++) {
                        String part = parts[i].trim();
                        if (part.contains("")) {
                            String lowerPart = part.toLowerCase();
                            if (lowerPart.startsWith(strings[148])) {
                                String[] p = part.split("");
                                if (p.length == 2 && p[0].trim().equalsIgnoreCase(strings[299])) {
                                    name = p[1].trim();
                                }
                            } else if (lowerPart.startsWith(strings[248])) {
                                String[] p = part.split("");
                                if (p.length == 2 && p[0].trim().equalsIgnoreCase(strings[214])) {
                                    raw = p[1].trim();
                                }
                            }
                        }
                    }

                    // A definition that lacks either the name or the members is ignored. A later
                    // definition with the same name replaces the earlier one because the map put
                    // overwrites it.
                    if (!CollectionUtils.isEmpty(name) && !CollectionUtils.isEmpty(raw)) {
                        if (!raw.contains("")) {
                            raw = raw + "";
                        }
                        String[] members = raw.split("");
                        if (members == null || members.length == 0) {
                            continue;
                        }

                        List<String> memberList = new ArrayList<>();
                        for (String m : members) {
                            // Members are trimmed but keep their case. isMemberOf ignores case,
                            // while groupsContaining does not.
                            memberList.add(m.trim());
                        }
                        if (!CollectionUtils.isEmpty(memberList)) {
                            groupMembers.put(name, memberList);
                        }
                    }
                }
            }
        }


        // Splits the text into tokens and builds parallel name and value arrays, one slot per
        // token. Every value starts as a fixed table default.
        if (config.containsKey(strings[67])) {
            String[] renderingData = ((String) config.get(strings[215])).split("");
            entryNames = new String[renderingData.length];
            entryValues = new String[renderingData.length];
            for (int i = 0; i < entryValues.length; i++) {
                entryValues[i] = strings[349];
            }
            for (int i = 0; i < entryNames.length; i++) {
                String token = renderingData[i].trim();

                // A token with the separator is split into a name and a value. The value replaces
                // the default only when it starts with the expected prefix, and that prefix is
                // removed first.
                if (token.contains(strings[41])) {
                    String[] split = token.split(strings[32]);
                    entryNames[i] = split[0].trim();
                    String fallback = split[1].trim();
                    String matched = fallback.startsWith(strings[368]) ? strings[147] : null;
                    if (matched != null) {
                        entryValues[i] = split[1].substring(matched.length()).trim();
                    }
                } else {
                    entryNames[i] = token;
                }
            }
            // The arrays are shared with Shape rather than copied, and the first name becomes
            // Shape's default entry name. This throws if the token list is empty.
            Shape.entryNames = entryNames;
            Shape.entryValues = entryValues;
            Shape.defaultEntryName = entryNames[0];
        }

        // The four label configurations below repeat the same steps. Each map is created only when
        // one of its keys is first found, then takes labels, merged settings text, a parsed list
        // and a selection map under fixed table keys.
        if (config.containsKey(strings[103])) {
            if (primaryConfig == null)
                primaryConfig = new PropertyMap();
            primaryConfig.put(strings[114], ((String) config.get(strings[252])).split(""));
        }
        if (config.containsKey(strings[50])) {
            if (primaryConfig == null)
                primaryConfig = new PropertyMap();
            primaryConfig.load((String) config.get(strings[161]));
        }
        if (config.containsKey(strings[267])) {
            if (primaryConfig == null)
                primaryConfig = new PropertyMap();
            String entriesRaw = (String) config.get(strings[143]);
            if (entriesRaw != null) {
                // This local shadows the static entries field within its block only.
                ArrayList<PropertyMap> entries = StringCodec.parseList(entriesRaw);
                primaryConfig.put(strings[196], entries);
            }
        }
        if (config.containsKey(strings[80])) {
            PropertyMap selectConfig = StringCodec.parseMap((String) config.get(strings[186]));
            if (primaryConfig == null)
                primaryConfig = new PropertyMap();
            primaryConfig.put(strings[135], selectConfig);
        }
        // The names array is stored directly on the field and is separate from the map.
        if (config.containsKey(strings[18])) {
            primaryNames = ((String) config.get(strings[294])).split("");
        }

        if (config.containsKey(strings[287])) {
            if (quaternaryConfig == null)
                quaternaryConfig = new PropertyMap();
            quaternaryConfig.put(strings[114], ((String) config.get(strings[83])).split(""));
        }
        if (config.containsKey(strings[291])) {
            if (quaternaryConfig == null)
                quaternaryConfig = new PropertyMap();
            quaternaryConfig.load((String) config.get(strings[335]));
        }
        if (config.containsKey(strings[221])) {
            if (quaternaryConfig == null)
                quaternaryConfig = new PropertyMap();
            String entriesRaw = (String) config.get(strings[118]);
            if (entriesRaw != null) {
                ArrayList<PropertyMap> entries = StringCodec.parseList(entriesRaw);
                quaternaryConfig.put(strings[196], entries);
            }
        }
        if (config.containsKey(strings[292])) {
            PropertyMap selectConfig = StringCodec.parseMap((String) config.get(strings[272]));
            if (quaternaryConfig == null)
                quaternaryConfig = new PropertyMap();
            quaternaryConfig.put(strings[135], selectConfig);
        }
        if (config.containsKey(strings[162])) {
            quaternaryNames = ((String) config.get(strings[5])).split("");
        }

        if (config.containsKey(strings[289])) {
            if (secondaryConfig == null)
                secondaryConfig = new PropertyMap();
            secondaryConfig.put(strings[114], ((String) config.get(strings[290])).split(""));
        }
        if (config.containsKey(strings[75])) {
            if (secondaryConfig == null)
                secondaryConfig = new PropertyMap();
            secondaryConfig.load((String) config.get(strings[183]));
        }
        if (config.containsKey(strings[350])) {
            if (secondaryConfig == null)
                secondaryConfig = new PropertyMap();
            String entriesRaw = (String) config.get(strings[111]);
            if (entriesRaw != null) {
                ArrayList<PropertyMap> entries = StringCodec.parseList(entriesRaw);
                secondaryConfig.put(strings[196], entries);
            }
        }
        if (config.containsKey(strings[191])) {
            PropertyMap selectConfig = StringCodec.parseMap((String) config.get(strings[65]));
            if (secondaryConfig == null)
                secondaryConfig = new PropertyMap();
            secondaryConfig.put(strings[135], selectConfig);
        }
        if (config.containsKey(strings[58])) {
            secondaryNames = ((String) config.get(strings[351])).split("");
        }

        if (config.containsKey(strings[6])) {
            if (tertiaryConfig == null)
                tertiaryConfig = new PropertyMap();
            tertiaryConfig.put(strings[114], ((String) config.get(strings[177])).split(""));
        }
        if (config.containsKey(strings[1])) {
            if (tertiaryConfig == null)
                tertiaryConfig = new PropertyMap();
            tertiaryConfig.load((String) config.get(strings[315]));
        }
        if (config.containsKey(strings[116])) {
            if (tertiaryConfig == null)
                tertiaryConfig = new PropertyMap();
            String entriesRaw = (String) config.get(strings[375]);
            if (entriesRaw != null) {
                ArrayList<PropertyMap> entries = StringCodec.parseList(entriesRaw);
                tertiaryConfig.put(strings[196], entries);
            }
        }
        if (config.containsKey(strings[373])) {
            PropertyMap selectConfig = StringCodec.parseMap((String) config.get(strings[68]));
            if (tertiaryConfig == null)
                tertiaryConfig = new PropertyMap();
            tertiaryConfig.put(strings[135], selectConfig);
        }
        if (config.containsKey(strings[366])) {
            tertiaryNames = ((String) config.get(strings[230])).split("");
        }
        // Must run after baseIncrement may have been loaded. It passes seven symmetric multiples
        // of the increment: with 0.001 these are -0.03, -0.01, -0.001, 0, 0.001, 0.01 and 0.03.
        layout = new ViewSet(-30f * (float) baseIncrement, -10f * (float) baseIncrement, -1f * (float) baseIncrement, 0f, (float) baseIncrement, 10f * (float) baseIncrement, 30f * (float) baseIncrement);

        // Both lists are cleared together, so they stay the same length, and then rebuilt from the
        // rules.
        if (config.containsKey(strings[172])) {
            stepThresholds.clear();
            stepValues.clear();
            String[] rules = ((String) config.get(strings[355])).split("");
            if (rules != null) {
                for (String rule : rules) {
                    if (CollectionUtils.isEmpty(rule))
                        continue;
                    String[] parts = rule.split("");
                    if (parts == null || parts.length != 2)
                        continue;

                    // Positive infinity marks a missing value. A rule is kept only when both its
                    // threshold and its step were found. Text that is not a number throws
                    // NumberFormatException and stops the load.
                    double threshold = Double.POSITIVE_INFINITY;
                    double step = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < 2; i++) {
                        String part = parts[i].trim();
                        if (part.contains("")) {
                            String lowerPart = part.toLowerCase();
                            if (lowerPart.startsWith(strings[326])) {
                                String[] p = part.split("");
                                if (p.length == 2 && p[0].trim().equalsIgnoreCase(strings[73])) {
                                    threshold = Double.parseDouble(p[1].trim());
                                }
                            } else if (lowerPart.startsWith(strings[352])) {
                                String[] p = part.split("");
                                if (p.length == 2 && p[0].trim().equalsIgnoreCase(strings[164])) {
                                    step = Double.parseDouble(p[1].trim());
                                }
                            }
                        }
                    }
                    if (threshold != Double.POSITIVE_INFINITY && step != Double.POSITIVE_INFINITY) {
                        int insertAt = -1;
                        // Inserts before the first threshold that is strictly larger, which keeps
                        // the list sorted. Loading thresholds 5, 1 and then 5 again gives [1, 5,
                        // 5], with the second 5 after the first.
                        for (int i = 0; i < stepThresholds.size(); i++) {
                            if (threshold < stepThresholds.get(i)) {
                                insertAt = i;
                                break;
                            }
                        }
                        if (insertAt != -1) {
                            stepThresholds.add(insertAt, threshold);
                            stepValues.add(insertAt, step);
                        } else {
                            stepThresholds.add(threshold);
                            stepValues.add(step);
                        }
                    }
                }
            }
        }

        // Each rule gives a name and one or two space-separated number pairs. A single pair is
        // used for both halves of the ParamRange.
        if (config.containsKey(strings[301])) {
            ranges.clear();
            String[] rules = ((String) config.get(strings[242])).split("");
            if (rules != null) {
                for (String rule : rules) {
                    if (CollectionUtils.isEmpty(rule))
                        continue;
                    String[] parts = rule.split("");
                    if (parts == null || parts.length != 2)
                        continue;

                    String name = null;
                    ParamRange r = null;
                    for (int i = 0; i < 2; i++) {
                        String part = parts[i].trim();
                        if (part.contains("")) {
                            String lowerPart = part.toLowerCase();
                            if (lowerPart.startsWith(strings[86])) {
                                String[] p = part.split("");
                                if (p.length == 2 && p[0].trim().equalsIgnoreCase(strings[144])) {
                                    name = p[1].trim();
                                }
                            } else if (lowerPart.startsWith(strings[164])) {
                                String val = part.split("")[1];
                                String[] p = val.split(strings[238]);
                                double neg = 0;
                                double pos = 0;
                                // The text must hold two numbers, the lower bound first. For
                                // example, "-0.1 0.2" gives (-0.1, 0.2).
                                String[] s1 = p[0].trim().split(" ");
                                neg = Double.parseDouble(s1[0].trim());
                                pos = Double.parseDouble(s1[1].trim());
                                Angles r1 = new Angles(neg, pos);
                                // When there is no second pair, r2 is the same Angles object as
                                // r1, so changing one also changes the other.
                                Angles r2 = r1;
                                if (p.length > 1) {
                                    s1 = p[1].trim().split(" ");
                                    neg = Double.parseDouble(s1[0].trim());
                                    pos = Double.parseDouble(s1[1].trim());
                                    r2 = new Angles(neg, pos);
                                }
                                r = new ParamRange(r1, r2);
                            }
                        }
                    }
                    if (!CollectionUtils.isEmpty(name) && r != null) {
                        // Stored under the lowercased name, to match the lookup in rangeFor.
                        ranges.put(name.toLowerCase(), r);
                    }
                }
            }
        }

        if (config.containsKey(strings[316])) {
            rangeByName.clear();
            String[] rules = ((String) config.get(strings[357])).split("");
            if (rules != null) {
                for (String rule : rules) {
                    if (CollectionUtils.isEmpty(rule))
                        continue;
                    String[] parts = rule.split("");
                    if (parts == null || parts.length != 2)
                        continue;

                    String name = null;
                    Angles value = null;
                    for (int i = 0; i < 2; i++) {
                        String part = parts[i].trim();
                        if (part.contains("")) {
                            String lowerPart = part.toLowerCase();
                            if (lowerPart.startsWith(strings[144])) {
                                String[] p = part.split("");
                                if (p.length == 2 && p[0].trim().equalsIgnoreCase(strings[144])) {
                                    name = p[1].trim();
                                }
                            } else if (lowerPart.startsWith(strings[164])) {
                                String[] p = part.split("");
                                if (p.length == 2 && p[0].trim().equalsIgnoreCase(strings[164])) {
                                    String[] s1 = p[1].trim().split(" ");
                                    value = new Angles(Double.parseDouble(s1[0].trim()), Double.parseDouble(s1[1].trim()));
                                }
                            }
                        }
                    }
                    if (!CollectionUtils.isEmpty(name) && value != null) {
                        // One reserved name, compared ignoring case, replaces defaultRange with a
                        // new object instead of adding a map entry. Ranges that rangeOf returned
                        // earlier keep the old object.
                        if (strings[365].equalsIgnoreCase(name)) {
                            defaultRange = value;
                        } else {
                            rangeByName.put(name.toLowerCase(), value);
                        }
                    }
                }
            }
        }

        // Named values pass through AngleConversion.toRadians. The reserved name sets defaultAngle
        // instead of a map entry.
        if (config.containsKey(strings[263])) {
            valueByName.clear();
            String[] rules = ((String) config.get(strings[81])).split("");
            if (rules != null) {
                for (String rule : rules) {
                    if (CollectionUtils.isEmpty(rule))
                        continue;
                    String[] parts = rule.split("");
                    if (parts == null || parts.length != 2)
                        continue;

                    String name = null;
                    // Starts at 0, so a rule that has a name but no usable value still stores 0
                    // for that name.
                    double v = 0f;
                    for (int i = 0; i < 2; i++) {
                        String part = parts[i].trim();
                        if (part.contains("")) {
                            String lowerPart = part.toLowerCase();
                            if (lowerPart.startsWith(strings[144])) {
                                String[] p = part.split("");
                                if (p.length == 2 && p[0].trim().equalsIgnoreCase(strings[144])) {
                                    name = p[1].trim();
                                }
                            } else if (lowerPart.startsWith(strings[164])) {
                                String[] p = part.split("");
                                if (p.length == 2 && p[0].trim().equalsIgnoreCase(strings[164])) {
                                    double raw = Double.parseDouble(p[1].trim());
                                    v = AngleConversion.toRadians(raw);
                                }
                            }
                        }
                    }
                    if (!CollectionUtils.isEmpty(name)) {
                        if (strings[129].equalsIgnoreCase(name)) {
                            defaultAngle = v;
                        } else {
                            valueByName.put(name.toLowerCase(), v);
                        }
                    }
                }
            }
        }
    }

    public static String formatValue(String id) {
        // Rounds to thousandths. For 12.34567: round(12345.67) is 12346, times 1000 is 12346000,
        // and dividing by 1000.0 twice gives 12.346.
        return String.valueOf(1000L * Math.round(AngleConversion.toDegrees(getValue(id)) * 1000.0) / 1000.0 / 1000.0) + "";
    }

    public static double getValue(String id) {
        // A null id, or an id not in valueByName after lowercasing, gets defaultAngle.
        if (id == null)
            return defaultAngle;
        String key = id.toLowerCase();
        return valueByName.containsKey(key) ? valueByName.get(key) : defaultAngle;
    }

    public static Angles rangeFor(String type, String id) {
        // The id is lowercased to match the keys stored by load.
        String key = id != null ? id.toLowerCase() : "";
        ParamRange r = ranges.get(key);
        if (r == null) {
            // Ids without a ParamRange get a new symmetric range each call. With defaultHalfWidth
            // 0.02 that is (-0.02, 0.02).
            double neg = -defaultHalfWidth;
            double pos = defaultHalfWidth;
            return new Angles(neg, pos);
        }
        // type is compared by identity, so it must be the very same String instance as the table
        // entry. Interned strings, such as literals with equal text, satisfy this. Any other type
        // gets null.
        if (type == strings[96] || type == strings[226])
            return r.getFirst();
        if (type == strings[55])
            return r.getSecond();
        return null;
    }

    public static Angles rangeOf(String id) {
        if (id == null)
            return defaultRange;
        String key = id.toLowerCase();
        // Unknown ids get the shared defaultRange object itself, so a caller that changes it
        // changes the default for everyone.
        return !rangeByName.containsKey(key) ? defaultRange : rangeByName.get(key);
    }

    /** Whether an angle property is axial (an angle between axes, repeating every half turn): its range lies in [0, PI]. */
    public static boolean isAxialAngle(String id) {
        Angles range = rangeOf(id);
        return range != null && range.x >= 0.0 && range.y <= Math.PI;
    }

    public static String[] getPrimaryLabels() {
        if (primaryConfig == null)
            return null;
        return (String[]) primaryConfig.get(strings[114]);
    }

    public static int getPrimarySize() {
        // The default of 18 applies both when no configuration was loaded and when no size key is
        // present. A stored size must be numeric text, or parseInt throws NumberFormatException.
        if (primaryConfig == null)
            return 18;
        if (primaryConfig.containsKey(strings[212])) {
            return Integer.parseInt((String) primaryConfig.get(strings[277]));
        } else {
            return 18;
        }
    }

    public static boolean isPrimaryEnabled() {
        if (primaryConfig == null)
            return true;
        if (primaryConfig.containsKey(strings[36])) {
            // Disabled only when the stored text equals one fixed table value, ignoring case. Any
            // other value, or a missing key, counts as enabled.
            return !((String) primaryConfig.get(strings[36])).equalsIgnoreCase(strings[165]);
        } else {
            return true;
        }
    }

    public static String getPrimaryName() {
        if (primaryConfig == null)
            return null;
        return (String) primaryConfig.get(strings[338]);
    }

    public static ArrayList<PropertyMap> getPrimaryList() {
        if (primaryConfig == null)
            return null;
        // Unchecked cast of whatever load stored under the list key. A null map entry returns
        // null.
        return (ArrayList<PropertyMap>) primaryConfig.get(strings[196]);
    }

    public static PropertyMap getPrimaryConfig() {
        if (primaryConfig == null)
            return null;
        return (PropertyMap) primaryConfig.get(strings[135]);
    }

    public static String[] getSecondaryLabels() {
        if (secondaryConfig == null)
            return null;
        return (String[]) secondaryConfig.get(strings[114]);
    }

    public static int getSecondarySize() {
        if (secondaryConfig == null)
            return 18;
        if (secondaryConfig.containsKey(strings[277])) {
            return Integer.parseInt((String) secondaryConfig.get(strings[277]));
        } else {
            return 18;
        }
    }

    public static boolean isSecondaryEnabled() {
        if (secondaryConfig == null)
            return true;
        if (secondaryConfig.containsKey(strings[36])) {
            return !((String) secondaryConfig.get(strings[36])).equalsIgnoreCase(strings[165]);
        } else {
            return true;
        }
    }

    public static String getSecondaryName() {
        if (secondaryConfig == null)
            return null;
        return (String) secondaryConfig.get(strings[113]);
    }

    public static ArrayList<PropertyMap> getSecondaryList() {
        if (secondaryConfig == null)
            return null;
        return (ArrayList<PropertyMap>) secondaryConfig.get(strings[196]);
    }

    public static PropertyMap getSecondaryConfig() {
        if (secondaryConfig == null)
            return null;
        return (PropertyMap) secondaryConfig.get(strings[135]);
    }

    public static String[] getTertiaryLabels() {
        if (tertiaryConfig == null)
            return null;
        return (String[]) tertiaryConfig.get(strings[114]);
    }

    public static int getTertiarySize() {
        if (tertiaryConfig == null)
            return 18;
        if (tertiaryConfig.containsKey(strings[277])) {
            return Integer.parseInt((String) tertiaryConfig.get(strings[277]));
        } else {
            return 18;
        }
    }

    public static boolean isTertiaryEnabled() {
        if (tertiaryConfig == null)
            return true;
        if (tertiaryConfig.containsKey(strings[217])) {
            return !((String) tertiaryConfig.get(strings[36])).equalsIgnoreCase(strings[26]);
        } else {
            return true;
        }
    }

    public static String getTertiaryName() {
        if (tertiaryConfig == null)
            return null;
        return (String) tertiaryConfig.get(strings[113]);
    }

    public static ArrayList<PropertyMap> getTertiaryList() {
        if (tertiaryConfig == null)
            return null;
        return (ArrayList<PropertyMap>) tertiaryConfig.get(strings[196]);
    }

    public static PropertyMap getTertiaryConfig() {
        if (tertiaryConfig == null)
            return null;
        return (PropertyMap) tertiaryConfig.get(strings[135]);
    }

    public static String[] getQuaternaryLabels() {
        if (quaternaryConfig == null)
            return null;
        return (String[]) quaternaryConfig.get(strings[114]);
    }

    public static int getQuaternarySize() {
        if (quaternaryConfig == null)
            return 18;
        if (quaternaryConfig.containsKey(strings[277])) {
            return Integer.parseInt((String) quaternaryConfig.get(strings[277]));
        } else {
            return 18;
        }
    }

    public static boolean isQuaternaryEnabled() {
        if (quaternaryConfig == null)
            return true;
        if (quaternaryConfig.containsKey(strings[36])) {
            return !((String) quaternaryConfig.get(strings[36])).equalsIgnoreCase(strings[165]);
        } else {
            return true;
        }
    }

    public static String getQuaternaryName() {
        if (quaternaryConfig == null)
            return null;
        return (String) quaternaryConfig.get(strings[113]);
    }

    public static ArrayList<PropertyMap> getQuaternaryList() {
        if (quaternaryConfig == null)
            return null;
        return (ArrayList<PropertyMap>) quaternaryConfig.get(strings[196]);
    }

    public static PropertyMap getQuaternaryConfig() {
        if (quaternaryConfig == null)
            return null;
        return (PropertyMap) quaternaryConfig.get(strings[135]);
    }

    public static String formatAngleStep() {
        // angleStep is turned back into degrees and rounded to thousandths. The default one-degree
        // step gives "1.0".
        return String.valueOf(1000L * Math.round(angleStep * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0) + "";
    }

    public static String formatRangeFor(String type, String id) {
        Angles range = rangeFor(type, id);
        return formatRangeText(range);
    }

    public static String formatRangeOf(String id) {
        Angles range = rangeOf(id);
        return formatRangeText(range);
    }

    /**
     * A null range skips formatting. Results are shown as whole thousandths: each bound is
     * multiplied by 1000 and rounded.
     */
    public static String formatRangeText(Angles range) {
        if (range == null)
            return "";
        // The symmetric case needs exact equality. (-0.05, 0.05) gives round(50.0) = 50, then
        // 50000 / 1000F = 50.0, so "50" sits between two table strings.
        if (range.x == -range.y) {
            String val = String.valueOf((int) (1000L * Math.round(Math.abs(range.x) * 1000.0) / 1000.0F));
            return strings[152] + val + strings[104];
        }
        // Asymmetric ranges show both ends. (-0.02, 0.03) gives "-20" and "30" joined by a table
        // separator.
        String neg = String.valueOf((int) (1000L * Math.round(range.x * 1000.0) / 1000.0F));
        String pos = String.valueOf((int) (1000L * Math.round(range.y * 1000.0) / 1000.0F));
        return neg + strings[92] + pos + strings[132];
    }

    public static String formatLimit() {
        return formatNumber(limit);
    }

    public static String formatValueStep() {
        return formatNumber(valueStep);
    }

    public static String formatFineValueStep() {
        return formatNumber(fineValueStep);
    }

    public static String formatRangeOfValue(double value) {
        Angles range = symmetricRange(value);
        return formatRangeText(range);
    }

    public static String formatDistanceTolerance() {
        return formatNumber(distanceTolerance);
    }

    public static String formatRateOf(Shape a) {
        return formatNumber(a.getRate());
    }

    public static String formatStepSize2() {
        return formatNumber(stepSize2);
    }

    public static String formatBaseIncrement() {
        return formatNumber(baseIncrement);
    }

    /**
     * Infinite values skip the arithmetic. NaN goes through it, and since Math.round(NaN) is 0 it
     * shows as "0".
     */
    public static String formatNumber(double value) {
        if (value == Double.POSITIVE_INFINITY || value == Double.NEGATIVE_INFINITY)
            return "";
        // Like formatRangeText, this gives whole thousandths. 0.05 gives round(50.0) = 50, then
        // 50000 / 1000.0 = 50.0, cast to 50, followed by the unit string.
        return String.valueOf((int) (1000L * Math.round(value * 1000.0) / 1000.0)) + strings[132];
    }

    public static String formatAngleTolerance() {
        return String.valueOf(1000L * Math.round(angleTolerance * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0) + "";
    }

    /**
     * These dispatchers compare target with equals, so a null target throws NullPointerException.
     * Targets that match neither table value fall back to the primary configuration.
     */
    public static String[] getLabelsFor(String target) {
        if (target.equals(strings[190]))
            return getSecondaryLabels();
        if (target.equals(strings[297]))
            return getQuaternaryLabels();
        return getPrimaryLabels();
    }

    public static boolean isEnabledFor(String target) {
        if (target.equals(strings[122]))
            return isSecondaryEnabled();
        if (target.equals(strings[361]))
            return isQuaternaryEnabled();
        return isPrimaryEnabled();
    }

    public static int getSizeFor(String target) {
        if (target.equals(strings[9]))
            return getSecondarySize();
        if (target.equals(strings[297]))
            return getQuaternarySize();
        return getPrimarySize();
    }

    public static String getNameFor(String target) {
        if (target.equals(strings[190]))
            return getSecondaryName();
        if (target.equals(strings[297]))
            return getQuaternaryName();
        return getPrimaryName();
    }

    public static ArrayList<PropertyMap> getListFor(String target) {
        if (target.equals(strings[190]))
            return getSecondaryList();
        if (target.equals(strings[297]))
            return getQuaternaryList();
        return getPrimaryList();
    }

    public static PropertyMap getConfigFor(String target) {
        if (target.equals(strings[190]))
            return getSecondaryConfig();
        if (target.equals(strings[297]))
            return getQuaternaryConfig();
        return getPrimaryConfig();
    }

    /**
     * Returns the raw text stored in the most recently loaded map, read under a key chosen by
     * target. The text is not parsed.
     */
    public static String getRawFor(String target) {
        if (target.equals(strings[190]))
            return (String) config.get(strings[202]);
        if (target.equals(strings[297]))
            return (String) config.get(strings[60]);
        return (String) config.get(strings[82]);
    }
}
