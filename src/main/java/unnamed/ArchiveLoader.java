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

import org.apache.logging.log4j.Logger;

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

	private List<PropertyMap> entries;

	private Document3 config;

	public int flags;

	private AtomicInteger processedCount = new AtomicInteger(0);

	private AtomicInteger failedCount = new AtomicInteger(0);

	public int[] slotCounts = new int[12];

	private Workspace context;
	protected LoaderResult rootNode = new LoaderResult();

	private String rootName = "";

	private boolean importerMissing;

	private static int[] staticStore;
	private static final String[] stringTable;

	static {
		String[] table = new String[51];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int partLength = 8;
		int pos = -1;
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
			slotCounts[i] = (int) 0;
		}
	}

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

		EntryHandle processEntry$dataSourceEntry = request.sourceEntry;

		if (processEntry$dataSourceEntry == null) {
			getOptions().warn(stringTable[38]);
			return null;
		}

		if (!AppContext3.isCompatible(processEntry$dataSourceEntry, config)) {
			getOptions().warn(stringTable[26]);
			return null;
		}

		long processEntry$startTime = System.currentTimeMillis();
		long processEntry$totalSize = inputStream.available();

		entries = new ArrayList<>();

		processedCount.set(0);

		failedCount.set(0);
		PropertyMap processEntry$NOP = new PropertyMap();
		long[] processEntry$monitors = new long[10];

		PropertyMap lx$classProp2size100 = Strings.readHeader(inputStream, getOptions());
		if (lx$classProp2size100 == null) {
			return null;
		}

		heading = lx$classProp2size100.getString(stringTable[15], null);

		boolean processEntry$useArbitraryFile = false;
		boolean processEntry$nestedTreeCheck = false;
		boolean processEntry$usesDataLabel = false;

		String s3$dataLabel = (String) lx$classProp2size100.get(stringTable[48]);
		if (s3$dataLabel != null) {
			for (String s3$labelDelim : s3$dataLabel.split("")) {

				s3$labelDelim = s3$labelDelim.trim();
				String[] s4$labelData = s3$labelDelim.split("");
				String option = s4$labelData[0].trim().toLowerCase();
				if (option.equals(stringTable[6])) {
					processEntry$useArbitraryFile = true;
				} else if (option.equals(stringTable[11])) {
					processEntry$nestedTreeCheck = true;
				} else if (option.equals(stringTable[27])) {
					processEntry$usesDataLabel = true;
					getOptions().info(stringTable[41]);
				} else if (option.equals(stringTable[21])) {
					if (s4$labelData.length == 2) {
						geometry = s4$labelData[1].trim();
					}
				}
			}
		}

		boolean processEntry$nameMismatch = !processEntry$useArbitraryFile
				&& !((String) lx$classProp2size100.get(stringTable[35])).toLowerCase().trim().equals(rootName.toLowerCase().trim());

		DataSet targetIconFile = request.target;
		boolean processEntry$writeToFile = request.writeToFile;
		Color processEntry$targetPIMColor = request.color;
		RenderMode processEntry$renderMode = request.renderMode;

		File dataSourceFile = null;
		if (request.dataSourcePath != null) {
			dataSourceFile = request.dataSourcePath.toFile();
		}
		int processEntry$limit = request.maxCount;
		boolean processEntry$readyToPrint = request.printOnDemand;

		Path archiveSource = null;
		if (request.archiveFile != null) {
			archiveSource = request.archiveFile.toPath();
		}

		SliderCounter scope = new SliderCounter();

		DataSet result;
		if (!processEntry$usesDataLabel) {

			rootNode.setProperties(new PropertyMap());
			rootNode.setName(rootName);
			PropertyMap rootProperties = rootNode.getProperties();
			rootProperties.put(stringTable[34], lx$classProp2size100);
			PropertyMap sourceProperties = new PropertyMap();
			sourceProperties.put(stringTable[7], lx$classProp2size100.get(stringTable[16]));
			rootProperties.put(stringTable[10], sourceProperties);
			rootProperties.put(stringTable[22], Boolean.valueOf(!processEntry$nameMismatch));

			List<LoaderResult> cashLookup = new ArrayList<>();
			List<LoaderResult> topLevelEntries = new ArrayList<>();
			Map<Integer, LoaderResult> processEntry$parents = new HashMap<>();

			for (int process0$i = 0, process1$val = inputStream.readInt(); process0$i < process1$val; process0$i++) {

				PropertyMap process$UnpackHeader_chap = DataSet.readChapter(inputStream, heading, geometry);

				if (process$UnpackHeader_chap == null) {
					continue;
				}

				int process$storeID = (Integer) process$UnpackHeader_chap.get(stringTable[1]);
				String process$dataLabel = (String) process$UnpackHeader_chap.get(stringTable[23]);

				int process$parentID = process$UnpackHeader_chap.containsKey(stringTable[9])
						? ((Integer) process$UnpackHeader_chap.get(stringTable[42])).intValue()
						: Integer.MIN_VALUE;

				LoaderResult ox$tableEntry = new LoaderResult();
				cashLookup.add(ox$tableEntry);

				ox$tableEntry.setProperties(new PropertyMap());
				PropertyMap entryProperties = ox$tableEntry.getProperties();
				entryProperties.put(stringTable[44], process$UnpackHeader_chap);

				ox$tableEntry.setName(processEntry$nestedTreeCheck ? rootName : process$dataLabel);

				processEntry$parents.put(process$storeID, ox$tableEntry);

				if (process$parentID == Integer.MIN_VALUE) {
					getOptions().info(stringTable[40] + ox$tableEntry.getName() + stringTable[13] + process$storeID);
					topLevelEntries.add(ox$tableEntry);
				}
			}

			// Attach every entry to its parent, or to the root when it has none.
			for (LoaderResult iterator$ox$tableEntry : cashLookup) {

				PropertyMap process$UnpackHeader_chap = (PropertyMap) iterator$ox$tableEntry.getProperties().get(stringTable[44]);

				((Integer) process$UnpackHeader_chap.get(stringTable[25])).intValue();

				int process$storeID$ig = Integer.MIN_VALUE;
				if (process$UnpackHeader_chap.containsKey(stringTable[42])) {
					process$storeID$ig = (Integer) process$UnpackHeader_chap.get(stringTable[42]);
				}

				LoaderResult ox$tableEntry$parent = null;
				if (process$storeID$ig != Integer.MIN_VALUE) {
					ox$tableEntry$parent = processEntry$parents.get(process$storeID$ig);
				}

				if (ox$tableEntry$parent != null) {
					ox$tableEntry$parent.addChild(iterator$ox$tableEntry);
				} else {
					rootNode.addChild(iterator$ox$tableEntry);
				}
			}

			PropertyMap treeProperties = new PropertyMap();
			result = buildTree(targetIconFile, rootNode, context, processEntry$dataSourceEntry, processEntry$targetPIMColor,
					processEntry$readyToPrint, processEntry$writeToFile, getOptions(), treeProperties);
			if (result != null) {
				result.setLoader(this);
			}
			results.put(stringTable[36], result);
			rootNode.setLoaded(true);
			getOptions().info(stringTable[12]);

			boolean counted = inputStream.readBoolean();
			int objectCount = counted ? inputStream.readInt() : 0;
			int remaining = objectCount;
			if (counted) {
				getOptions().log(LogLevel.INFO, new Message(stringTable[24], Integer.valueOf(objectCount)));
			}

			// Read the announced number of objects, or until the buffer is exhausted.
			while (counted ? remaining-- > 0 : inputStream.available() > 0) {
				if (processedCount.get() > processEntry$limit) {
					break;
				}
				beforeRead(inputStream, scope, defaultColumns, getOptions());
				SceneObject object = readSceneObject(inputStream, heading, geometry, archiveSource, transform, processEntry$renderMode,
						dataSourceFile, request.zipIndex, processEntry$readyToPrint, processEntry$writeToFile, null, config,
						processEntry$parents, rootNode, treeProperties, getOptions(), processEntry$monitors, processEntry$NOP,
						processedCount, failedCount);
				if (object == null) {
					break;
				}
			}

			getOptions().log(LogLevel.INFO, new Message(stringTable[39], processedCount));
			for (Object item : processEntry$NOP.entrySet()) {
				Map.Entry entry = (Map.Entry) item;
				int type = (Integer) entry.getKey();
				int typeCount = (Integer) entry.getValue();
				getOptions().log(LogLevel.INFO, new Message(stringTable[29], SceneObject.typeName(type), Integer.valueOf(typeCount)));
			}
			getOptions().log(LogLevel.INFO, new Message(stringTable[49], Integer.valueOf(getFailedCount())));
			long elapsedSeconds = (System.currentTimeMillis() - processEntry$startTime) / 1000L;
			long seconds = elapsedSeconds - 60L * (elapsedSeconds / 60L);

		} else {

			String processEntry$ee = inputStream.readUTF();
			if (!(stringTable[2].equalsIgnoreCase(processEntry$ee))) {
				return null;
			}

			String caller = inputStream.readUTF();
			if (!(stringTable[8].equalsIgnoreCase(caller))) {
				return null;
			}

			if (targetIconFile != null) {
				targetIconFile.setLoader(this);
			}

			result = DataSet.read(inputStream, heading, geometry, targetIconFile,
					(processEntry$nestedTreeCheck ? rootName : null), rootNode.getData(), processEntry$targetPIMColor, processEntry$dataSourceEntry, processEntry$readyToPrint, processEntry$writeToFile, processEntry$useArbitraryFile,
					archiveSource, transform, processEntry$renderMode, dataSourceFile, request.zipIndex, getOptions(), defaultColumns, processEntry$monitors, processEntry$NOP, processedCount, failedCount, scope);

			results.put(stringTable[28], result);
		}

		FileType fileType = FileType.forDataSet(processEntry$dataSourceEntry.getDataSet());
		Document3 document = result.getDocument();

		if (archiveSource != null) {
			report = Reporter.create(archiveSource, fileType, document);
			report.format = ArchiveFormat.MSZ.toString();
			report.heading = heading;
			report.geometry = geometry;
			report.usesDataLabel = processEntry$usesDataLabel;
		}

		return result;

	}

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
			dataSet = (DataSet) treeProperties.get(owner);
			handle = (EntryHandle) treeProperties.getExtra(owner);
			if (timings != null) {
				timings[3] += System.nanoTime() - lookupStart;
			}

			stageStart = System.nanoTime();
			String namePrefix = owner.getProperties().getString(stringTable[31], "");
			String ownerValue = owner.getProperties().getString(stringTable[33], "");
			if (!TextUtils.isEmpty(namePrefix)) {
				object.setProperty(stringTable[20], (Object) (namePrefix + "" + object.getName()), false);
			}
			if (!TextUtils.isEmpty(ownerValue)) {
				object.setProperty(stringTable[45], (Object) ownerValue, false);
			}
		}

		if (timings != null) {
			timings[4] += System.nanoTime() - stageStart;
		}

		long addStart = System.nanoTime();
		int index = (int) object.getIndex();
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

		if (processedCount.get() % (10 * logInterval) == 0) {
			Logger logger = Log.logger;
			int processed = processedCount.get();
			logger.debug(stringTable[3] + processed);
		}
		return object;
	}

	@Override
	public void ignoreReader(InputStreamReader inputStreamReader) throws Exception {
	}

	public static DataSet buildTree(DataSet dataSet, LoaderResult rootNode, Workspace targetPFM, EntryHandle entryHandle1$deserialized, Color targetPIMColor, boolean usePrintOnDemand, boolean writeToFile, @NonNull LoaderOptions processingStatusNotifier,
			PropertyMap buildTree$props) {

		if (rootNode == null) {
			return null;
		}
		if (entryHandle1$deserialized == null) {
			return null;
		}

		boolean rootNode$parentHeader = rootNode.getProperties().getBoolean(stringTable[22], false);
		boolean rootNode$hasNesting = rootNode.hasChildren();

		if (rootNode$parentHeader && rootNode$hasNesting) {
			return buildTree(dataSet, (LoaderResult) rootNode.getChildren().get(0), targetPFM, entryHandle1$deserialized, targetPIMColor, usePrintOnDemand, writeToFile, processingStatusNotifier, buildTree$props);
		}

		else if (rootNode$hasNesting && rootNode.getParent() == null) {
			PropertyMap rootNode$config = ((LoaderResult) rootNode.getChildren().get(0)).getProperties();
			PropertyMap rootNode$chapProps = (PropertyMap) rootNode$config.get(stringTable[44]);

			String rootNode$chapProps$userdata = rootNode$chapProps != null ? (String) rootNode$chapProps.get(stringTable[50]) : null;

			ChangeLog changeLog = new ChangeLog();
			if (rootNode$chapProps$userdata != null) {
				changeLog.setText(rootNode$chapProps$userdata);
			}

			changeLog.append(stringTable[17]);

			if (rootNode$chapProps != null) {
				rootNode$chapProps.put(stringTable[0], changeLog.getText());
			}
		}

		EntryHandle processTreeRoot$resource = EntryHandle.create(dataSet, (PropertyMap) rootNode.getProperties().get(stringTable[44]),
				targetPFM, rootNode.getName(), rootNode.getData(),
				targetPIMColor,
				entryHandle1$deserialized,
				usePrintOnDemand, writeToFile);

		DataSet processTreeRoot$iconSet = processTreeRoot$resource.getDataSet();

		buildTree$props.put(rootNode, processTreeRoot$iconSet, processTreeRoot$resource);

		if (rootNode.getChildren() == null) {
			return processTreeRoot$iconSet;
		}

		for (Object childNode : rootNode.getChildren()) {
			buildTree(null, (LoaderResult) childNode, targetPFM, processTreeRoot$resource, targetPIMColor, usePrintOnDemand, writeToFile, processingStatusNotifier, buildTree$props);
		}

		return processTreeRoot$iconSet;
	}

	public static void setSlots(int[] buildOptions) {
		staticStore = buildOptions;
	}

	public static int[] getSlots() {
		return staticStore;
	}

	public static Map<String, List<ZipEntryPath>> indexZip(@NonNull File zipFile) {
		ZipFile file;
		if (zipFile == null) {
			return null;
		}

		file = AppPaths.openZip(zipFile);
		if (file == null) {
			return null;
		}

		Enumeration<? extends ZipEntry> indexZip$entries = file.entries();
		Map<String, List<ZipEntryPath>> indexZip$fetchedEntries = null;
		while (indexZip$entries.hasMoreElements()) {
			ZipEntry entry = indexZip$entries.nextElement();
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
					dataPosition = i + 2;
					break;
				}
			}

			if (dataPosition == -1 || format == null) {
				continue;
			}

			Path formatPath = path.subpath(dataPosition, path.getNameCount());

			List<ZipEntryPath> formatList = indexZip$fetchedEntries != null ? indexZip$fetchedEntries.get(format) : null;

			if (formatList == null) {
				if (indexZip$fetchedEntries == null) {
					indexZip$fetchedEntries = new HashMap<>();
				}

				formatList = new ArrayList<>();
				indexZip$fetchedEntries.put(
						format,
						formatList);
			}

			formatList.add(new ZipEntryPath(entry, formatPath));
		}

		try {
			file.close();
		} catch (IOException e) {
			Log.logger.error(stringTable[5]);
			Log.logger.error(Log.stackTrace(e));
		}

		return indexZip$fetchedEntries;
	}
}
