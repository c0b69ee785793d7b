package unnamed;

import annotations.NonNull;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes property values out as semicolon-separated lines.
 */
public class MapPropertyWriter
{
	private MapPropertyWriter()
	{
	}
	
	/**
	 * Write out a single line of property values.
	 * @param writer output writer to write to
	 * @param mapckData the map whose key ordering determines the ordering of the output
	 * @param mapckMetadata the map the values are looked up in
	 * @throws IOException if the IO operation fails
	 */
	public static void writeMapLines(
			BufferedWriter writer,
			Map<ActionType, String> mapckData, Map<ActionType, String> mapckMetadata) throws IOException
	{
		String text = toText(mapckData, mapckMetadata);
		writer.write(text);
	}

	/**
	 * Get a line of property values as text
	 * @param keyData the map whose keys determine which values are written and in which order
	 * @param fileData the map the values are looked up in
	 * @return the semicolon-separated values ending with a newline
	 */
	public static String toText(Map<ActionType, String> keyData, Map<ActionType, String> fileData) {
		return joinLines(
				valuesOf(keyData.keySet(), fileData));
	}

	/**
	 * Find the data for all of the given keys in their given order. This will return a blank value
	 * for all keys not found in the lookup map
	 * @param entries the keys to look up (e.g., the ordered list of headers)
	 * @param lookup the map the values are taken from
	 * @return the values in the order of the keys
	 */
	public static List<String> valuesOf(Set<ActionType> entries, Map<ActionType, String> lookup) {
		List<String> keyData = new ArrayList<>();
		
		for (ActionType key : entries) {
			String value = lookup.get(key);
			if (value == null)
				value = "";
			
			keyData.add(value);
		}
		
		return keyData;
	}

	/**
	 * Join a collection of Strings by semicolons and end with a newline
	 * @param data the data to write
	 * @return the data joined by semicolons with a newline at the end
	 */
	public static String joinLines(Collection<String> data) {
		String text = String.join(";", data);
		return withNewline(text);
	}

	/**
	 * Apply a final newline to input and return output
	 * @param input the line to end
	 * @return input with a line ended
	 */
	public static String withNewline(String input) {
		return input + "\n"; //$NON-NLS-1$
	}
	
	/**
	 * Write a complete file into the given folder
	 * @param folder the root output folder
	 * @param targetPath the target file path, relative to the folder
	 * @param searchResults the entries to write
	 * @param propertyProvider the observer passed on to the writer
	 * @return the result of the write
	 */
	public static boolean writeFile(Path folder, String targetPath,
			List<? extends CollectionItem> searchResults, @NonNull EntryObserver propertyProvider)
	{
		Path outputPath = folder.resolve(targetPath);
		return SwitchCache.write(outputPath, searchResults, propertyProvider);
	}

	/**
	 * Remove settings which should not be exported in the output
	 * @param fileData the bindings
	 */
	public static void removeSettings(Map<ActionType, String> fileData) {
		fileData.remove(ActionKey.PATH_NAME);
		fileData.remove(ActionKey.PATH_TYPE);
		fileData.remove(ActionKey.PARENT);
		fileData.remove(ActionKey.LOCALIZE);
		fileData.remove(ActionKey.SHOWNAME);
		fileData.remove(ActionKey.FOLLOW_LINK);
		fileData.remove(ActionKey.REMOVE);
		fileData.remove(LevelKey.LEVEL);
		fileData.remove(LocationKey.INFILENAME);
		fileData.remove(PropertyKey.LOCKED);
	}
}
