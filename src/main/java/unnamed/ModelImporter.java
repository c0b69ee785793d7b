/*
 * Loads a CAD model through the cadex API into the application's DataSet form, and can export a
 * model with its textures to a folder. Both loadModel and exportModel first call activateLicense,
 * whose success is cached in the static licensed flag. Each then builds an OutputSink around a new
 * ModelData_Model and turns on UseExceptions in the default Base_Settings. loadModel has the sink
 * convert the source to a temporary output file, reads it back through ArchiveLoader, hands the
 * result to an Importer, and deletes the temporary files. loadNativeLibraries loads the native
 * libraries separately, and most log text comes from the static strings table built in the static
 * initializer.
 */
package unnamed;

import cadex.Base_Settings;
import cadex.LicenseManager;
import cadex.ModelData_Model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.Consumer;

import javafx.util.Pair;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

/**
 * The type ModelImporter. Responsible for importing
 * model. Performs all licensing operations and loads needed
 * natives.
 */
public class ModelImporter extends BaseSceneLoader {

	/**
	 * Controls licensing for this class.
	 */
	private static boolean licensed = false;

	/**
	 * Loads all the native libraries needed by the CAD Exchanger API.
	 *
	 * @return true if all libraries were loaded, false otherwise.
	 */
	public static synchronized boolean loadNativeLibraries() {

		boolean success = false;
		// The folder path comes from a system property named in the table and is used only in log
		// messages and debug diagnostics.
		String folderPath = System.getProperty(strings[19]);

		Log.logger.debug(strings[37], folderPath);

		try {
			// The loads run in this fixed order. The first one that fails throws
			// UnsatisfiedLinkError, so the libraries after it are not attempted and success stays
			// false.
			System.loadLibrary(strings[29]);
			System.loadLibrary(strings[13]);
			System.loadLibrary(strings[1]);
			System.loadLibrary(strings[16]);
			System.loadLibrary(strings[5]);
			System.loadLibrary(strings[28]);
			System.loadLibrary(strings[9]);
			System.loadLibrary(strings[10]);
			System.loadLibrary(strings[22]);
			System.loadLibrary(strings[23]);
			System.loadLibrary(strings[11]);
			System.loadLibrary(strings[18]);
			System.loadLibrary(strings[24]);
			System.loadLibrary(strings[4]);
			System.loadLibrary(strings[0]);

			// Reached only when every loadLibrary call above returned normally.
			success = true;

		} catch (final UnsatisfiedLinkError e) {

			// In debug mode, for each piece split from folderPath, logs the full path where the
			// library would be expected and whether that file exists.
			if (Debug.isEnabled()) {
				String[] paths = folderPath.split("");

				for (String path : paths) {
					// The platform picks the file-name prefix: strings[25] on Unix-like systems,
					// strings[40] otherwise. It is joined to the configured library name.
					String prefix = FeatureFlags2.isUnixLike() ? strings[25] : strings[40];
					String libName = ConfigStrings.nativeLibrary.getValue();

					Path fullPath = Paths.get(path).resolve(prefix + libName);
					Log.logger.error(String.format(strings[35], fullPath, fullPath.toFile().exists()));
				}
				Log.logger.error(strings[15] + e);
				Log.logger.error(Log.getStackTrace(e));
				Log.logger.error("");
			}
			// These lines are logged whether or not debug mode is on.
			Log.logger.error(strings[20]);
			Log.logger.error(String.format(strings[27], Log.getStackTrace(e)));
			Log.logger.error("");
		}
		// The link error is logged but not rethrown, so callers learn of failure only through this
		// false result.
		return success;
	}

	/**
	 * Method that executes licensing for CADExchanger
	 * via LicenseManager.
	 *
	 * @return the successfulness of the activation.
	 */
	public static boolean activateLicense() {
		// Skips activation once a previous call has succeeded. A failure is not cached, so the
		// next call tries to activate again.
		if (licensed)
			return true;
		final boolean success = LicenseManager.Activate(strings[31]);
		if (!success) {
			// Falls back to standard error when the logger has not been set up yet.
			if (Log.logger != null)
				Log.logger.error(strings[32]);
			else
				System.err.println(strings[38]);
			return false;
		}
		// Set only after a successful activation.
		licensed = true;
		return true;
	}

	/**
	 * Not supported by this loader.
	 *
	 * @return never returns, always throws.
	 */
	@Override
	public LoaderResult unlicensed() {
		throw new LoaderException();
	}

	/**
	 * Generic Model loader
	 *
	 * @param importedFile the imported file needed to load the model.
	 * @return the loaded data set.
	 */

	public static DataSet loadModel(final ImportedFile importedFile) {

		File file = importedFile.getFile();
		final String fileName = file.getName();
		// The start time is taken before licensing, so the total time logged at the end includes
		// activation.
		long beforeLicensing = System.currentTimeMillis();

		// Without a license, nothing is converted and the caller receives null.
		if (!activateLicense()) {
			Log.logger.info(strings[26]);
			return null;
		}

		long afterLicensing = System.currentTimeMillis();

		Log.logger.info(strings[6] + (afterLicensing - beforeLicensing));
		Log.logger.info(String.format(strings[21], file));

		boolean simplifyTopology = true;
		boolean saveSTEP214Attributes = true;
		final ModelData_Model modelData = new ModelData_Model();
		final EntryHandle entryHandle = importedFile.getEntryHandle();
		// document3 stays null when the imported file has no entry handle.
		final Document3 document3 = entryHandle != null ? entryHandle.getDocument() : null;

		final OutputSink outputSink = new OutputSink(file.toString(), importedFile, modelData, document3);

		DataSet dataSet = null;
		byte[] mzBytes = null;

		final Base_Settings baseSettings = Base_Settings.Default();
		// Turns on the UseExceptions setting in the default settings object before conversion.
		baseSettings.SetValue(Base_Settings.Id.UseExceptions, true);

		// The conversion writes to the sink's output file. A failed conversion returns null here.
		if (!outputSink.convert(fileName, modelData, simplifyTopology, saveSTEP214Attributes, importedFile)) {
			return null;
		}

		final boolean reportExportOperationProgress = !importedFile.isSilent();
		try (FileInputStream mzStream = new FileInputStream(outputSink.getOutputFile())) {
			// Reads the whole converted file into memory. originalMzBytes keeps these bytes
			// because mzBytes may be replaced by a re-serialized copy below.
			mzBytes = mzStream.readAllBytes();
			final Buffer mzBuffer = new Buffer(new ByteArrayInputStream(mzBytes));
			final byte[] originalMzBytes = mzBytes;

			final ArchiveLoader archiveLoader = new ArchiveLoader(Workspace.current(), entryHandle.getDocument());
			final LoaderOptions loaderOptions = new LoaderOptions();
			loaderOptions.silent = importedFile.isSilent();
			loaderOptions.entryHandle = entryHandle;
			loaderOptions.reportProgress = reportExportOperationProgress;

			archiveLoader.setOptions(loaderOptions);
			archiveLoader.load(mzBuffer);

			// Looks up the data set in the loaded archive contents under the key strings[3]. If it
			// is missing, the method returns null.
			dataSet = archiveLoader.getContents().get(strings[3], DataSet.class);
			if (dataSet == null) {
				return null;
			}

			final boolean hideEntities = importedFile.getSettings().isHideEntities();
			// When hiding is enabled, every data set reached by visit that is not simplified is
			// made invisible.
			if (hideEntities)
				dataSet.visit((Consumer<DataSet>) inputDataSet -> {
					if (!inputDataSet.isSimplified())
						inputDataSet.setVisible(false);
				});

			// Re-serializes only when the sink changed the model or entities were hidden, so the
			// bytes given to Importer reflect those changes. The attributes are attached only for
			// serialization and cleared afterwards.
			if (outputSink.isModified() || hideEntities) {
				FileRole fileRole = FileRole.fromType(entryHandle.getType());
				final DataSetAttributes dataSetAttributes = DataSetAttributesFactory.create(file.toPath(), fileRole, document3);
				dataSetAttributes.label = strings[36];
				dataSetAttributes.data = mzBytes;
				dataSetAttributes.linearDeflection = outputSink.getLinearDeflection();
				dataSetAttributes.angularDeflection = outputSink.getAngularDeflection();
				dataSet.setAttributes(dataSetAttributes);
				mzBytes = Strings.serialize(dataSet, true, true, false, outputSink.getLinearDeflection(),
						outputSink.getAngularDeflection());
				dataSet.setAttributes((DataSetAttributes) null);
			}

			// The Importer receives the possibly re-serialized bytes, together with the materials
			// and images collected by the archive loader.
			final Importer importer = new Importer(dataSet, file, FileType.MSZ,
					true, importedFile.isSilent(), true, importedFile.getScene(), false, entryHandle,
					null, importedFile.getLoadCallback(), importedFile.getErrorCallback(), mzBytes, true,
					archiveLoader.getMaterials(), archiveLoader.getImages(), null);
			importer.setTextures(outputSink.getTextures());
			importer.run();

			// After the import, the data-set attributes get back the bytes read from the converted
			// file, and modified records whether the sink changed the model.
			final DataSetAttributes dataSetAttributes = dataSet.getAttributes();
			dataSetAttributes.data = originalMzBytes;
			dataSetAttributes.modified = outputSink.isModified();
		} catch (final Exception e) {
			// Any exception is logged and the method goes on to cleanup. It returns whatever
			// dataSet holds at that point.
			Log.logger.error(strings[2]);
			Log.logger.error(Log.getStackTrace(e));
		}

		// The temporary output file is deleted later on the Swing event thread. The temporary
		// content directory is deleted right away, but only when the pair's Boolean is true.
		SwingUtilities.invokeLater(() -> AppPaths.delete(outputSink.getOutputFile()));
		final Pair<Path, Boolean> temporaryContentDirectoryInfo = outputSink
				.getTemporaryContentDirectory();
		if (temporaryContentDirectoryInfo != null && temporaryContentDirectoryInfo.getValue())
			AppPaths.delete(temporaryContentDirectoryInfo.getKey().toFile());

		long afterModelLoading = System.currentTimeMillis();
		// The extension is upper-cased for the log, e.g. "part.step" gives "STEP".
		String extension = FilenameUtils.getExtension(file.toString());

		Log.logger.info(String.format(strings[30], extension.toUpperCase(), file));
		Log.logger.info(strings[39] + extension.toUpperCase() + strings[7] + (afterModelLoading - beforeLicensing));


		return dataSet;
	}

	/**
	 * Generic Model exporter
	 *
	 * @param importedFile the imported file needed to export the model.
	 * @param exportPath   the export path.
	 * @return true if the model was exported, false otherwise.
	 */

	public static boolean exportModel(final ImportedFile importedFile, final File exportPath) {

		final File file = importedFile.getFile();
		// Timing starts before licensing, as in loadModel.
		long beforeLicensing = System.currentTimeMillis();

		if (!activateLicense()) {
			Log.logger.info(strings[8]);
			return false;
		}

		long afterLicensing = System.currentTimeMillis();

		Log.logger.info(strings[33] + (afterLicensing - beforeLicensing));
		Log.logger.info(String.format(strings[14], file));

		boolean simplifyTopology = true;
		boolean saveSTEP214Attributes = true;
		final ModelData_Model modelData = new ModelData_Model();
		final EntryHandle entryHandle = importedFile.getEntryHandle();
		final Document3 document3 = entryHandle != null ? entryHandle.getDocument() : null;

		final OutputSink outputSink = new OutputSink(file.toString(), importedFile, modelData, document3);

		final Base_Settings baseSettings = Base_Settings.Default();
		baseSettings.SetValue(Base_Settings.Id.UseExceptions, true);

		// node_option receives progress: it is passed to export and exportFiles, and is set to
		// 1.0f when the export finishes.
		NodeOptions node_option = ConsoleOutput.create(null, strings[12], -1f);

		// A null result from the sink means the export failed, and the method returns false.
		DataSet dataSet = outputSink.export(exportPath, modelData, simplifyTopology, saveSTEP214Attributes, importedFile,
				node_option);
		if (dataSet == null) {
			return false;
		}
		try {
			String baseNameRaw = FilenameUtils.getBaseName(exportPath.getName());
			File TextureFolder = null;
			Path rootPath = exportPath.getParentFile().toPath();

			// The texture folder sits beside the export file and is named after its base name,
			// e.g. /out/part.msz gives /out/part.
			TextureFolder = rootPath.resolve(baseNameRaw).toFile();

			if (outputSink.getTextures().size() > 0) {
				// For each texture, the key is the source path and the value's parent is passed to
				// copyTexture as the destination parent.
				for (Map.Entry<Path, Path> entry : outputSink.getTextures().entrySet()) {

					Path file_s = entry.getKey();
					Path parentPath = entry.getValue().getParent();
					Path path_p = TextureFolder.toPath();
					EntryFilter.copyTexture(file_s, path_p, parentPath);
				}
			}
			if (TextureFolder != null) {
				// Writes the data set into the texture folder, and the source file's related files
				// are then exported there too.
				Strings.save(dataSet, TextureFolder);
			} else {
				Log.logger.error(strings[17]);
				return false;
			}
			EntryFilter.exportFiles(file, "", TextureFolder, node_option);

			node_option.accept(1.0f, "");

		} catch (IOException e1) {
			// An IOException is logged, but the method still returns true.
			Log.logger.error(strings[34] + e1.getMessage());
			e1.printStackTrace();
		}
		return true;
	}

	/**
	 * Stored argument array.
	 */
	private static String[] args = null;

	/**
	 * Set the array of string arguments
	 *
	 * @param args The array of strings to set.
	 */
	public static void setArgs(String[] args) {
		// Stores the array reference as given.
		ModelImporter.args = args;
	}

	/**
	 * Gets the array of arguments.
	 *
	 * @return The stored arguments.
	 */
	public static String[] getArgs() {
		return args;
	}

	// Decoded string table
	private static final String[] strings;

	static {
		String encoded = "";
		int length = encoded.length();
		int index = 0;
		// 41 slots, matching the indices 0 to 40 used above.
		String[] decoded = new String[41];
		char start_char = '\b';
		int xor_key = 11;
		boolean second_part = false;
		int i = -1;

		// The table is stored as length-prefixed chunks in two parts, each part with its own key
		while (true) {
			// i marks the start of the current chunk, and start_char holds that chunk's length.
			i++;

			// Extract the substring
			char[] char_array = encoded.substring(i, i + start_char).toCharArray();

			// Transform it like this :
			int k = 0;
			do {
				int mod;
				switch (k % 7) {
					case 0:
						mod = 0x2e;
						break;
					case 1:
						mod = 0x3d;
						break;
					case 2:
						mod = 0x77;
						break;
					case 3:
						mod = 0x75;
						break;
					case 4:
						mod = 0x49;
						break;
					case 5:
						mod = 0x4b;
						break;
					default:
						mod = 0x3d;
						break;
				}
				// Each character is XORed with xor_key combined with a position mask that repeats
				// every seven characters. Positions 1 and 6 share the same mask.
				char_array[k] = (char) (char_array[k] ^ (xor_key ^ mod));
				k++;
			} while (k < char_array.length);

			// Update the output array with the decoded string :
			decoded[index++] = new String(char_array).intern();

			// Skips past the chunk. The character found there gives the length of the next chunk.
			i += start_char;
			if (i < length) {
				// Get the length of the next chunk
				start_char = encoded.charAt(i);
			} else if (!second_part) {
				// Switches to the second part, which has its own first chunk length and its own
				// key, and restarts the index.
				encoded = "";
				length = encoded.length();
				start_char = '\f';
				xor_key = 122;
				i = -1;
				second_part = true;
			} else {
				break;
			}
		}

		// The finished table is assigned once, before any static method of the class can read it.
		strings = decoded;
	}

}
