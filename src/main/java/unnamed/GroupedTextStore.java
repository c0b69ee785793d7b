/*
 * Keeps named groups of text values, stored as a map from group key to an ordered list of values,
 * and reads them back as joined text, decorated text, flat lists, pair streams or file sections.
 * The map is a synchronized wrapper around a HashMap, and each list is a CopyOnWriteArrayList, so
 * readers iterate over a snapshot while values are still being added. Groups come out in HashMap
 * iteration order, not insertion order. Separators, headers and the two level labels all come from
 * a string table that the static initializer builds when the class loads.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.util.Pair;

public class GroupedTextStore {
  /**
   * Set in the static initializer from table entries 8 and 9 via Messages, and used by saveByLevel
   * as group keys.
   */
  public static final String warningLabel;
  public static final String debugLabel;
  /**
   * An immutable empty list that is shared for every missing key, so adding to a list returned by
   * getValues can throw UnsupportedOperationException.
   */
  private static final List<String> emptyList = List.of();
  @NonNull
  private final Map<String, List<String>> groups;
  /**
   * Only setEnabled and getEnabled read or write this flag.
   */
  private boolean enabled = false;

  /**
   * Counts groups, not values.
   */
  public int size() {
    return groups.size();
  }

  public boolean isEmpty() {
    return groups.isEmpty();
  }

  public void setEnabled(boolean enabledValue) {
    enabled = enabledValue;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public GroupedTextStore() {
    groups = Collections.synchronizedMap(new HashMap<>());
  }

  /**
   * A null key or value is dropped silently, and a value is logged only after it has been stored.
   */
  public synchronized void addEntryLogged(String key, String value, boolean logged) {
    if (key != null && value != null) {
      addEntry(key, value);
      if (logged) {
        Log.logger.debug(key + strings[3] + value);
      }
    }
  }

  /**
   * The first value for a key creates that key's list. Duplicate values are kept in the order they
   * arrive.
   */
  public synchronized void addEntry(String key, String value) {
    groups.computeIfAbsent(key, this::createList).add(value);
  }

  /**
   * The key is ignored. The copy-on-write list lets the map walks in toText, format and writeAll
   * iterate while adds continue.
   */
  private List<String> createList(String key) {
    return new CopyOnWriteArrayList<>();
  }

  /**
   * Values a and b give "a\nb", and a missing key gives an empty string.
   */
  public String getJoined(String key) {
    List<String> list = groups.getOrDefault(key, emptyList);
    return String.join("\n", list);
  }

  /**
   * A null key can be stored through addEntry but is skipped here. strings[5] is appended only
   * before the second and later groups.
   */
  public String toText() {
    StringBuilder builder = new StringBuilder();
    groups.forEach((key, list) -> {
      if (key != null) {
        String joined = String.join("\n", list);
        if (builder.length() != 0) {
          builder.append(strings[5]);
        }
        builder.append(key + strings[2]);
        builder.append(joined);
      }
    });
    return builder.toString();
  }

  @NonNull
  public List<String> allValues() {
    // A new list that concatenates the groups in map iteration order, so changing it leaves the
    // store unchanged.
    List<String> list = new ArrayList<>();
    groups.forEach((key, list2) -> {
      list.addAll(list2);
    });
    return list;
  }

  @NonNull
  public List<String> getValues(@Nullable String key) {
    // Returns the live internal list for a key, or the shared empty list when the key is absent.
    return groups.getOrDefault(key, emptyList);
  }

  @NonNull
  public int countValues(@Nullable String key) {
    return getValues(key).size();
  }

  public boolean hasValues(@Nullable String key) {
    if (countValues(key) > 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * With padding "  " and decorated false, group k holding a and b renders as "  k  a\n  b".
   * Groups are joined by strings[11].
   */
  public String format(String prefix, boolean decorated) {
    if (groups.isEmpty()) {
      return "";
    }
    String padding = CollectionUtils.firstNonNull(prefix, "");
    String start = decorated ? strings[12] + padding : padding;
    String end = decorated ? strings[6] : "";
    String separator = (decorated ? strings[7] : "\n") + padding;
    String groupSeparator = decorated ? strings[1] : strings[11];
    StringBuilder builder = new StringBuilder();
    groups.forEach((key, list) -> {
      int mode = PropertyMap.primaryFlag();
      if (!builder.isEmpty()) {
        builder.append(groupSeparator);
      }
      if (decorated) {
        builder.append(strings[10]).append(padding).append(key).append(strings[4]);
        // When primaryFlag is nonzero, the decorated form repeats the padding and the key after
        // the header.
        if (mode != 0) {
          builder.append(padding).append(key);
        }
      } else {
        builder.append(padding).append(key);
      }
      builder.append(
        list.stream().collect(Collectors.joining(separator, start, end)));
    });
    return builder.toString();
  }

  public void clear() {
    groups.clear();
  }

  /**
   * Returns false only after logging a caught IOException. writeAll itself always returns true.
   */
  public boolean saveToFile(String filePath) {
    int mode = PropertyMap.secondaryFlag();
    try (
      FileWriter fileWriter = new FileWriter(filePath);
      PrintWriter printWriter = new PrintWriter(fileWriter)) {
      return writeAll(printWriter);
    } catch (IOException ex) {
      Log.logger.error(Log.describe(ex));
      return false;
    }
  }

  /**
   * Writes the INFO, ERROR, debug and warning groups in that fixed order. writeKey always returns
   * true, so all four are attempted, and a group with no values is skipped.
   */
  public boolean saveByLevel(String filePath) {
    int mode = PropertyMap.primaryFlag();
    boolean success = false;
    try (
      FileWriter fileWriter = new FileWriter(filePath);
      PrintWriter printWriter = new PrintWriter(fileWriter)) {
      success = writeKey(printWriter, ErrorLevel.INFO.label());
      if (success) {
        success = writeKey(printWriter, ErrorLevel.ERROR.label());
      }
      if (success) {
        success = writeKey(printWriter, debugLabel);
      }
      if (success) {
        success = writeKey(printWriter, warningLabel);
      }
    } catch (IOException ex) {
      Log.logger.error(Log.describe(ex));
    }
    return success;
  }

  private boolean writeKey(PrintWriter printWriter, @NonNull String key) {
    List<String> values = getValues(key);
    writeSection(printWriter, key, values);
    return true;
  }

  public boolean writeAll(PrintWriter printWriter) {
    groups.forEach((key, list) -> writeSection(printWriter, key, list));
    return true;
  }

  /**
   * Writes a header of the key plus strings[0], then one value per line, then a blank line.
   */
  private void writeSection(PrintWriter printWriter, String key, List<String> list) {
    if (!list.isEmpty()) {
      printWriter.println(key + strings[0]);
      list.forEach(printWriter::println);
      printWriter.println("");
    }
  }

  /**
   * Lazily yields one pair per value, so k holding a and b yields (k,a) and then (k,b).
   */
  public java.util.stream.Stream<Pair<String, String>> entryStream() {
    return groups
      .entrySet()
      .stream()
      .flatMap(
        e -> {
          String group = e.getKey();
          return e.getValue()
            .stream()
            .map(value -> new Pair<>(group, value));
        }
      );
  }

  /**
   * Holds the 13 decoded entries, which the methods above look up by index.
   */
  private static final String[] strings;
  // Decodes the string table: length-prefixed segments, each XOR-masked with a per-source key
  static {
    String[] decoded = new String[13];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    int segmentLength = 2;
    int position = -1;
    int key = 88;
    boolean secondSource = false;
    while (true) {
      position++;
      char[] chars = source.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 18;
            break;
          case 1:
            mask = 26;
            break;
          case 2:
            mask = 22;
            break;
          case 3:
            mask = 10;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 69;
            break;
          default:
            mask = 92;
            break;
        }
        // Each char is XORed with the current source key combined with a mask that repeats every
        // seven positions.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // After each segment, the char at the next position gives the length of the following
      // segment.
      if ((position += segmentLength) < sourceLength) {
        segmentLength = source.charAt(position);
        continue;
      }
      if (secondSource) {
        break;
      }
      // Switches to the second source with key 29. The loop ends when that source is used up.
      source = "";
      sourceLength = "".length();
      segmentLength = 2;
      position = -1;
      key = 29;
      secondSource = true;
    }
    strings = decoded;
    // These labels are built only after the strings array has been assigned, because they read
    // from it.
    warningLabel = new Messages(strings[8]).toString();
    debugLabel = new Messages(strings[9]).toString();
  }
}
