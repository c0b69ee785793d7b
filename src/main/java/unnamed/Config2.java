/*
 * Loads a data container whose layout is described by an XML document, turning it into named
 * layers, an optional schema, a list of transformed points and a list of jobs, and then reads its
 * records one at a time or in blocks. openFile builds the instance, calls loadBuffer and then
 * readDocument, and every read method depends on the buffer that loadBuffer fills. main opens a
 * file, prints a few records, benchmarks record and block reads, writes a text dump with two PNG
 * images of the default layer, and then runs the parsed jobs. Static helpers format numbers, count
 * bits and build a rotation matrix. A shared static marker, tested for null in many loop and
 * branch conditions, changes how those loops run.
 */
package unnamed;

import geometry.AffineMatrix;
import geometry.Point32;
import geometry.Quaternion;
import geometry.Transform;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteOrder;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Config2
{
	static int maxSamples = 1000;
	
	/**
	 * If true then the suffix of an entry is appended to its layer name
	 * when the file declares more than one entry.
	 */
	public static boolean strictMode = false;
	
	static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
	
	public String extension = strings[61];
	File file = null;
	/**
	 * Filled by loadBuffer; readDocument and every DataFile created by the read methods use it, so
	 * it must be loaded before either one runs, as openFile does.
	 */
	ContainerHeader buffer = null;
	
	public long totalSize()
	{
		String text = getMarker();
		// Yields -1 when no layer was read; otherwise it adds up the count field of each layer,
		// reading each SpriteDefinition as a Schema.
		if (!(layers != null && layers.size() > 0)) return -1;
		
		long count = 0;
		Iterator<SpriteDefinition> iterator = layers.values().iterator();
		if (text == null || iterator.hasNext())
		{
			do { count += ((Schema) iterator.next()).count; }
			while (iterator.hasNext());
		}
		
		return count;
	}
	
	/**
	 * Returns 0 when v fails to parse, and logs only when ignoreIf is true. A null or empty
	 * keyName logs one warning without a key and, while the marker is non-null, returns there;
	 * otherwise a warning that names the key follows. The offending value is appended to the
	 * message only when v is non-null.
	 */
	public static float parseFloatValue(String v, String keyName, boolean ignoreIf)
	{
		String text = getMarker();
		
		float value = 0f;
		try { value = Float.parseFloat(v); }
		catch (NumberFormatException e)
		{
			if (ignoreIf)
			{
				String s = "";
				if (v != null) s = strings[32] + v + "";
				if (keyName == null || keyName.equals(""))
				{
					Log.logger.warn(strings[ 2] + s);
					if (text != null) return value;
				}
				Log.logger.warn(strings[34] + keyName + s);
			}
		}
		return value;
	}
	
	/**
	 * Follows parseFloatValue step for step for doubles, using its own messages.
	 */
	public static double parseDoubleValue(String v, String keyName, boolean ignoreIf)
	{
		String text = getMarker();
		
		double value = 0;
		try { value = Double.parseDouble(v); }
		catch (NumberFormatException e)
		{
			if (ignoreIf)
			{
				String s = "";
				if (v != null) s = strings[32] + v + "";
				if (keyName == null || keyName.equals(""))
				{
					Log.logger.warn(strings[69] + s);
					if (text != null) return value;
				}
				Log.logger.warn(strings[67] + keyName + s);
			}
		}
		return value;
	}
	
	/**
	 * Follows the same pattern as parseFloatValue for int values.
	 */
	public static int parseIntValue(String v, String keyName, boolean ignoreIf)
	{
		String x = getMarker();
		
		int value = 0;
		try { value = Integer.parseInt(v); }
		catch (NumberFormatException e)
		{
			if (ignoreIf)
			{
				String s = "";
				if (v != null) s = strings[32] + v + "";
				if (keyName == null || keyName.equals(""))
				{
					Log.logger.warn(strings[51] + s);
					if (x != null) return value;
				}
				Log.logger.warn(strings[8] + keyName + s);
			}
		}
		return value;
	}
	
	/**
	 * Follows the same pattern for long values, though its value prefix comes from a different
	 * table entry than the other three parsers use.
	 */
	public static long parseLongValue(String v, String keyName, boolean ignoreIf)
	{
		String s = getMarker();
		
		long value = 0;
		try { value = Long.parseLong(v); }
		catch (NumberFormatException e)
		{
			if (ignoreIf)
			{
				String s2 = "";
				if (v != null) s2 = strings[47] + v + "";
				if (keyName == null || keyName.equals(""))
				{
					Log.logger.warn(strings[25] + s2);
					if (s != null) return value;
				}
				Log.logger.warn(strings[33] + keyName + s2);
			}
		}
		return value;
	}
	
	public File getFile()
	{
		return file;
	}
	
	public void setFile(File file)
	{
		this.file = file;
	}
	
	private Map<String, Schema> segments = new TreeMap<>();
	/**
	 * Keyed by unique layer name, so getLayers iterates in name order, while defaultLayer is
	 * whichever layer readDocument created first.
	 */
	private Map<String, SpriteDefinition> layers = new TreeMap<>();
	
	private SpriteDefinition defaultLayer;
	
	private List<Job> jobs = new ArrayList<>();
	/**
	 * Receives two points for each entry when the schemes element has a matrix child; it stays
	 * null until readDocument reaches it.
	 */
	private FlatIndex transforms;
	
	public Collection<SpriteDefinition> getLayers()
	{
		return layers.values();
	}
	
	public SpriteDefinition getLayer(String name)
	{
		// Unknown names fall back to the default layer rather than null; a null name throws
		// NullPointerException from TreeMap's natural ordering.
		if (layers.containsKey(name)) return layers.get(name);
		return defaultLayer;
	}
	
	/**
	 * Private, so instances come only through openFile or openPath, which also load the buffer and
	 * parse the document.
	 */
	private Config2(File file)
	{
		setFile(file);
	}
	
	/**
	 * While the marker is non-null, the loop sets bits 0 through bitCount-1; for example, bitCount
	 * 3 gives 0b111 = 7 and bitCount 0 gives 0. The mask is an int, so shift counts wrap modulo 32
	 * and a negative result sign-extends when widened to long.
	 */
	private static long bitMask(int bitCount)
	{
		String s = getMarker();
		
		int mask = 0;
		int i = 0;
		for (; (s == null && i == 0) || i < bitCount;)
		{
			// Repeteadly shift 1 to the
			// left and then merge it
			// to the bit mask.
			
			mask |= 1 << i;
			i++;
		}
		
		return mask;
	}
	
	private void loadBuffer() throws FileNotFoundException, IOException
	{
		buffer = Offsets.open(getFile());
	}
	
	/**
	 * Reads the raw bytes, can save a text copy, then parses the root element into a schema,
	 * layers and transforms, and finally the jobs.
	 */
	private String readDocument(boolean saveCopy) throws FileNotFoundException, IOException
	{
		String XML = getMarker();
		
		// Depends on buffer, so loadBuffer must already have run.
		byte[] data = Offsets.read(getFile(), buffer);
		
		if (saveCopy)
		{
			String content = new String(data);
			
			// The copy is written beside the input and named from its base name plus a fixed
			// suffix; failures to create or write it are only logged at debug level, and parsing
			// carries on.
			String nm = FilenameUtils.getBaseName(file.getName()) + strings[9];
			File f = file.toPath().toAbsolutePath().getParent().resolve(nm).toFile();
			try
			{
				if (!f.exists()) f.createNewFile();
			}
			catch (IOException e)
			{
				Log.logger.debug(Log.stackTrace(e));
			}
			try (PrintWriter pw = new PrintWriter(f))
			{
				pw.println(content);
			}
			catch (FileNotFoundException e)
			{
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		
		Document doc = Offsets.parse(data);
		// A null parse result ends the method before any schema, layer, transform or job is set,
		// which leaves transforms null and jobs empty.
		if (doc == null) return null;
		
		doc.getDocumentElement().normalize();
		
		Element root = doc.getDocumentElement();
		
		// Only the first matching element is used, and the schema, the entries and the matrix
		// below are all looked up beneath it.
		Element schemes = (Element) root.getElementsByTagName(strings[12]).item(0);
		try
		{
			Element scheme = (Element) schemes.getElementsByTagName(strings[70]).item(0);
			if (scheme != null)
			{
				Element fields = (Element) ((Element) scheme.getElementsByTagName(strings[13]).item(0)).getElementsByTagName(strings[53]).item(0);
				
				Schema def = new Schema(this, fields);
				segments.put(strings[54], def);
			}
			
			// Recreated on every parse before any entry adds points.
			transforms = new FlatIndex();
			
			NodeList entries = schemes.getElementsByTagName(strings[59]);
			for (int i = 0; (XML == null && i == 0) || i < entries.getLength(); i++)
			{
				Node id = entries.item(i);
				
				if (id instanceof Element || XML == null)
				{
					Element entry = (Element) id;
					
					String suffix = "";
					NodeList suffixList = entry.getElementsByTagName(strings[18]);
					if (suffixList != null && suffixList.getLength() > 0) {
						suffix = suffixList.item(0).getTextContent();
						
						// Strip leading characters, then pad to a length of three.
						if (XML == null || suffix.startsWith(""))
						{
							do { suffix = suffix.substring(1); }
							while (suffix.startsWith(""));
						}
						
						if (XML == null || suffix.length() < 3)
						{
							do { suffix = "" + suffix; }
							while (suffix.length() < 3);
						}
					}
					
					// The layer name defaults to the input file name without its extension.
					String ab = FilenameUtils.getBaseName(file.getName());
					
					// A name element replaces that default, and only then, when several entries
					// exist, is the name made unique.
					NodeList abList = entry.getElementsByTagName(strings[49]);
					if (abList != null && abList.getLength() > 0) {
						ab = abList.item(0).getTextContent();
						
						if (entries.getLength() > 1) {
							// For example, with strictMode on, name base and suffix 001 become
							// base001 before numbering.
							if (strictMode && !suffix.equals("")) ab = ab + "" + suffix;
							
							// Number the name until no layer uses it.
							String unique = ab;
							// If base is already taken, the candidates are base plus the separator
							// plus 1, then plus 2, and so on until one is free; a name that is not
							// taken stays unchanged.
							int index = 0;
							if (XML == null || layers.containsKey(unique))
							{
								do
								{
									index++;
									unique = ab + strings[65] + index;
								}
								while (layers.containsKey(unique));
							}
							ab = unique;
						}
					}
					
					NodeList schemaList = entry.getElementsByTagName(strings[6]);
					if (schemaList != null && schemaList.getLength() > 0) {
						Element ref = (Element) schemaList.item(0);
						// An entry without a schema child creates no layer.
						SpriteDefinition layerDef = new SpriteDefinition(this, ref, entry, ab, suffix);
						layers.put(ab, layerDef);
						// The first layer created becomes the default, which getLayer falls back
						// to and main reads.
						if (defaultLayer == null) defaultLayer = layerDef;
					}
					
					// Looked up under the shared schemes element rather than the entry, so every
					// entry reads the same six values, each placed through its own layer matrix.
					Element matrix = (Element) schemes.getElementsByTagName(strings[20]).item(0);
					if (matrix != null)
					{
						// Coordinates of the two points.
						double m00 = 0, m01 = 0, m02 = 0;
						double m10 = 0, m11 = 0, m12 = 0;
						
						NodeList headers = matrix.getChildNodes();
						for (int k = 0; (XML == null && k == 0) || k < headers.getLength(); k++)
						{
							Node node = headers.item(k);
							
							if (node instanceof Element || XML == null)
							{
								FieldDecoder helper = new FieldDecoder((Element) node);
								String name = node.getNodeName();
								
								// Child names alternate between the two points: slots 0, 2 and 4
								// fill the first point's three coordinates and slots 1, 3 and 5
								// fill the second's; unknown names leave slot -1 and change
								// nothing.
								int slot = -1;
								if (name.equals(strings[ 7])) slot = 0;
								else if (name.equals(strings[48])) slot = 1;
								else if (name.equals(strings[39])) slot = 2;
								else if (name.equals(strings[27])) slot = 3;
								else if (name.equals(strings[43])) slot = 4;
								else if (name.equals(strings[36])) slot = 5;
								
								// Without a marker the assignments fall through.
								switch (slot)
								{
								case 0: m00 = (helper.getConstant().doubleValue()); if (XML != null) break;
								case 1: m10 = (helper.getConstant().doubleValue()); if (XML != null) break;
								case 2: m01 = (helper.getConstant().doubleValue()); if (XML != null) break;
								case 3: m11 = (helper.getConstant().doubleValue()); if (XML != null) break;
								case 4: m02 = (helper.getConstant().doubleValue()); if (XML != null) break;
								case 5: m12 = (helper.getConstant().doubleValue()); break;
								default: break;
								}
							}
						}
						
						// The layer is looked up by the final, unique name ab.
						Transform transform = layers.get(ab).buildMatrix();
						
						Point32 point1 = MatrixOps.transformPoint(m00, m01, m02, transform);
						Point32 point2 = MatrixOps.transformPoint(m10, m11, m12, transform);
						
						// Each pass appends two coordinates, the first point and then the second.
						transforms.add(Coords.fromPoint(point1));
						transforms.add(Coords.fromPoint(point2));
					}
				}
			}
		} catch (IOException e) { Log.logger.debug(Log.stackTrace(e)); }
		
		// Parse the job nodes.
		
		Element sections = (Element) root.getElementsByTagName(strings[57]).item(0);
		if (sections != null)
		{
			NodeList jobNodes = sections.getElementsByTagName(strings[68]);
			
			Log.logger.info(strings[19] + jobNodes.getLength());
			// Replaces the field's initial empty list, sized to the number of job nodes; without a
			// sections element, jobs stays empty.
			jobs = new ArrayList<>(jobNodes.getLength());
			
			for (int i = 0; (XML == null && i == 0) || i < jobNodes.getLength(); i++) {
				Node jobNode = jobNodes.item(i);
				Job entry = new Job(this, jobNode);
				jobs.add(entry);
			}
		}
		
		// Returns the raw bytes as text in the platform charset; openFile discards the result.
		return new String(data);
	}
	
	public Record[] readRecords(Schema def, int count) throws IOException
	{
		String text = getMarker();
		
		// Make sure that the count value we were
		// given makes sense.
		if (!(count >= 0 && count <= def.count))
		{
			// Any out-of-range count means all records: for def.count 20, a count of 50 or -1
			// becomes 20, while 5 stays 5.
			count = (int) def.count;
		}
		
		Record[] data = new Record[count];
		
		// Each call creates a new DataFile, and the loop fills exactly count slots without a
		// hasNext check, unlike streamRecords.
		DataFile file = new DataFile(getFile(), def, buffer.header);
		for (int i = 0; (text == null && i == 0) || i < count; )
		{
			data[i++] = file.next();
		}
		
		return data;
	}
	
	/**
	 * Clamps count as readRecords does, then passes each record to output until count is reached
	 * or the file has no more.
	 */
	public long streamRecords(Schema def, Consumer<Record> output, long count) throws IOException, Exception
	{
		String text = getMarker();
		
		// Make sure that the count value we were
		// given makes sense.
		if (!(count >= 0 && count <= def.count))
		{
			count = (int) def.count;
		}
		
		DataFile file = new DataFile(getFile(), def, buffer.header);
		for (int i = 0; (text == null && i == 0) || (i < count && file.hasNext()); )
		{
			Record record = file.next();
			output.accept(record);
			i++;
		}
		
		return file.recordsRead;
	}
	
	/**
	 * Reads whole blocks until at least count records have been requested or the file runs out,
	 * and returns the reader's own record count.
	 */
	public long streamBlocks(Schema def, Consumer<Sample> sink, int size, long count) throws IOException, Exception
	{
		// Clamp the count to the number of records in the schema.
		
		if (!(count >= 0 && count <= def.count))
		{
			count = (int) def.count;
		}
		
		DataFile file = new DataFile(getFile(), def, buffer.header);
		// The do-while reads one block even for a count of 0. For example, count 125376 with size
		// 1000 reads 126 blocks, leaving count at -624.
		do {
			Sample s = file.readBlock(size);
			sink.accept(s);
			// Keep reading blocks until
			// we are finished.
			count -= size;
		}
		while(count > 0 && file.hasNext());
		
		return file.recordsRead;
	}
	
	/**
	 * Writes the row and column counts, the offset, the three transform rows in one format and
	 * again in a second, and finally the offset in another format.
	 */
	private void writeHeader(PrintWriter pw, SpriteDefinition def)
	{
		pw.println(String.format(strings[41], def.getRowCount()).replace("", ""));//x
		pw.println(String.format(strings[ 4], def.getColumnCount()).replace("", ""));//y
		
		pw.println(String.format(strings[35], def.offset.x, def.offset.y, def.offset.z).replace("", "") );
		
		pw.println(String.format(strings[16], def.transform.m00, def.transform.m01, def.transform.m02).replace("", ""));
		pw.println(String.format(strings[16], def.transform.m10, def.transform.m11, def.transform.m12).replace("", ""));
		pw.println(String.format(strings[16], def.transform.m20, def.transform.m21, def.transform.m22).replace("", ""));
		
		pw.println(String.format(strings[10], def.transform.m00, def.transform.m01, def.transform.m02).replace("", ""));
		pw.println(String.format(strings[22], def.transform.m10, def.transform.m11, def.transform.m12).replace("", ""));
		pw.println(String.format(strings[22], def.transform.m20, def.transform.m21, def.transform.m22).replace("", ""));
		
		pw.println(String.format(strings[ 0], def.offset.x, def.offset.y, def.offset.z).replace("", ""));
	}
	
	/* Static Methods */
	
	public static Config2 openPath(Path path, boolean dumpFile)
	{
		return openFile(path.toFile(), dumpFile);
	}
	
	/**
	 * Rejects a null file, a missing file or a name without the expected ending by throwing
	 * IllegalArgumentException; an IOException while loading is logged and gives null instead.
	 */
	public static Config2 openFile(File file, boolean dumpFile)
	{
		if (file == null) throw new IllegalArgumentException(strings[24]);
		if (!file.exists())
		{
			throw new IllegalArgumentException(strings[31]);
		}
		if (!file.toString().toLowerCase().endsWith(strings[52]))
		{
			throw new IllegalArgumentException(strings[15]);
		}
		
		Log.logger.info(strings[63] + file.getAbsolutePath());
		try
		{
			Config2 config = new Config2(file);
			// The buffer must be loaded before readDocument, which reads through it.
			config.loadBuffer();
			config.readDocument(dumpFile);
			return config;
		} catch (IOException e) {
			Log.logger.error(strings[38]);
			Log.logger.error(Log.stackTrace(e));
		}
		return null;
	}
	
	public static void main(String[] args)
	{
		String debug = getMarker();
		
		// With no arguments, main prints usage and waits for a key before exiting.
		if (CollectionUtils.isEmpty(args))
		{
			exitWithMessage(strings[23]);
		}
		
		Path entry = null;
		Path output = null;
		
		Config2 config = null;
		try {
			entry = Paths.get(args[0]);
			// The second argument names the output directory; otherwise a directory with a fixed
			// name beside the input is used.
			if (args.length > 1)
			{
				output = Paths.get(args[1]);
			}
			else
				output = entry.toAbsolutePath().getParent().resolve(strings[71]);
			
			// Opens with dumpFile true, so a copy of the document is written beside the input.
			config = openPath(entry, true);
			
			System.out.println(strings[58]);
			// Prints up to 50 records of the default layer; a null config from a failed open
			// surfaces as the NullPointerException handled below.
			Record[] records = config.readRecords(config.getDefaultLayer(), 50);
			for (int i = 0; (debug == null && i == 0) || i < records.length; i++)
			{
				System.out.println(records[i]);
			}
		}
		catch (IOException e)
		{
			Log.logger.error(strings[72]);
			Log.logger.error(Log.stackTrace(e));
			exitWithMessage(strings[62]);
		}
		catch (NullPointerException e1)
		{ System.out.println(strings[29]); }
		catch (InvalidPathException e2)
		{ exitWithMessage(strings[3]); }
		
		try
		{
			run:
			{
				// Scale factor passed to the benchmark report.
				final int MS_SCALA = 10;
				
				// How many times to run the test loops.
				final int TEST_RUNS = 10;
				
				// Number of records read per run.
				int TEST_COUNT = 125376;
				
				// Set when the benchmarks are finished.
				long runStarted = 0L;
				
				// Reused by every benchmark phase, and each phase overwrites all ten timings
				// before printing.
				long[] sample = new long[TEST_RUNS];
				
				// Counts how many values of the field are zero.
				AtomicLong zeroCount = new AtomicLong();
				
				// Benchmark reading the records one at a time and in blocks.
				SpriteDefinition layer = config.getDefaultLayer();
				// The benchmarks run only when the default layer has this field.
				if (layer.hasField(strings[21]))
				{
					// Counts the records whose field value equals zero, across every run of the
					// phase.
					Consumer<Record> recordHandler = v -> {
						if (v.get(strings[60]).doubleValue() == 0)
						{
							zeroCount.incrementAndGet();
						}
					};
					
					Consumer<Sample> blockHandler = v -> {
						String s = getMarker();
						
						for (int k = 0; (s == null && k == 0) || k < v.length; k++)
						{
							if (v.get(k, strings[21]).doubleValue() == 0)
							{
								zeroCount.incrementAndGet();
							}
						}
					};
					
					// Read single records.
					for (int i = 0; (debug == null && i == 0) || i < sample.length; i++)
					{
						// Wall-clock milliseconds for one full pass of TEST_COUNT records.
						long before = System.currentTimeMillis();
						config.streamRecords(layer, recordHandler, TEST_COUNT);
						sample[i] = System.currentTimeMillis() - before;
					}
					
					// Passing MS_SCALA, which is 10 like TEST_RUNS, makes the report count 10 ×
					// 125376 = 1253760 records.
					printBenchmark(strings[28], MS_SCALA, TEST_COUNT, sample);
					// getAndSet(0) prints this phase's zero count over all ten runs and resets it
					// for the next phase.
					System.out.println(strings[11] + zeroCount.getAndSet(0));
					
					// Read blocks of 10 records.
					for (int i = 0; (debug == null && i == 0) || i < sample.length; i++)
					{
						long before = System.currentTimeMillis();
						config.streamBlocks(layer, blockHandler, 10, TEST_COUNT);
						sample[i] = System.currentTimeMillis() - before;
					}
					
					printBenchmark(strings[17], MS_SCALA, TEST_COUNT, sample);
					System.out.println(strings[50] + zeroCount.getAndSet(0));
					
					// Read blocks of 100 records.
					{
						for (int i = 0; (debug == null && i == 0) || i < sample.length; i++)
						{
							long before = System.currentTimeMillis();
							// MS_SCALA * 10 gives blocks of 100 records, and MS_SCALA * 100 below
							// gives blocks of 1000.
							config.streamBlocks(layer, blockHandler, MS_SCALA * 10, TEST_COUNT);
							sample[i] = System.currentTimeMillis() - before;
						}
					}
					
					printBenchmark(strings[64], MS_SCALA, TEST_COUNT, sample);
					System.out.println(strings[50] + zeroCount.getAndSet(0));
					
					// Read blocks of 1000 records.
					{
						for (int i = 0; (debug == null && i == 0) || i < sample.length; i++)
						{
							long before = System.currentTimeMillis();
							config.streamBlocks(layer, blockHandler, MS_SCALA * 100, TEST_COUNT);
							sample[i] = System.currentTimeMillis() - before;
						}
					}
					
					printBenchmark(strings[44], MS_SCALA, TEST_COUNT, sample);
					System.out.println(strings[50] + zeroCount.getAndSet(0));
					
					// The render timing below is measured from this point.
					runStarted = System.currentTimeMillis();
				}
				
				Offsets.ensureDirectory(output);
				
				// Write the render output when the default layer supports it.
				
				SpriteDefinition view = config.getDefaultLayer();
				// The text dump and images are produced only when the default layer reports itself
				// valid.
				if (view.isValid())
				{
					String fn = FilenameUtils.getBaseName(entry.toString());
					File renderOutput = output.resolve(fn + strings[30]).toFile();
					long sampleCount;
					
					// A 4 MiB buffer in front of the file keeps one println per record from
					// reaching the disk each time.
					try (PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(renderOutput), 4 * 1024 * 1024)))
					{
						int x = view.getRowCount();
						int y = view.getColumnCount();
						// Used to flip rows: with 480 columns, a record whose ux is 0 is plotted
						// on image row 479 and ux 479 on row 0.
						int i = (view.getColumnCount() - 1);
						
						// Images are rowCount wide and columnCount high, so uy picks the column
						// and ux the flipped row.
						BufferedImage image = new BufferedImage(x, y,
							BufferedImage.TYPE_4BYTE_ABGR);
						BufferedImage pixels = new BufferedImage(x, y,
							BufferedImage.TYPE_4BYTE_ABGR);
						
						// The number of records read per block while rendering.
						int size = 1000;
						
						final String sep = " ";
						
						Consumer<Sample> action = v ->
						{
							// Reused for each row of the block.
							StringBuilder sb = new StringBuilder(50);
							
							String s = getMarker();
							
							for (int k = 0; (s == null && k == 0) || k < v.length; k++)
							{
								sb.setLength(0);
								// Each line holds three frame values and paddingA with five
								// decimals, then the three step values as integers, separated by
								// spaces.
								appendDouble(v.get(k, layer.activeFrameA).doubleValue(), 5, sb);
								sb.append(sep);
								appendDouble(v.get(k, layer.activeFrameB).doubleValue(), 5, sb);
								sb.append(sep);
								appendDouble(v.get(k, layer.activeFrameC).doubleValue(), 5, sb);
								sb.append(sep);
								double value = v.get(k, layer.paddingA).doubleValue();
								appendDouble(value, 5, sb);
								sb.append(sep);
								
								int red = v.get(k, layer.stepX).intValue();
								sb.append(String.valueOf(red));
								sb.append(sep);
								int green = v.get(k, layer.stepY).intValue();
								sb.append(String.valueOf(green));
								sb.append(sep);
								int blue = v.get(k, layer.stepZ).intValue();
								sb.append(String.valueOf(blue));
								sb.append(sep);
								
								int ux = v.get(k, layer.paddingB).intValue();
								int uy = v.get(k, layer.paddingC).intValue();
								
								// Only the low 8 bits of each channel survive the mask, so red
								// 300, green 0 and blue 255 pack to 0xFF2C00FF with full alpha.
								final int filter = 0xff;
								int result = 0;
								// Use ARGB format.
								result |= 0x000000ff << 24;
								// Copy channel data bits.
								result |= (red   & filter) << 16;
								result |= (green & filter) <<  8;
								result |= (blue  & filter) <<  0;
								
								// Plot to image X & Y
								
								pixels.setRGB(uy, i - ux, result);
								
								// Scales value to a grey level: 0.5 gives 127 and 1.0 gives 255,
								// while 1.5 gives 382, which the mask wraps to 126.
								int l = (int)(value * 255D) & filter;
								
								result  = 0x000000ff << 24;
								result |= (l & filter) << 16;
								result |= (l & filter) <<  8;
								result |= (l & filter) <<  0;
								
								image.setRGB(uy, i - ux, result);
								
								writer.println(sb.toString());
							}
						};
						
						// The header is written before any record line.
						config.writeHeader(writer, view);
						// A count of -1 is clamped to def.count, so every record of the layer is
						// rendered.
						sampleCount = config.streamBlocks(layer, action, size, -1);
						
						// Both PNGs are written beside the text file, named from its base name
						// with two different suffixes.
						ImageLoader.write(image, renderOutput.toPath().getParent().resolve(fn + strings[40]).toFile(), ImageFormat.PNG);
						ImageLoader.write(pixels, renderOutput.toPath().getParent().resolve(fn + strings[66]).toFile(), ImageFormat.PNG);
					}
					
					// Elapsed time since runStarted, reported as a single run over all the
					// rendered records.
					long[] single = new long[] { System.currentTimeMillis() - runStarted };
					
					printBenchmark(strings[73], 1, sampleCount, single);
					// While the marker is non-null, this leaves the labelled block, so jobs are
					// processed only when the default layer is not valid.
					if (debug != null) break run;
				}
				
				// Process the jobs.
				
				Iterator<Job> jobIterator = config.jobs.iterator();
				// While the marker is non-null, the loop runs only if there is at least one job.
				if (debug == null || jobIterator.hasNext()) do
				{
					Job e = jobIterator.next();
					// Scan jobs go through Converter and skip the generic image write below.
					if (e.isScan())
					{
						ScanFile scan = ScanFile.fromName(Descriptor.parse(e.name));
						
						// Starts from the identity, translates by the job position and then
						// multiplies by the job matrix, so the matrix is applied to points before
						// the translation.
						Transform transform = MatrixOps.identity();
						AffineMatrix matrix = MatrixOps.toMatrix(e.matrix);
						
						MatrixOps.translate(transform, e.position);
						MatrixOps.multiply(transform, matrix);
						
						scan.setTransform(Coords.fromTransform(transform));
						
						BufferedImage image = e.createImage();
						if (image != null)
						{
							// After a successful conversion the job is done, and the report below
							// is skipped.
							Converter.convert(scan, image, output, e.name);
							if (debug != null) continue;
						}
						// Reached when the scan produced no image.
						EventLog.shared.report(strings[5], e.name);
						if (debug != null) continue;
					}
					
					try
					{
						// The file name comes from the job's format, and the file is placed in the
						// output directory.
						File writeTo = output.resolve(e.format.toFileName(e.name, true)).toFile();
						
						long before = System.currentTimeMillis();
						
						// Only image creation is timed, not the write.
						BufferedImage I = e.createImage();
						
						long after = System.currentTimeMillis();
						
						long totalTime = after - before;
						
						ImageLoader.write(I, writeTo, e.format);
						
						System.out.format(strings[37], I.getWidth(), I.getHeight(), totalTime);
						System.out.println();
					}
					catch (Exception e1)
					{
						// A failure is reported and logged per job, so the remaining jobs still
						// run.
						EventLog.shared.report(strings[45], e.format.toFileName(e.name, true));
						Log.logger.error(Log.stackTrace(e1));
					}
				}
				while (jobIterator.hasNext());
			}
		}
		catch(Exception e)
		{
			Log.logger.error(strings[56]);
			Log.logger.error(Log.stackTrace(e));
			exitWithMessage(strings[1]);
		}
		
		// Reached after the jobs run or the block is left early; fatal errors exit earlier with
		// status 1.
		System.exit(0);
	}
	
	public SpriteDefinition getDefaultLayer()
	{
		return defaultLayer;
	}
	
	public ContainerHeader getInfo()
	{
		return buffer;
	}
	
	// Prints timing statistics for a benchmark run.
	private static void printBenchmark(String task, int s, long totalRecords, long[] ms)
	{
		// For example, with 125376 records, s = 10 and 2000 ms in total, this reports 1253760
		// records, 2 seconds in total, 0.2 seconds on average, about 1595 ns per record and 626880
		// records per second.
		System.out.format(strings[14], task, totalRecords * s, totalRecords, s);
		
		long totalMs = Arrays.stream(ms).sum();
		System.out.format(strings[42], totalMs / 1000D);
		double avrMs = Arrays.stream(ms).average().getAsDouble();
		System.out.format(strings[46], avrMs / 1000D);
		System.out.format(strings[26], (totalMs * 1_000_000D) / (totalRecords * s));
		
		System.out.format(strings[55], (long) (int)((totalRecords * s) / (totalMs / 1000D)));
	}
	
	/**
	 * If the user forgot to enter an argument this will ensure
	 * that the console doesn't close immediately on error.
	 *
	 * @param message The error message to display.
	 */
	private static void exitWithMessage(String message)
	{
		System.out.println(message);
		// Blocks until a byte is read from standard input, so the message stays visible before the
		// exit with status 1.
		try { System.in.read(); }
		catch (IOException e) { Log.logger.debug(Log.stackTrace(e)); }
		System.exit(1);
	}
	
	/**
	 * Treats the first argument as the scalar part and y, z and w as the vector part of the
	 * normalized quaternion, and builds the rotation matrix from it.
	 */
	static AffineMatrix quaternionToMatrix(float x, float y, float z, float w)
	{
		AffineMatrix tfx = new AffineMatrix();
		
		Quaternion q = new Quaternion(x, y, z, w);
		q.normalize();
		
		float _x = q.x, _y = q.y, _z = q.z, _w = q.w;
		
		// For example, (1, 0, 0, 0) makes each diagonal entry 1 and each off-diagonal entry 0,
		// which is the identity.
		tfx.m00 = +(_x * _x) + (_y * _y) - (_z * _z) - (_w * _w);
		tfx.m01 = 2 * (_y * _z) - 2 * (_x * _w);
		tfx.m02 = 2 * (_x * _z) + 2 * (_y * _w);
		tfx.m10 = 2 * (_x * _w) + 2 * (_y * _z);
		tfx.m11 = +(_x * _x) - (_y * _y) + (_z * _z) - (_w * _w);
		tfx.m12 = 2 * (_z * _w) - 2 * (_x * _y);
		tfx.m20 = 2 * (_y * _w) - 2 * (_x * _z);
		tfx.m21 = 2 * (_x * _y) + 2 * (_z * _w);
		tfx.m22 = +(_x * _x) - (_y * _y) - (_z * _z) + (_w * _w);
		
		return tfx;
	}
	
	/**
	 * Assigned in the static initializer; its ten entries limit the digit count of appendDouble to
	 * between 0 and 9.
	 */
	private static final int[] powersOfTen;
	
	/**
	 * Formats a double value as a string.
	 *
	 * @param val The double value to format.
	 * @param count The number of fractional digits to use.
	 * @return The double formatted as a string.
	 */
	public static String formatDouble(double val, int count)
	{
		final StringBuilder sb = new StringBuilder(21);
		appendDouble(val, count, sb);
		return sb.toString();
	}
	
	/** Appends a double value with the given number of fractional digits to the specified string builder. */
	public static void appendDouble(double val, int count, StringBuilder sb)
	{
		String debug = getMarker();
		
		// Writes the sign first so the rounding below works on the magnitude.
		if (val < 0)
		{
			sb.append('-');
			val = -val;
		}
		
		int p = count;
		final int size = powersOfTen[p];
		
		// Adding 0.5 before truncating rounds half up: 7.5 with three digits gives 7500, appended
		// as 7. and then 500.
		long result = (long)(val * size + 0.5);
		sb.append(result / size).append('.');
		// The remainder is the fraction as an integer, and the loop pads leading zeros: 0.05 with
		// three digits leaves 50, one zero is added because 50 < 100, giving 0.050.
		result %= size;
		
		// Pad the fraction with leading zeros.
		for (int i = p - 1; (debug == null && i == p - 1) || (i > 0 && result < powersOfTen[i]); i--)
		{
			sb.append('0');
		}
		sb.append(result);
	}
	
	/**
	 * Counts the significant bits of b - a by halving the search window: 5 (binary 101) moves at
	 * the 0xC test to value 1 and count 2, and the final test brings the count to 3; a difference
	 * of 0 gives 0.
	 */
	static int bitLength(long a, long b)
	{
		long value = b - a;
		
		// Number of significant bits.
		int count = 0;
		
		// A negative difference gives 64, because the arithmetic shifts keep the sign bits set and
		// every test succeeds.
		if ((value & 0xFFFFFFFF_00000000L) != 0)
		{ value >>= 32; count += 32; }
		if ((value & 0xFFFF0000L) != 0)
		{ value >>= 16; count += 16; }
		if ((value & 0xFF00L) != 0)
		{ value >>=  8; count +=  8; }
		if ((value & 0xF0L) != 0)
		{ value >>=  4; count +=  4; }
		if ((value & 0xCL) != 0)
		{ value >>=  2; count +=  2; }
		if ((value & 0x2L) != 0)
		{ value >>=  1; count +=  1; }
		if ((value & 0x1L) != 0)
		{ count ++; }
		return count;
	}
	
	public FlatIndex getTransforms()
	{
		// Returns a new empty index when parsing never set transforms, so callers never receive
		// null.
		return transforms != null ? transforms : new FlatIndex();
	}
	
	private static String[] flags;

	/** The flags the program's guarded code checks; none on the normal path. */
	public static String[] getFlags()
	{
		return flags;
	}

	/**
	 * Shared by all instances and threads; the static initializer sets it to a non-null value, and
	 * loop and branch conditions throughout the class test it for null.
	 */
	private static String marker = "";
	
	public static void setMarker(String data)
	{
		marker = data;
	}
	
	public static String getMarker()
	{
		return marker;
	}
	
	private static final String[] strings;
	
	// Decodes the string table.
	static
	{
		// Fills a table of 74 strings in two passes over two data strings, each with its own key
		// and first chunk length, and then sets powersOfTen.
		String[] decoded = new String[74];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		setMarker("");
		int chunkLength = 10;
		int pos = -1;
		int key = 47;
		while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0: mask = 92; break;
					case 1: mask = 22; break;
					case 2: mask = 84; break;
					case 3: mask = 109; break;
					case 4: mask = 120; break;
					case 5: mask = 10; break;
					default: mask = 36; break;
				}
				// Each character is XORed with the key combined with one of seven masks, chosen by
				// its index modulo 7.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			// Interned, so entries can be compared by reference to equal literals.
			decoded[count++] = new String(chars).intern();
			
			// The character after each chunk holds the length of the next one.
			if ((pos += chunkLength) < dataLength)
			{
				// The character after each chunk gives the next chunk's length, and pos is left on
				// it so the next pass's increment skips it.
				chunkLength = data.charAt(pos);
				continue;
			}
			// Only the first pass uses key 47, so reaching here a second time ends the loop.
			if (key != 47) break;
			
			// Continue with the second part of the table.
			data = "";
			dataLength = "".length();
			chunkLength = 22;
			pos = -1;
			key = 73;
		}
		strings = decoded;
		powersOfTen = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
	}
	/**
	 * Returns its argument unchanged.
	 */
	private static Exception identityException(Exception iorx) { return iorx; }
	/**
	 * The unchecked cast lets any Throwable, checked ones included, be thrown without being
	 * declared, because T is inferred as an unchecked type at the call site.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
