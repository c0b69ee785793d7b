/*
 * Reads a scene archive from a buffer and turns it into a tree of data sets. load reads the header
 * and its option list, then takes one of two paths. The tree path reads chapters into LoaderResult
 * nodes linked by parent id, builds one handle and data set per node through buildTree, and then
 * streams scene objects through readSceneObject into the data set of each object's owner. The
 * other path checks two markers and hands the rest of the buffer to DataSet.read. The processed
 * and failed counters are reset on each load and shared with the object reader. indexZip
 * separately groups a zip file's entries by a format name taken from their paths.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Transform;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads an archive from a buffer: reads its header, builds the tree of loader results
 * and reads the objects it contains.
 */
public class ArchiveLoader extends BaseSceneLoader
{
	public static final String keyV;
	public static final String keyW;
	public static final String keyX;
	public static final String keyY;
	public static final String keyZ;

	/**
	 * A fresh empty list is set in each constructor and at the start of every load; no code in
	 * this class adds to it.
	 */
	private List<PropertyMap> entries;

	private Document3 config;

	public int flags;

	/**
	 * Passed by reference into readSceneObject, which increments it once for each object it hands
	 * on; load resets it and compares it with the request's maximum count.
	 */
	private AtomicInteger processedCount = new AtomicInteger(0);

	/**
	 * Incremented by readSceneObject when the reader yields no object or an invalid one, but not
	 * when reading throws.
	 */
	private AtomicInteger failedCount = new AtomicInteger(0);

	/**
	 * Twelve counters, zeroed by both constructors.
	 */
	public int[] slotCounts = new int[12];

	private Workspace context;
	/**
	 * Each tree-path load renames this root, gives it a new property map and attaches the chapter
	 * nodes beneath it.
	 */
	protected LoaderResult rootNode = new LoaderResult();

	private String rootName = "";

	/**
	 * True when there is no config or the config has no importer; only the four-argument
	 * constructor sets it.
	 */
	private boolean importerMissing;

	/**
	 * Shared by all instances through setSlots and getSlots; the static initializer sets it, and
	 * so does the four-argument constructor when the registry has no instance.
	 */
	private static int[] staticStore;
	/**
	 * Filled once by the static initializer; every message and property key in this class is
	 * looked up here by index.
	 */
	private static final String[] stringTable;

	static {
		// Builds the 51-entry table from two length-prefixed blocks, XOR-ing each character with
		// the block key combined with a mask picked by the character's position modulo 7.
		String[] table = new String[51];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int partLength = 8;
		int pos = -1;
		// Key for the first block; the second block uses 25 and starts with a part length of 33.
		int key = 56;
		boolean secondPart = false;
		setSlots(new int[2]);
		// Each part is prefixed by its length; the first length of each block is fixed.
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 93;
						break;
					case 1:
						mask = 26;
						break;
					case 2:
						mask = 44;
						break;
					case 3:
						mask = 59;
						break;
					case 4:
						mask = 3;
						break;
					case 5:
						mask = 4;
						break;
					default:
						mask = 110;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			pos += partLength;
			// After each part, the next character of the data holds the length of the following
			// part; once the data runs out, the loop starts the second block or stops after it.
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			dataLength = "".length();
			partLength = 33;
			pos = -1;
			key = 25;
		}
		// The public key constants are copied from fixed slots of the finished table.
		stringTable = table;
		keyX = table[46];
		keyY = table[47];
		keyV = table[32];
		keyZ = table[14];
		keyW = table[19];
	}

	@Override
	public LoaderResult getRoot() {
		return rootNode;
	}

	public List<PropertyMap> getEntries() {
		return entries;
	}


	public LoaderResult getRootNode() {
		return rootNode;
	}


	public int getProcessedCount() {
		return processedCount.get();
	}


	public int getFailedCount() {
		return failedCount.get();
	}


	public ArchiveLoader(Workspace context, Document3 config) {

		super();
		entries = new ArrayList<>();

		this.context = context;
		this.config = config;

		for (int i = 0; i < slotCounts.length; i++) {
			slotCounts[i] = 0;
		}
	}

	/**
	 * The header text becomes rootName, which load compares with the name stored in the archive
	 * header unless the arbitrary-file option is set.
	 */
	public ArchiveLoader(Workspace builderContext, Document3 config, String header, NodeOptions options) {

		super(options);
		this.context = builderContext;
		this.config = config;
		this.rootName = header;

		entries = new ArrayList<>();
		Checks.check(0);
		Arrays.fill(slotCounts, 0);

		importerMissing = this.config == null || this.config.getImporter() == null;
		if (Registry.getInstance() == null) {
			setSlots(new int[1]);
		}
	}

	// Extracting data from the stream
	@Override
	public DataSet load(Buffer inputStream) throws Exception {

		// Without a source entry there is nothing to attach the results to, so load warns and
		// returns null before reading anything.
		EntryHandle sourceEntry = request.sourceEntry;

		if (sourceEntry == null) {
			getOptions().warn(stringTable[38]);
			return null;
		}

		if (!AppContext3.isCompatible(sourceEntry, config)) {
			getOptions().warn(stringTable[26]);
			return null;
		}

		long startTime = System.currentTimeMillis();
		long totalSize = inputStream.available();

		// Counters and the entry list are reset here so the reported totals cover only this
		// buffer.
		entries = new ArrayList<>();

		processedCount.set(0);

		failedCount.set(0);
		PropertyMap typeCounts = new PropertyMap();
		// readSceneObject adds nanoseconds into slots 0 to 5; the remaining slots stay unused
		// here.
		long[] timings = new long[10];

		// A header that cannot be read ends the load with null.
		PropertyMap header = Strings.readHeader(inputStream, getOptions());
		if (header == null) {
			return null;
		}

		heading = header.getString(stringTable[15], null);

		boolean useArbitraryFile = false;
		boolean nestedTreeCheck = false;
		boolean usesDataLabel = false;

		String optionList = (String) header.get(stringTable[48]);
		if (optionList != null) {
			for (String item : optionList.split("")) {

				item = item.trim();
				String[] parts = item.split("");
				String option = parts[0].trim().toLowerCase();
				if (option.equals(stringTable[6])) {
					useArbitraryFile = true;
				} else if (option.equals(stringTable[11])) {
					nestedTreeCheck = true;
				} else if (option.equals(stringTable[27])) {
					usesDataLabel = true;
					getOptions().info(stringTable[41]);
				} else if (option.equals(stringTable[21])) {
					if (parts.length == 2) {
						geometry = parts[1].trim();
					}
				}
			}
		}

		// The comparison ignores case and surrounding whitespace, so " Scene" matches "scene";
		// with the arbitrary-file option it is never a mismatch.
		boolean nameMismatch = !useArbitraryFile
				&& !((String) header.get(stringTable[35])).toLowerCase().trim().equals(rootName.toLowerCase().trim());

		DataSet target = request.target;
		boolean writeToFile = request.writeToFile;
		Color color = request.color;
		RenderMode renderMode = request.renderMode;

		File dataSourceFile = null;
		if (request.dataSourcePath != null) {
			dataSourceFile = request.dataSourcePath.toFile();
		}
		int limit = request.maxCount;
		boolean printOnDemand = request.printOnDemand;

		Path archiveSource = null;
		if (request.archiveFile != null) {
			archiveSource = request.archiveFile.toPath();
		}

		SliderCounter scope = new SliderCounter();

		DataSet result;
		if (!usesDataLabel) {

			rootNode.setProperties(new PropertyMap());
			rootNode.setName(rootName);
			PropertyMap rootProperties = rootNode.getProperties();
			// The root keeps the header, a source map and the name-match flag; buildTree reads the
			// flag to decide whether to skip the root.
			rootProperties.put(stringTable[34], header);
			PropertyMap sourceProperties = new PropertyMap();
			sourceProperties.put(stringTable[7], header.get(stringTable[16]));
			rootProperties.put(stringTable[10], sourceProperties);
			rootProperties.put(stringTable[22], Boolean.valueOf(!nameMismatch));

			List<LoaderResult> nodes = new ArrayList<>();
			List<LoaderResult> topLevelEntries = new ArrayList<>();
			Map<Integer, LoaderResult> parents = new HashMap<>();

			// The chapter count is an int read from the buffer; a null chapter is skipped and
			// creates no node.
			for (int i = 0, count = inputStream.readInt(); i < count; i++) {

				PropertyMap chapter = DataSet.readChapter(inputStream, heading, geometry);

				if (chapter == null) {
					continue;
				}

				int id = (Integer) chapter.get(stringTable[1]);
				String dataLabel = (String) chapter.get(stringTable[23]);

				int parentId = chapter.containsKey(stringTable[9])
						? ((Integer) chapter.get(stringTable[42])).intValue()
						: Integer.MIN_VALUE;

				LoaderResult node = new LoaderResult();
				nodes.add(node);

				node.setProperties(new PropertyMap());
				PropertyMap entryProperties = node.getProperties();
				entryProperties.put(stringTable[44], chapter);

				node.setName(nestedTreeCheck ? rootName : dataLabel);

				// Nodes are indexed by chapter id; a repeated id replaces the earlier node in this
				// map, though both nodes stay in the list.
				parents.put(id, node);

				if (parentId == Integer.MIN_VALUE) {
					getOptions().info(stringTable[40] + node.getName() + stringTable[13] + id);
					topLevelEntries.add(node);
				}
			}

			// Attach every entry to its parent, or to the root when it has none.
			for (LoaderResult node : nodes) {

				// Parents are linked in a second pass, after every chapter is read, so a child may
				// name a parent that comes later in the buffer; an unknown or absent parent id
				// attaches the node to the root.
				PropertyMap chapter = (PropertyMap) node.getProperties().get(stringTable[44]);

				((Integer) chapter.get(stringTable[25])).intValue();

				int parentId = Integer.MIN_VALUE;
				if (chapter.containsKey(stringTable[42])) {
					parentId = (Integer) chapter.get(stringTable[42]);
				}

				LoaderResult parent = null;
				if (parentId != Integer.MIN_VALUE) {
					parent = parents.get(parentId);
				}

				if (parent != null) {
					parent.addChild(node);
				} else {
					rootNode.addChild(node);
				}
			}

			PropertyMap treeProperties = new PropertyMap();
			// buildTree records a data set and handle for each node in treeProperties, and
			// readSceneObject later uses that map to find the target for each object.
			result = buildTree(target, rootNode, context, sourceEntry, color,
					printOnDemand, writeToFile, getOptions(), treeProperties);
			if (result != null) {
				result.setLoader(this);
			}
			results.put(stringTable[36], result);
			rootNode.setLoaded(true);
			getOptions().info(stringTable[12]);

			// When the flag is set, an int count follows and the loop reads exactly that many
			// objects; otherwise it reads until the buffer reports nothing available.
			boolean counted = inputStream.readBoolean();
			int objectCount = counted ? inputStream.readInt() : 0;
			int remaining = objectCount;
			if (counted) {
				getOptions().log(LogLevel.INFO, new Message(stringTable[24], Integer.valueOf(objectCount)));
			}

			// Read the announced number of objects, or until the buffer is exhausted.
			while (counted ? remaining-- > 0 : inputStream.available() > 0) {
				// The check runs before each read, so with a limit of 0 one object is processed
				// before the loop stops; skipped and failed objects don't raise the count.
				if (processedCount.get() > limit) {
					break;
				}
				beforeRead(inputStream, scope, defaultColumns, getOptions());
				SceneObject object = readSceneObject(inputStream, heading, geometry, archiveSource, transform, renderMode,
						dataSourceFile, request.zipIndex, printOnDemand, writeToFile, null, config,
						parents, rootNode, treeProperties, getOptions(), timings, typeCounts,
						processedCount, failedCount);
				// A null comes only from a read exception or from the reader returning nothing;
				// invalid or type-filtered objects are returned and the loop goes on.
				if (object == null) {
					break;
				}
			}

			getOptions().log(LogLevel.INFO, new Message(stringTable[39], processedCount));
			// Logs one line per object type with the number of objects of that type added during
			// this load.
			for (Object item : typeCounts.entrySet()) {
				Map.Entry entry = (Map.Entry) item;
				int type = (Integer) entry.getKey();
				int typeCount = (Integer) entry.getValue();
				getOptions().log(LogLevel.INFO, new Message(stringTable[29], SceneObject.typeName(type), Integer.valueOf(typeCount)));
			}
			getOptions().log(LogLevel.INFO, new Message(stringTable[49], Integer.valueOf(getFailedCount())));
			long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000L;
			long seconds = elapsedSeconds - 60L * (elapsedSeconds / 60L);

		} else {

			// This path requires two UTF markers, each compared case-insensitively; if either
			// differs, load returns null.
			String marker = inputStream.readUTF();
			if (!(stringTable[2].equalsIgnoreCase(marker))) {
				return null;
			}

			String caller = inputStream.readUTF();
			if (!(stringTable[8].equalsIgnoreCase(caller))) {
				return null;
			}

			if (target != null) {
				target.setLoader(this);
			}

			result = DataSet.read(inputStream, heading, geometry, target,
					(nestedTreeCheck ? rootName : null), rootNode.getData(), color, sourceEntry, printOnDemand, writeToFile, useArbitraryFile,
					archiveSource, transform, renderMode, dataSourceFile, request.zipIndex, getOptions(), defaultColumns, timings, typeCounts, processedCount, failedCount, scope);

			// The result is stored under a different key from the tree path's result.
			results.put(stringTable[28], result);
		}

		FileType fileType = FileType.forDataSet(sourceEntry.getDataSet());
		Document3 document = result.getDocument();

		// A report is built only when the request names an archive file.
		if (archiveSource != null) {
			report = Reporter.create(archiveSource, fileType, document);
			report.format = ArchiveFormat.MSZ.toString();
			report.heading = heading;
			report.geometry = geometry;
			report.usesDataLabel = usesDataLabel;
		}

		return result;

	}

	/**
	 * Returns null on a read exception or when the reader yields nothing. An invalid object, or
	 * one whose type is not enabled, is returned without being added. Any other object is added to
	 * its owner's data set, or passed to the document's importer when print-on-demand is on.
	 */
	@Nullable
	public static SceneObject readSceneObject(Buffer buffer, String heading, String geometry, @Nullable Path archivePath, Transform transform,
			RenderMode renderMode, File dataSourceFile, @Nullable Map<String, List<ZipEntryPath>> zipIndex, boolean printOnDemand,
			boolean writeToFile, EntryHandle parentHandle, Document3 document, Map<Integer, LoaderResult> parents, LoaderResult root,
			PropertyMap treeProperties, @NonNull LoaderOptions observer, long[] timings, PropertyMap typeCounts,
			@NonNull AtomicInteger processedCount, @NonNull AtomicInteger failedCount) {
		long readStart = System.nanoTime();
		int logInterval = 1000;
		SceneObject object;
		try {
			object = SceneObjectReader.read(buffer, document, heading, geometry, archivePath);
		} catch (Exception e) {
			observer.error(e);
			return null;
		}

		if (object == null) {
			observer.report(Severity.ERROR, stringTable[43]);
			failedCount.incrementAndGet();
			return object;
		}

		if (!object.isValid()) {
			observer.report(new Message(stringTable[18], object.toString()));
			failedCount.incrementAndGet();
			return object;
		}

		// Skip objects whose type is not enabled.
		if (Workspace.enabledTypes != null && !Workspace.enabledTypes.contains(object.getType())) {
			observer.report(new Message(stringTable[30], Integer.valueOf(object.getType()), object));
			return object;
		}

		// Read time is recorded only for objects that pass the validity and type checks.
		if (timings != null) {
			timings[0] += System.nanoTime() - readStart;
		}

		long transformStart = System.nanoTime();
		if (transform != null) {
			object.applyTransform(transform);
		}
		if (timings != null) {
			timings[1] += System.nanoTime() - transformStart;
		}

		long stageStart = System.nanoTime();
		EntryHandle handle;
		DataSet dataSet;
		if (parentHandle != null) {
			handle = parentHandle;
			dataSet = handle.getDataSet();
		} else {
			// The owner id is narrowed to int for the lookup. With no matching node, the object
			// goes to the root, or to the root's first child when the root carries the marker
			// property and is composite.
			LoaderResult owner = parents.get((int) object.getOwnerId());
			if (owner == null) {
				owner = root;
				PropertyMap rootProperties = root.getProperties();
				if (rootProperties != null && rootProperties.containsKey(stringTable[37]) && root.isComposite()) {
					owner = root.getChild(0);
				}
			}
			if (timings != null) {
				timings[2] += System.nanoTime() - stageStart;
			}

			long lookupStart = System.nanoTime();
			// Both entries were stored by buildTree; an owner that buildTree never visited yields
			// null here.
			dataSet = (DataSet) treeProperties.get(owner);
			handle = (EntryHandle) treeProperties.getExtra(owner);
			if (timings != null) {
				timings[3] += System.nanoTime() - lookupStart;
			}

			stageStart = System.nanoTime();
			// A non-empty prefix on the owner is prepended to the object's name, and a non-empty
			// owner value is copied onto the object.
			String namePrefix = owner.getProperties().getString(stringTable[31], "");
			String ownerValue = owner.getProperties().getString(stringTable[33], "");
			if (!TextUtils.isEmpty(namePrefix)) {
				object.setProperty(stringTable[20], namePrefix + "" + object.getName(), false);
			}
			if (!TextUtils.isEmpty(ownerValue)) {
				object.setProperty(stringTable[45], ownerValue, false);
			}
		}

		if (timings != null) {
			timings[4] += System.nanoTime() - stageStart;
		}

		long addStart = System.nanoTime();
		int index = (int) object.getIndex();
		// The count is raised before the object is handed on, so it includes objects whose import
		// or add then fails.
		processedCount.incrementAndGet();
		if (printOnDemand && document != null && document.getImporter() != null) {
			document.getImporter().importObject(object, handle, renderMode, writeToFile, index, dataSourceFile, zipIndex);
		} else {
			dataSet.add(object);
		}

		object.finish();
		if (timings != null) {
			timings[5] += System.nanoTime() - addStart;
		}

		if (typeCounts != null) {
			typeCounts.put(Integer.valueOf(object.getType()), Integer.valueOf(typeCounts.getInt(Integer.valueOf(object.getType()), 0) + 1));
		}

		// Writes a debug line at every 10,000 processed objects, ten times the log interval.
		if (processedCount.get() % (10 * logInterval) == 0) {
			Log.logger.debug(stringTable[3] + processedCount.get());
		}
		return object;
	}

	/**
	 * Does nothing; this loader reads only from a Buffer.
	 */
	@Override
	public void ignoreReader(InputStreamReader inputStreamReader) throws Exception {
	}

	/**
	 * Recursive: the first call receives the caller's data set, and child calls pass null so the
	 * handle creates one. Returns null when the node or the parent handle is missing.
	 */
	public static DataSet buildTree(DataSet dataSet, LoaderResult rootNode, Workspace workspace, EntryHandle parentHandle, Color color, boolean usePrintOnDemand, boolean writeToFile, @NonNull LoaderOptions processingStatusNotifier,
			PropertyMap treeProperties) {

		if (rootNode == null) {
			return null;
		}
		if (parentHandle == null) {
			return null;
		}

		boolean nameMatches = rootNode.getProperties().getBoolean(stringTable[22], false);
		boolean hasChildren = rootNode.hasChildren();

		// If the root's name matched and it has children, the first child becomes the tree's top
		// and the root gets no handle; only that child's subtree is built. Child nodes lack the
		// flag and fall to the default false.
		if (nameMatches && hasChildren) {
			return buildTree(dataSet, rootNode.getChildren().get(0), workspace, parentHandle, color, usePrintOnDemand, writeToFile, processingStatusNotifier, treeProperties);
		}

		else if (hasChildren && rootNode.getParent() == null) {
			PropertyMap childProperties = rootNode.getChildren().get(0).getProperties();
			PropertyMap chapter = (PropertyMap) childProperties.get(stringTable[44]);

			String changeText = chapter != null ? (String) chapter.get(stringTable[50]) : null;

			ChangeLog changeLog = new ChangeLog();
			if (changeText != null) {
				changeLog.setText(changeText);
			}

			changeLog.append(stringTable[17]);

			if (chapter != null) {
				chapter.put(stringTable[0], changeLog.getText());
			}
		}

		EntryHandle handle = EntryHandle.create(dataSet, (PropertyMap) rootNode.getProperties().get(stringTable[44]),
				workspace, rootNode.getName(), rootNode.getData(),
				color,
				parentHandle,
				usePrintOnDemand, writeToFile);

		DataSet nodeSet = handle.getDataSet();

		// Maps the node to both its data set and its handle, which readSceneObject reads back with
		// get and getExtra.
		treeProperties.put(rootNode, nodeSet, handle);

		if (rootNode.getChildren() == null) {
			return nodeSet;
		}

		// Each child is built with this node's handle as its parent, so the handle tree mirrors
		// the node tree.
		for (Object childNode : rootNode.getChildren()) {
			buildTree(null, (LoaderResult) childNode, workspace, handle, color, usePrintOnDemand, writeToFile, processingStatusNotifier, treeProperties);
		}

		return nodeSet;
	}

	public static void setSlots(int[] buildOptions) {
		staticStore = buildOptions;
	}

	public static int[] getSlots() {
		return staticStore;
	}

	/**
	 * Groups entries by the path component after a marker directory, keeping each entry's path
	 * below that format directory. Returns null for a null or unopenable file, or when no entry
	 * qualifies, since the map is created lazily.
	 */
	public static Map<String, List<ZipEntryPath>> indexZip(@NonNull File zipFile) {
		ZipFile file;
		if (zipFile == null) {
			return null;
		}

		file = AppPaths.openZip(zipFile);
		if (file == null) {
			return null;
		}

		Enumeration<? extends ZipEntry> zipEntries = file.entries();
		Map<String, List<ZipEntryPath>> byFormat = null;
		while (zipEntries.hasMoreElements()) {
			ZipEntry entry = zipEntries.nextElement();
			Path path = Paths.get(entry.getName());
			String format = null;
			int dataPosition = -1;
			for (int i = 0; i < path.getNameCount(); i++) {
				if (path.getName(i)
						.toString().equals(stringTable[4])) {
					// The component after the marker names the format
					if (i < path.getNameCount() - 1) {
						format = path.getName(i + 1)
								.toString();
					}
					// Data starts two components after the marker; if the marker is the last
					// component, format stays null and the entry is skipped.
					dataPosition = i + 2;
					break;
				}
			}

			// Entries without the marker, without a format name, or with nothing below the format
			// directory are skipped.
			if (dataPosition == -1 || format == null || dataPosition == path.getNameCount()) {
				continue;
			}

			// For a path such as x/M/fmt/a/b, where M is the marker, the format is fmt and the
			// stored path is a/b.
			Path formatPath = path.subpath(dataPosition, path.getNameCount());

			List<ZipEntryPath> formatList = byFormat != null ? byFormat.get(format) : null;

			if (formatList == null) {
				if (byFormat == null) {
					byFormat = new HashMap<>();
				}

				formatList = new ArrayList<>();
				byFormat.put(
						format,
						formatList);
			}

			formatList.add(new ZipEntryPath(entry, formatPath));
		}

		// A failed close is only logged; the collected map is still returned.
		try {
			file.close();
		} catch (IOException e) {
			Log.logger.error(stringTable[5]);
			Log.logger.error(Log.stackTrace(e));
		}

		return byFormat;
	}
}
