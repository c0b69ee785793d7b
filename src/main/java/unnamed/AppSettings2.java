/*
 * Keeps application-wide settings in static fields. loadSettings takes a PropertyMap, keeps it as
 * baseSettings, copies selected entries into up to nine lazily created group maps, and then fills
 * a private image cache from paths stored in that same map. Every key is an entry of keyTable, an
 * 89-slot array built once in the static initializer, which also sets the nameKey constants and
 * resets the groups and the cache. The per-group accessors read values back from those maps and
 * fall back to null, DEFAULT_LIMIT or true when a group map does not exist, so until loadSettings
 * runs they return only these fallbacks.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * All state is static, so one loaded configuration is shared by every caller in the class loader,
 * and each call to loadSettings changes what all of them see.
 */
public class AppSettings2 {

	/**
	 * Returned by every getGroupXLimit when the group map is null or holds nothing under
	 * keyTable[5].
	 */
	public static final int DEFAULT_LIMIT = 18;

	/**
	 * The five nameKey constants are assigned in the static block from keyTable slots 29, 15, 78,
	 * 32 and 57. They are not read anywhere else in this class.
	 */
	public static final String nameKeyOne;

	public static final String nameKeyTwo;

	public static final String nameKeyThree;

	public static final String nameKeyFour;

	public static final String nameKeyFive;

	/**
	 * Holds the map from the latest loadSettings call. The static block starts it as an empty
	 * PropertyMap, and the group accessors never read it directly.
	 */
	public static PropertyMap baseSettings;

	/**
	 * Each group stays null until loadSettings meets one of that group's trigger keys. The
	 * accessors treat null as "no configuration" and return their fallbacks.
	 */
	public static PropertyMap groupOne;
	public static PropertyMap groupTwo;
	public static PropertyMap groupThree;
	public static PropertyMap groupFour;
	public static PropertyMap groupFive;
	public static PropertyMap groupSix;
	public static PropertyMap groupSeven;
	public static PropertyMap groupEight;
	public static PropertyMap groupNine;

	/**
	 * Static initializers run in textual order, so this map is created first and then replaced by
	 * the new map at the end of the static block; the later one is the cache actually used.
	 */
	private static PropertyMap imageCache = new PropertyMap();

	/**
	 * Only the five keys written at the end of loadSettings are filled by this class. The cast
	 * requires any stored value to be a BufferedImage.
	 */
	public static BufferedImage loadImage(String key) {
		return (BufferedImage) imageCache.get(key);
	}

	/**
	 * Each group follows the same pattern: a trigger key in settings is tested, but the value is
	 * read from a different key. Up to four steps run per group: a string is split into one entry
	 * per character and stored under keyTable[24]; a string is passed to the group's load; an item
	 * list is parsed under keyTable[12]; and, for groups one to three only, a nested map is parsed
	 * under keyTable[23]. Group maps are created but never cleared here, so a second call adds to
	 * the maps left by the first.
	 */
	public static void loadSettings(PropertyMap settings) {
		baseSettings = settings;
		// The trigger is keyTable[11], but the split string comes from keyTable[16]. That second
		// key must map to a String, or the cast and split cannot succeed.
		if (baseSettings.containsKey(keyTable[11])) {
			if (groupOne == null) {
				groupOne = new PropertyMap();
			}
			// Splitting on the empty regex breaks the string into single-character strings.
			// getGroupOneNames later returns that array.
			groupOne.put(keyTable[24], ((String) baseSettings.get(keyTable[16])).split(""));
		}
		if (baseSettings.containsKey(keyTable[59])) {
			if (groupOne == null) {
				groupOne = new PropertyMap();
			}
			// This is the only step in loadSettings that can supply the keys the accessors read
			// besides [24], [12] and [23]: keyTable[5] for the limit, [31] for the enabled flag
			// and [86] for the label.
			groupOne.load((String) baseSettings.get(keyTable[26]));
		}
		if (baseSettings.containsKey(keyTable[19])) {
			if (groupOne == null) {
				groupOne = new PropertyMap();
			}
			String itemString = (String) baseSettings.get(keyTable[39]);
			// Only this step tolerates a missing value: with no string under keyTable[39], the
			// items entry is left as it was.
			if (itemString != null) {
				ArrayList<PropertyMap> items = StringCodec.parseList(itemString);
				groupOne.put(keyTable[12], items);
			}
		}
		// This step does not create groupOne, so it needs one of the three steps above, or an
		// earlier call, to have made the map already.
		if (baseSettings.containsKey(keyTable[17])) {
			String itemString = (String) baseSettings.get(keyTable[51]);
			// StringCodec.parseMap turns the string into the nested PropertyMap that
			// getGroupOneSettings returns.
			PropertyMap settings1 = StringCodec.parseMap(itemString);
			groupOne.put(keyTable[23], settings1);
		}

		// Group two repeats group one's four steps, each with its own trigger and value keys. Its
		// results land in the same slots [24], [12] and [23] of groupTwo.
		if (baseSettings.containsKey(keyTable[6])) {
			if (groupTwo == null) {
				groupTwo = new PropertyMap();
			}
			groupTwo.put(keyTable[24], ((String) baseSettings.get(keyTable[36])).split(""));
		}
		if (baseSettings.containsKey(keyTable[33])) {
			if (groupTwo == null) {
				groupTwo = new PropertyMap();
			}
			groupTwo.load((String) baseSettings.get(keyTable[84]));
		}
		if (baseSettings.containsKey(keyTable[87])) {
			if (groupTwo == null) {
				groupTwo = new PropertyMap();
			}
			String itemString = (String) baseSettings.get(keyTable[75]);
			if (itemString != null) {
				ArrayList<PropertyMap> items = StringCodec.parseList(itemString);
				groupTwo.put(keyTable[12], items);
			}
		}
		// As with group one, this step relies on groupTwo having been created earlier.
		if (baseSettings.containsKey(keyTable[54])) {
			String itemString = (String) baseSettings.get(keyTable[13]);
			PropertyMap settings1 = StringCodec.parseMap(itemString);
			groupTwo.put(keyTable[23], settings1);
		}

		// Group three repeats the same four steps with its own key pairs. The nested-map step at
		// keyTable[4] again needs groupThree to exist already.
		if (baseSettings.containsKey(keyTable[22])) {
			if (groupThree == null) {
				groupThree = new PropertyMap();
			}
			groupThree.put(keyTable[24], ((String) baseSettings.get(keyTable[69])).split(""));
		}
		if (baseSettings.containsKey(keyTable[40])) {
			if (groupThree == null) {
				groupThree = new PropertyMap();
			}
			groupThree.load((String) baseSettings.get(keyTable[85]));
		}
		if (baseSettings.containsKey(keyTable[46])) {
			if (groupThree == null) {
				groupThree = new PropertyMap();
			}
			String itemString = (String) baseSettings.get(keyTable[71]);
			if (itemString != null) {
				ArrayList<PropertyMap> items = StringCodec.parseList(itemString);
				groupThree.put(keyTable[12], items);
			}
		}
		if (baseSettings.containsKey(keyTable[4])) {
			String itemString = (String) baseSettings.get(keyTable[63]);
			PropertyMap settings1 = StringCodec.parseMap(itemString);
			groupThree.put(keyTable[23], settings1);
		}

		// Groups four to nine run only three steps: the split, the load and the item list. No
		// nested map is parsed for them under keyTable[23].
		if (baseSettings.containsKey(keyTable[48])) {
			if (groupFour == null) {
				groupFour = new PropertyMap();
			}
			groupFour.put(keyTable[24], ((String) baseSettings.get(keyTable[70])).split(""));
			((String) baseSettings.get(keyTable[70])).split("");
		}
		if (baseSettings.containsKey(keyTable[74])) {
			if (groupFour == null) {
				groupFour = new PropertyMap();
			}
			groupFour.load((String) baseSettings.get(keyTable[49]));
		}
		if (baseSettings.containsKey(keyTable[52])) {
			if (groupFour == null) {
				groupFour = new PropertyMap();
			}
			String itemString = (String) baseSettings.get(keyTable[80]);
			if (itemString != null) {
				ArrayList<PropertyMap> items = StringCodec.parseList(itemString);
				groupFour.put(keyTable[12], items);
			}
		}

		// Group five uses the same three steps, with triggers keyTable[72], [21] and [30].
		if (baseSettings.containsKey(keyTable[72])) {
			if (groupFive == null) {
				groupFive = new PropertyMap();
			}
			groupFive.put(keyTable[24], ((String) baseSettings.get(keyTable[66])).split(""));
			((String) baseSettings.get(keyTable[66])).split("");
		}
		if (baseSettings.containsKey(keyTable[21])) {
			if (groupFive == null) {
				groupFive = new PropertyMap();
			}
			groupFive.load((String) baseSettings.get(keyTable[67]));
		}
		if (baseSettings.containsKey(keyTable[30])) {
			if (groupFive == null) {
				groupFive = new PropertyMap();
			}
			String itemString = (String) baseSettings.get(keyTable[88]);
			if (itemString != null) {
				ArrayList<PropertyMap> items = StringCodec.parseList(itemString);
				groupFive.put(keyTable[12], items);
			}
		}

		// Group six uses the same three steps, with triggers keyTable[45], [41] and [2].
		if (baseSettings.containsKey(keyTable[45])) {
			if (groupSix == null) {
				groupSix = new PropertyMap();
			}
			groupSix.put(keyTable[24], ((String) baseSettings.get(keyTable[7])).split(""));
			((String) baseSettings.get(keyTable[7])).split("");
		}
		if (baseSettings.containsKey(keyTable[41])) {
			if (groupSix == null) {
				groupSix = new PropertyMap();
			}
			groupSix.load((String) baseSettings.get(keyTable[81]));
		}
		if (baseSettings.containsKey(keyTable[2])) {
			if (groupSix == null) {
				groupSix = new PropertyMap();
			}
			String itemString = (String) baseSettings.get(keyTable[50]);
			if (itemString != null) {
				ArrayList<PropertyMap> items = StringCodec.parseList(itemString);
				groupSix.put(keyTable[12], items);
			}
		}

		// Group seven uses the same three steps, with triggers keyTable[3], [83] and [42].
		if (baseSettings.containsKey(keyTable[3])) {
			if (groupSeven == null) {
				groupSeven = new PropertyMap();
			}
			groupSeven.put(keyTable[24], ((String) baseSettings.get(keyTable[58])).split(""));
			((String) baseSettings.get(keyTable[58])).split("");
		}
		if (baseSettings.containsKey(keyTable[83])) {
			if (groupSeven == null) {
				groupSeven = new PropertyMap();
			}
			groupSeven.load((String) baseSettings.get(keyTable[77]));
		}
		if (baseSettings.containsKey(keyTable[42])) {
			if (groupSeven == null) {
				groupSeven = new PropertyMap();
			}
			String itemString = (String) baseSettings.get(keyTable[61]);
			if (itemString != null) {
				ArrayList<PropertyMap> items = StringCodec.parseList(itemString);
				groupSeven.put(keyTable[12], items);
			}
		}

		// Group eight uses the same three steps, with triggers keyTable[43], [44] and [55].
		if (baseSettings.containsKey(keyTable[43])) {
			if (groupEight == null) {
				groupEight = new PropertyMap();
			}
			groupEight.put(keyTable[24], ((String) baseSettings.get(keyTable[14])).split(""));
			((String) baseSettings.get(keyTable[14])).split("");
		}
		if (baseSettings.containsKey(keyTable[44])) {
			if (groupEight == null) {
				groupEight = new PropertyMap();
			}
			groupEight.load((String) baseSettings.get(keyTable[65]));
		}
		if (baseSettings.containsKey(keyTable[55])) {
			if (groupEight == null) {
				groupEight = new PropertyMap();
			}
			String itemString = (String) baseSettings.get(keyTable[76]);
			if (itemString != null) {
				ArrayList<PropertyMap> items = StringCodec.parseList(itemString);
				groupEight.put(keyTable[12], items);
			}
		}

		// Group nine uses the same three steps, with triggers keyTable[47], [37] and [60].
		if (baseSettings.containsKey(keyTable[47])) {
			if (groupNine == null) {
				groupNine = new PropertyMap();
			}
			groupNine.put(keyTable[24], ((String) baseSettings.get(keyTable[9])).split(""));
			((String) baseSettings.get(keyTable[9])).split("");
		}
		if (baseSettings.containsKey(keyTable[37])) {
			if (groupNine == null) {
				groupNine = new PropertyMap();
			}
			groupNine.load((String) baseSettings.get(keyTable[53]));
		}
		if (baseSettings.containsKey(keyTable[60])) {
			if (groupNine == null) {
				groupNine = new PropertyMap();
			}
			String itemString = (String) baseSettings.get(keyTable[82]);
			if (itemString != null) {
				ArrayList<PropertyMap> items = StringCodec.parseList(itemString);
				groupNine.put(keyTable[12], items);
			}
		}

		// The image loads run on every call, whatever the triggers above found. Each path read
		// from settings is resolved by ResourceLoader and loaded by ImageLoader, and each result
		// overwrites the cache entry under the same key.
		imageCache.put(keyTable[34],
				ImageLoader.load(ResourceLoader.resolvePath((String) baseSettings.get(keyTable[27]))));
		imageCache.put(keyTable[73],
				ImageLoader.load(ResourceLoader.resolvePath((String) baseSettings.get(keyTable[38]))));
		imageCache.put(keyTable[28],
				ImageLoader.load(ResourceLoader.resolvePath((String) baseSettings.get(keyTable[8]))));
		imageCache.put(keyTable[64],
				ImageLoader.load(ResourceLoader.resolvePath((String) baseSettings.get(keyTable[62]))));
		imageCache.put(keyTable[10],
				ImageLoader.load(ResourceLoader.resolvePath((String) baseSettings.get(keyTable[18]))));
	}

	/**
	 * Returns null in two cases: when groupOne was never created, and when it exists but the split
	 * step for it never ran.
	 */
	public static String[] getGroupOneNames() {
		if (groupOne == null) {
			return null;
		}
		return (String[]) groupOne.get(keyTable[24]);
	}

	/**
	 * The value must be a decimal String. For example, "25" gives 25, and no entry gives 18.
	 * Integer.parseInt throws NumberFormatException for text like "abc".
	 */
	public static int getGroupOneLimit() {
		if (groupOne == null) {
			return DEFAULT_LIMIT;
		}
		if (groupOne.containsKey(keyTable[5])) {
			return Integer.parseInt((String) groupOne.get(keyTable[5]));
		}
		return DEFAULT_LIMIT;
	}

	/**
	 * Returns false only when keyTable[31] maps to a String equal to keyTable[1], ignoring case. A
	 * missing group, a missing entry or any other text gives true.
	 */
	public static boolean isGroupOneEnabled() {
		if (groupOne == null) {
			return true;
		}
		if (groupOne.containsKey(keyTable[31]) && ((String) groupOne.get(keyTable[31])).equalsIgnoreCase(keyTable[1])) {
			return false;
		}
		return true;
	}

	/**
	 * This label getter reads keyTable[86]. The label getters of groups two to nine read
	 * keyTable[56].
	 */
	public static String getGroupOneLabel() {
		if (groupOne == null) {
			return null;
		}
		return (String) groupOne.get(keyTable[86]);
	}

	/**
	 * Returns the stored list itself. A caller that changes it changes what later calls return.
	 */
	public static ArrayList<PropertyMap> getGroupOneItems() {
		if (groupOne == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) groupOne.get(keyTable[12]);
	}

	/**
	 * Returns the map that the nested-map step parsed, or null when that step never ran.
	 */
	public static PropertyMap getGroupOneSettings() {
		if (groupOne == null) {
			return null;
		}
		return (PropertyMap) groupOne.get(keyTable[23]);
	}

	/**
	 * The group two accessors mirror group one, except that the label is read from keyTable[56].
	 */
	public static String[] getGroupTwoNames() {
		if (groupTwo == null) {
			return null;
		}
		return (String[]) groupTwo.get(keyTable[24]);
	}

	/**
	 * The same parsing as getGroupOneLimit, applied to groupTwo's keyTable[5] entry.
	 */
	public static int getGroupTwoLimit() {
		if (groupTwo == null) {
			return DEFAULT_LIMIT;
		}
		if (groupTwo.containsKey(keyTable[5])) {
			return Integer.parseInt((String) groupTwo.get(keyTable[5]));
		}
		return DEFAULT_LIMIT;
	}

	public static boolean isGroupTwoEnabled() {
		if (groupTwo == null) {
			return true;
		}
		if (groupTwo.containsKey(keyTable[31]) && ((String) groupTwo.get(keyTable[31])).equalsIgnoreCase(keyTable[1])) {
			return false;
		}
		return true;
	}

	public static String getGroupTwoLabel() {
		if (groupTwo == null) {
			return null;
		}
		return (String) groupTwo.get(keyTable[56]);
	}

	public static ArrayList<PropertyMap> getGroupTwoItems() {
		if (groupTwo == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) groupTwo.get(keyTable[12]);
	}

	/**
	 * loadSettings fills this only when keyTable[54] is present in the loaded settings.
	 */
	public static PropertyMap getGroupTwoSettings() {
		if (groupTwo == null) {
			return null;
		}
		return (PropertyMap) groupTwo.get(keyTable[23]);
	}

	/**
	 * The group three accessors follow the same keys and fallbacks as group two.
	 */
	public static String[] getGroupThreeNames() {
		if (groupThree == null) {
			return null;
		}
		return (String[]) groupThree.get(keyTable[24]);
	}

	public static int getGroupThreeLimit() {
		if (groupThree == null) {
			return DEFAULT_LIMIT;
		}
		if (groupThree.containsKey(keyTable[5])) {
			return Integer.parseInt((String) groupThree.get(keyTable[5]));
		}
		return DEFAULT_LIMIT;
	}

	public static boolean isGroupThreeEnabled() {
		if (groupThree == null) {
			return true;
		}
		if (groupThree.containsKey(keyTable[31]) && ((String) groupThree.get(keyTable[31])).equalsIgnoreCase(keyTable[1])) {
			return false;
		}
		return true;
	}

	public static String getGroupThreeLabel() {
		if (groupThree == null) {
			return null;
		}
		return (String) groupThree.get(keyTable[56]);
	}

	public static ArrayList<PropertyMap> getGroupThreeItems() {
		if (groupThree == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) groupThree.get(keyTable[12]);
	}

	/**
	 * Filled by loadSettings only when keyTable[4] is present.
	 */
	public static PropertyMap getGroupThreeSettings() {
		if (groupThree == null) {
			return null;
		}
		return (PropertyMap) groupThree.get(keyTable[23]);
	}

	/**
	 * The group four accessors follow the same keys and fallbacks as group two. This group has no
	 * settings getter.
	 */
	public static String[] getGroupFourNames() {
		if (groupFour == null) {
			return null;
		}
		return (String[]) groupFour.get(keyTable[24]);
	}

	public static int getGroupFourLimit() {
		if (groupFour == null) {
			return DEFAULT_LIMIT;
		}
		if (groupFour.containsKey(keyTable[5])) {
			return Integer.parseInt((String) groupFour.get(keyTable[5]));
		}
		return DEFAULT_LIMIT;
	}

	/**
	 * A null group counts as enabled, so an unconfigured group is treated as on.
	 */
	public static boolean isGroupFourEnabled() {
		if (groupFour == null) {
			return true;
		}
		if (groupFour.containsKey(keyTable[31])
				&& ((String) groupFour.get(keyTable[31])).equalsIgnoreCase(keyTable[1])) {
			return false;
		}
		return true;
	}

	public static String getGroupFourLabel() {
		if (groupFour == null) {
			return null;
		}
		return (String) groupFour.get(keyTable[56]);
	}

	public static ArrayList<PropertyMap> getGroupFourItems() {
		if (groupFour == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) groupFour.get(keyTable[12]);
	}

	/**
	 * The group five accessors follow the same keys and fallbacks as group two.
	 */
	public static String[] getGroupFiveNames() {
		if (groupFive == null) {
			return null;
		}
		return (String[]) groupFive.get(keyTable[24]);
	}

	public static int getGroupFiveLimit() {
		if (groupFive == null) {
			return DEFAULT_LIMIT;
		}
		if (groupFive.containsKey(keyTable[5])) {
			return Integer.parseInt((String) groupFive.get(keyTable[5]));
		}
		return DEFAULT_LIMIT;
	}

	public static boolean isGroupFiveEnabled() {
		if (groupFive == null) {
			return true;
		}
		if (groupFive.containsKey(keyTable[31]) && ((String) groupFive.get(keyTable[31])).equalsIgnoreCase(keyTable[1])) {
			return false;
		}
		return true;
	}

	public static String getGroupFiveLabel() {
		if (groupFive == null) {
			return null;
		}
		return (String) groupFive.get(keyTable[56]);
	}

	public static ArrayList<PropertyMap> getGroupFiveItems() {
		if (groupFive == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) groupFive.get(keyTable[12]);
	}

	/**
	 * loadSettings puts nothing under keyTable[23] for this group. A value here can come only from
	 * the string given to groupFive.load or from code writing the public field.
	 */
	public static PropertyMap getGroupFiveSettings() {
		if (groupFive == null) {
			return null;
		}
		return (PropertyMap) groupFive.get(keyTable[23]);
	}

	/**
	 * The group six accessors follow the same keys and fallbacks as group two. This group has no
	 * settings getter.
	 */
	public static String[] getGroupSixNames() {
		if (groupSix == null) {
			return null;
		}
		return (String[]) groupSix.get(keyTable[24]);
	}

	public static int getGroupSixLimit() {
		if (groupSix == null) {
			return DEFAULT_LIMIT;
		}
		if (groupSix.containsKey(keyTable[5])) {
			return Integer.parseInt((String) groupSix.get(keyTable[5]));
		}
		return DEFAULT_LIMIT;
	}

	public static boolean isGroupSixEnabled() {
		if (groupSix == null) {
			return true;
		}
		if (groupSix.containsKey(keyTable[31]) && ((String) groupSix.get(keyTable[31])).equalsIgnoreCase(keyTable[1])) {
			return false;
		}
		return true;
	}

	public static String getGroupSixLabel() {
		if (groupSix == null) {
			return null;
		}
		return (String) groupSix.get(keyTable[56]);
	}

	public static ArrayList<PropertyMap> getGroupSixItems() {
		if (groupSix == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) groupSix.get(keyTable[12]);
	}

	/**
	 * The group seven accessors follow the same keys and fallbacks as group two. This group has no
	 * settings getter.
	 */
	public static String[] getGroupSevenNames() {
		if (groupSeven == null) {
			return null;
		}
		return (String[]) groupSeven.get(keyTable[24]);
	}

	public static int getGroupSevenLimit() {
		if (groupSeven == null) {
			return DEFAULT_LIMIT;
		}
		if (groupSeven.containsKey(keyTable[5])) {
			return Integer.parseInt((String) groupSeven.get(keyTable[5]));
		}
		return DEFAULT_LIMIT;
	}

	public static boolean isGroupSevenEnabled() {
		if (groupSeven == null) {
			return true;
		}
		if (groupSeven.containsKey(keyTable[31]) && ((String) groupSeven.get(keyTable[31])).equalsIgnoreCase(keyTable[1])) {
			return false;
		}
		return true;
	}

	public static String getGroupSevenLabel() {
		if (groupSeven == null) {
			return null;
		}
		return (String) groupSeven.get(keyTable[56]);
	}

	public static ArrayList<PropertyMap> getGroupSevenItems() {
		if (groupSeven == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) groupSeven.get(keyTable[12]);
	}

	/**
	 * The group eight accessors follow the same keys and fallbacks as group two.
	 */
	public static String[] getGroupEightNames() {
		if (groupEight == null) {
			return null;
		}
		return (String[]) groupEight.get(keyTable[24]);
	}

	public static int getGroupEightLimit() {
		if (groupEight == null) {
			return DEFAULT_LIMIT;
		}
		if (groupEight.containsKey(keyTable[5])) {
			return Integer.parseInt((String) groupEight.get(keyTable[5]));
		}
		return DEFAULT_LIMIT;
	}

	public static boolean isGroupEightEnabled() {
		if (groupEight == null) {
			return true;
		}
		if (groupEight.containsKey(keyTable[31]) && ((String) groupEight.get(keyTable[31])).equalsIgnoreCase(keyTable[1])) {
			return false;
		}
		return true;
	}

	public static String getGroupEightLabel() {
		if (groupEight == null) {
			return null;
		}
		return (String) groupEight.get(keyTable[56]);
	}

	public static ArrayList<PropertyMap> getGroupEightItems() {
		if (groupEight == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) groupEight.get(keyTable[12]);
	}

	/**
	 * As with group five, loadSettings itself never writes keyTable[23] into groupEight.
	 */
	public static PropertyMap getGroupEightSettings() {
		if (groupEight == null) {
			return null;
		}
		return (PropertyMap) groupEight.get(keyTable[23]);
	}

	/**
	 * The group nine accessors follow the same keys and fallbacks as group two.
	 */
	public static String[] getGroupNineNames() {
		if (groupNine == null) {
			return null;
		}
		return (String[]) groupNine.get(keyTable[24]);
	}

	public static int getGroupNineLimit() {
		if (groupNine == null) {
			return DEFAULT_LIMIT;
		}
		if (groupNine.containsKey(keyTable[5])) {
			return Integer.parseInt((String) groupNine.get(keyTable[5]));
		}
		return DEFAULT_LIMIT;
	}

	public static boolean isGroupNineEnabled() {
		if (groupNine == null) {
			return true;
		}
		if (groupNine.containsKey(keyTable[31]) && ((String) groupNine.get(keyTable[31])).equalsIgnoreCase(keyTable[1])) {
			return false;
		}
		return true;
	}

	public static String getGroupNineLabel() {
		if (groupNine == null) {
			return null;
		}
		return (String) groupNine.get(keyTable[56]);
	}

	public static ArrayList<PropertyMap> getGroupNineItems() {
		if (groupNine == null) {
			return null;
		}
		return (ArrayList<PropertyMap>) groupNine.get(keyTable[12]);
	}

	/**
	 * As with groups five and eight, no parsed nested map is stored here by loadSettings.
	 */
	public static PropertyMap getGroupNineSettings() {
		if (groupNine == null) {
			return null;
		}
		return (PropertyMap) groupNine.get(keyTable[23]);
	}

	/**
	 * Assigned exactly once, near the end of the static block. Methods that index it can only run
	 * after class initialization, so they see the filled array.
	 */
	private static final String[] keyTable;

	static {
		// Decodes the key table from two encoded blocks; each chunk is prefixed by its length
		// and XOR-ed with a block key and a 7-step mask.
		String[] table = new String[89];
		// The next free slot in table. It rises by one per decoded chunk, so both blocks together
		// may yield at most 89 entries.
		int count = 0;
		String keyStore = "";
		int keyStoreLength = keyStore.length();
		// The first chunk length is fixed here. Later lengths are read from the character just
		// before each chunk.
		int chunkLength = 8;
		// Starting at -1 with a pre-increment makes the first chunk begin at 0. For example, it
		// covers 0 to 7, index then becomes 8 on the length character, and the next pass reads
		// from 9.
		int index = -1;
		int blockKey = 63;
		boolean secondBlock = false;
		while (true) {
			index++;
			String chunk = keyStore.substring(index, index + chunkLength);
			char[] chars = chunk.toCharArray();
			int charIndex = 0;
			do {
				int mask;
				// The mask cycles every seven characters and is combined with the block key.
				// Applying the same XOR twice restores the input.
				switch (charIndex % 7) {
				case 0:
					mask = 87;
					break;
				case 1:
					mask = 85;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 76;
					break;
				case 4:
					mask = 74;
					break;
				case 5:
					mask = 73;
					break;
				default:
					mask = 75;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (blockKey ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			// Interning gives each key one shared String instance, though the maps still look keys
			// up by equality.
			table[count++] = new String(chars).intern();
			index += chunkLength;
			// A length character remaining means another chunk follows in the same block. Its char
			// value becomes the next chunk's length.
			if (index < keyStoreLength) {
				chunkLength = keyStore.charAt(index);
				continue;
			}
			// After the second block is used up, the loop ends and table holds both blocks'
			// entries in order.
			if (secondBlock) {
				break;
			}
			// Resets the state for the second block: a new source, an initial chunk length of 45,
			// block key 40 and index back to -1.
			keyStore = "";
			keyStoreLength = keyStore.length();
			chunkLength = 45;
			index = -1;
			blockKey = 40;
			secondBlock = true;
		}
		keyTable = table;

		nameKeyOne = keyTable[29];
		nameKeyFour = keyTable[32];
		nameKeyFive = keyTable[57];
		nameKeyThree = keyTable[78];
		nameKeyTwo = keyTable[15];
		// Before any loadSettings call, baseSettings is a non-null empty map.
		baseSettings = new PropertyMap();

		// Leaves every group absent, so all accessors return their fallbacks until loadSettings
		// creates the maps.
		groupOne = null;
		groupTwo = null;
		groupThree = null;
		groupFour = null;
		groupFive = null;
		groupSix = null;
		groupSeven = null;
		groupEight = null;
		groupNine = null;

		// This fresh map replaces the one from the field initializer and becomes the cache that
		// loadSettings fills and loadImage reads.
		imageCache = new PropertyMap();
	}

}
