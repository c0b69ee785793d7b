/*
 * Wraps an ImageLoader2 delegate, copying its state in with copyFrom and back out with
 * pushToDelegate, and reports itself stale whenever the two are out of sync. It exposes a fixed,
 * ordered list of property keys and resolves each key's value from its own fields, named survey
 * properties, the superclass and finally an empty string. Table rows are imported column by column
 * through applyProperties. exportTo relocates the data folder and publishes the entry, while
 * convertTo runs a converter or a processing task, pushes the result to the delegate and commits
 * the store. Handpicked state and pixel coordinates are kept only here, not in the delegate.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Locatable;
import geometry.Transform;

import imaging.DataKind;

import processing.Task;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.jogamp.vecmath.Point2d;

public class ScanFile extends ImageLoader2 {

  /**
   * Set once in the constructor and never null afterwards; equality, staleness and every push or
   * pull go through this exact instance.
   */
  @NonNull final ImageLoader2 delegate;
  /**
   * Its order is the order propertyStream reports: id, name, status, every FieldKey, comment, then
   * every SurveyKey.
   */
  private List<ActionType> propertyList;

  /**
   * Setting this through setHandpicked always discards pixelPoint.
   */
  private boolean handpicked = false;
  /**
   * Null means no pixel coordinates; fieldValue then reports an empty string for PIXEL_X and
   * PIXEL_Y.
   */
  private Point2d pixelPoint;
  /**
   * Filled once by the static block below and read only by index, so each index is tied to the
   * order in which the chunks are decoded.
   */
  private static final String[] stringTable;

  //Strings are stored as length-prefixed chunks in two encoded blocks
  static {
    // Each decoded chunk takes the next slot in order, up to 56 entries across both blocks.
    String[] table = new String[56];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '"';
    int pos = -1;
    int key = 87;
    boolean lastBlock = false;
    while (true) {
      pos++;
      // A chunk's length comes from the character just before it; only the first chunk of each
      // block uses the fixed starting length.
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 12;
            break;
          case 1:
            mask = 91;
            break;
          case 2:
            mask = 49;
            break;
          case 3:
            mask = 45;
            break;
          case 4:
            mask = 15;
            break;
          case 5:
            mask = 3;
            break;
          default:
            mask = 71;
            break;
        }
        // Each character is XORed with the block key combined with a mask that repeats every seven
        // characters, so position j and j+7 use the same mask.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      table[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock)
        break;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\b';
      pos = -1;
      key = 93;
      lastBlock = true;
    }
    stringTable = table;
  }

  public ScanFile() {
    // The default delegate is a fresh ImageLoader2, so a no-argument instance starts with its own
    // unshared state.
    this(new ImageLoader2());
  }

  public ScanFile(@NonNull ImageLoader2 delegate) {
    this.delegate = Objects.requireNonNull(delegate);
    // Copying before the key list is built gives the new object the delegate's current values from
    // the start.
    copyFrom(delegate);
    propertyList = new ArrayList<>();
    propertyList.add(LocationKey.LOC_ID);
    propertyList.add(PropertyKey.NAME);
    propertyList.add(LocationKey.LOC_STATUS);
    propertyList.addAll(Arrays.asList(FieldKey.values()));
    propertyList.add(PropertyKey.COMMENT);
    propertyList.addAll(Arrays.asList(SurveyKey.values()));
    stale();
  }


  public ScanFile(@NonNull Path path) {
    this();
    // openFile opens the delegate only if this object opened first; on failure the path is kept
    // only as the source path, and on success applyDestination(null) re-copies the delegate's
    // state.
    if (!openFile(path, false))
      setSourcePath(path);
    else
      applyDestination(null);
    stale();
  }



  @Override
  public boolean applyDestination(GroupedTextStore dir) {
    // State is copied back only on success, so a failed delegate call leaves this object
    // unchanged.
    if (delegate.applyDestination(dir)) {
      copyFrom(delegate);
      return true;
    }
    return false;
  }

  @Override
  public boolean openFile(@Nullable Path path, boolean create) {
    return (super.openFile(path, create) &&
        delegate.openFile(path, create));
  }

  @Override
  public boolean equals(Object o) {
    // The superclass must agree first; after that two instances are equal only if they share the
    // very same delegate object, not merely an equal one.
    if (!super.equals(o)) return false;
    if (this == o) return true;
    if (!(o instanceof ScanFile)) return false;
    ScanFile scanFile = (ScanFile) o;
    return this.delegate == scanFile.delegate;
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), delegate);
  }

  /**
   * Always returns true, so callers that test the result never take the failure branch.
   */
  public boolean pushToDelegate() {
    delegate.copyFrom(this);
    return true;
  }

  public boolean pullFromDelegate() {
    copyFrom(delegate);
    return true;
  }

  @Override
  public Object resolveValue(ActionType key) {
    Object value = null;
    // Lookup order is field key, then survey key, then superclass, then an empty string. A
    // FieldKey whose value comes back null, such as PATH with no path set, falls through to the
    // later sources.
    FieldKey f = key.asType(FieldKey.class);
    if (f != null)
      value = fieldValue(f);
    if (value == null) {
      SurveyKey s = key.asType(SurveyKey.class);
      if  (s != null)
        value = surveyValue(s);
    }
    if (value == null)
      value = super.resolveValue(key);
    if (value == null)
      value = "";
    return value;
  }

  private Object fieldValue(FieldKey key) {
    switch (key) {
      case TYPE:
        // Location is tested before photo, so an entry that is both gets the location label.
        return isLocation() ? stringTable[52] : isPhoto() ? stringTable[41] : stringTable[8];
      case PATH:
      case FILENAME:
      case EXTENSION:
        // Before conversion the path comes from the source; after it, from the converted file.
        Path path = getState() == ConversionState.UNCONVERTED ? getSourcePath() : getFilePath();
        if (path != null)
          return (key == FieldKey.PATH ? path.getParent()
            : key == FieldKey.FILENAME ? Descriptor.baseName(path.getFileName()).toString()
            : key == FieldKey.EXTENSION ? ExactNameMatcher.getExtension(path).toString()
            : null);
        break;
      case LEVEL:
        return getLevel().getTitle();
      case X:
      case Y:
      case Z:
        // X, Y and Z are the translation column of the pose's transform (m03, m13, m23).
        Transform t = Coords.toTransform(getPose());
        return key == FieldKey.X ? t.m03
            : key == FieldKey.Y ? t.m13
            : key == FieldKey.Z ? t.m23
            : null;
      case NORTH_ANGLE:
        // A non-location returns the integer 0 rather than a converted angle.
        return isLocation() ? Numbers.toDegrees(getNorthAngle()) : 0;
      case LINKED_LOCATOR:
        ImageLoader2 linked = getLinkedLocator();
        // A null here lets resolveValue go on to its fallback sources.
        return linked == null ? null : linked.getIndex();
      case COLOR:
        Color color = getColor();
        // The colour's red, green and blue components are formatted with a table pattern.
        return String.format(stringTable[35], color.getRed(), color.getGreen(), color.getBlue());
      case HANDPICKED:
        return String.format(stringTable[31], Boolean.valueOf(handpicked));
      case PIXEL_X:
        // Math.round on a double gives a boxed long, so this key yields either a Long or an empty
        // string.
        return pixelPoint != null ? Math.round(pixelPoint.x): "";
      case PIXEL_Y:
        return pixelPoint != null ? Math.round(pixelPoint.y) : "";
      case PRODUCER_NAME:
        return getProducerName();
    }
    return null;
  }

  private Object surveyValue(SurveyKey key) {
    switch (key) {
      case SCANNER_MODEL:
        // Each survey key reads a named property whose name comes from the table; an absent
        // property returns null and resolution continues.
        return getProperty(stringTable[21]);
      case SURVEY_NAME:
        return  getProperty(stringTable[13]);
      case EDF_LOCAL:
        return getProperty(stringTable[7]);
      case EDF_CNPE:
        return getProperty(stringTable[17]);
      case EDF_PLANCHER:
        return getProperty(stringTable[49]);
      case EDF_TRANCHE:
        return getProperty(stringTable[48]);
      case EDF_BATIMENT:
        return getProperty(stringTable[47]);
      case EDF_DED:
        return getProperty(stringTable[28]);
      case EDF_INDEX:
        return getProperty(stringTable[42]);
      case EDF_PALIER:
        return getProperty(stringTable[39]);
      case EDF_DATESCAN:
        return getProperty(stringTable[18]);
      case EDF_NIVEAU:
        return getProperty(stringTable[53]);
    }
    return null;
  }

  @Override
  public Stream<ActionType> propertyStream() {
    return propertyList.stream();
  }


  /**
   * @param headers - column names
   * @param stringMatrix - table of values, one row per entry
   * @param row - row to read from the table
   */
  public void applyProperties(List<String> headers, SwitchCache stringMatrix, int row) {
    // Each column goes through three steps: the special key handling, ActionType.apply, then a
    // typed property set if the header maps to a key, otherwise an error naming the header and
    // this entry. The row must have a cell for every header.
    for (int col = 0; col < headers.size(); col++) {
      String name = headers.get(col);
      String value = stringMatrix.getCell(row, col);
      applyKeyValue(name, value);
      ActionType.apply(this, name, value);
      ActionType key = ActionType.find(name, this);
      if (key != null)
        setPropertyValue(key, value, false);
      else
        Log.logger.error(stringTable[29] + name + stringTable[44] + getName());
    }
  }

  private void applyKeyValue(String keyName, String value) {
    if (value == "")
      return;
    // The first matching header wins. Pixel headers keep the other coordinate or use 0, so a pixel
    // x of 12.5 with no point yet gives (12.5, 0). A handpicked header clears pixelPoint, so it
    // discards pixel columns read before it in the same row.
    if (keyName.equals(stringTable[3]))
      setNamedValue(stringTable[19], value, false);
    else if (keyName.equals(stringTable[38]))
      setHandpicked(Boolean.parseBoolean(value));
    else if (keyName.equals(stringTable[26]))
      setPixelPoint(Double.parseDouble(value), pixelPoint != null ? pixelPoint.y : 0);
    else if (keyName.equals(stringTable[27]))
      setPixelPoint(pixelPoint != null ? pixelPoint.x : 0, Double.parseDouble(value));
    else if (keyName.equals(stringTable[6]))
      setColor(Color.decode(value));
    else if (keyName.equals(stringTable[12])) {
      // The angle is applied only to locations; a comma decimal such as "12,5" becomes 12.5
      // degrees before conversion to radians.
      if (isLocation())
        setNorthAngle(Numbers.toRadians(Double.parseDouble(value.replace(',', '.'))), true );
    } else if (keyName.equals(stringTable[14]))
      setLabel(value);
    else if (keyName.equals(stringTable[25]))
      setNamedValue(stringTable[25], value, false);
    else if (keyName.equals(stringTable[32]))
      setNamedValue(stringTable[32], value, false);
    else if (keyName.equals(stringTable[40]))
      setNamedValue(stringTable[40], value, false);
    else if (keyName.equals(stringTable[16]))
      setNamedValue(stringTable[16], value, false);
    else if (keyName.equals(stringTable[22]))
      setNamedValue(stringTable[22], value, false);
    else if (keyName.equals(stringTable[23]))
      setNamedValue(stringTable[23], value, false);
    else if (keyName.equals(stringTable[50]))
      setNamedValue(stringTable[50], value, false);
    else if (keyName.equals(stringTable[9]))
      setNamedValue(stringTable[9], value, false);
    else if (keyName.equals(stringTable[10]))
      setNamedValue(stringTable[10], value, false);
    else if (keyName.equals(stringTable[20])) {
      setNamedValue(stringTable[20], value, false);
      // The raw value is stored and a reformatted copy is stored under a second name.
      setNamedValue(stringTable[34], DateFormatter.reformat(value, stringTable[43], stringTable[11]), false);
    } else if (keyName.equals(stringTable[36]))
      setNamedValue(stringTable[30], value, false);
  }

  public void setHandpicked(boolean handpicked) {
    this.handpicked = handpicked;
    pixelPoint = null;
  }

  private void setPixelPoint(double x, double y) {
    pixelPoint = new Point2d(x, y);
  }

  public void setState(ConversionState state) {
    this.state = state;
  }

  public static ScanFile fromName(String name) {
    return createNamed(name, 0);
  }

  public static ScanFile createNamed(String name, int childCount) {
    // Steps run in this order: UHD point type and resolution, child count, initialize, then
    // UNCONVERTED so that convertTo will accept the entry.
    ScanFile scanFile = new ScanFile(new ImageLoader2(name));
    scanFile.setPointType(PointType.UHD);
    scanFile.setResolution(Resolution.UHD);
    scanFile.setChildCount(childCount);
    scanFile.initialize();
    scanFile.setState(ConversionState.UNCONVERTED);
    return scanFile;
  }

  public boolean exportTo(NodeOptions options, Path exportFolder) {

    // A PATCH entry is reported as exported without any work.
    if (isInState(new ConversionState[]{ConversionState.PATCH}))
      return true;

    // A shared entry is warned about and later copied instead of moved, so other users keep their
    // files.
    boolean copied = Album.isShared(this);
    if (copied) {
      String message = String.format(stringTable[51], this);
      Log.logger.warn(message);
      options.warn(message);
    }

    //Get current data folder
    Path folder = getDataFolder();
    // No data folder, or one equal to the target, returns false with nothing changed.
    if (CollectionUtils.isEmpty(folder) || exportFolder.equals(folder))
      return false;

    Log.logger.info(stringTable[0] + folder + stringTable[46] + exportFolder);

    //Keep the current file path in case the data folder must be reverted
    Path path = getFilePath();

    // If the folder cannot be changed, no files have been touched yet.
    if (!setDataFolder(exportFolder))
      return false;

    //Copy or move the data files to the new location
    boolean moved = false;
    // Only an unshared LOC_RAW entry is moved; every other case copies.
    if (copied || !isInState(new ConversionState[]{ConversionState.LOC_RAW})) {
      if (AppPaths.copyFolder(folder.toFile(), exportFolder.toFile(), true))
        moved = true;
    } else if (AppPaths.moveFolder(folder.toFile(), exportFolder.toFile(), true))
      moved = true;

    if ( !moved) { //Nothing was copied so revert data directory
      // When nothing was copied or moved, the saved file path is handed back to setDataFolder.
      setDataFolder(path);
      return moved;
    }

    //Apply original file reference
    Path fullPath = exportFolder.resolve(path.getFileName());
    // The file in the export folder is marked for deletion; if the update succeeds and the entry's
    // path is no longer that file, the file is released.
    AppPaths.markForDeletion(fullPath.toFile(), true);
    if (update(true))
      if (!fullPath.equals(getFilePath()))
        AppPaths.release(fullPath);

    // Registration, the PUBLISHED state and a clean flag are applied only after the files have
    // been relocated.
    register(null, getStore(), null);
    setState(ConversionState.PUBLISHED);
    setDirty(false);
    return moved;
  }

  public boolean convertTo(Sink drain, BackgroundTask task) {
    // Entries that are already published, DE, LOC_RAW or converted succeed without work.
    if (isInState(new ConversionState[]{ConversionState.PUBLISHED, ConversionState.DE, ConversionState.LOC_RAW})
        || isConverted())
      return true;
    // Any other state except UNCONVERTED is an error, and so is a missing sink.
    if (!isInState(new ConversionState[]{ConversionState.UNCONVERTED})) {
      task.getLog().error(stringTable[54] + this + stringTable[4]);
      return false;
    }
    if (drain == null) {
      task.getLog().error(stringTable[33] + this + stringTable[2]);
      return false;
    }
    // PANO and UHD go through Converter; POI goes through runProcessing, which sets DE on success;
    // any other type fails.
    switch (getPointType()) {
      case PANO:
      case UHD:
        if (!Converter.convert(this, drain, task))
          return false;
        break;
      case POI:
        if (!runProcessing(task))
          return false;
        break;
      default:
        return false;
    }

    // The dirty flag and the push come before the commit; only a successful commit clears the
    // cache, re-pulls the delegate and marks the entry clean.
    setDirty(true);
    if (!pushToDelegate())
      return false;

    if (getStore().commit(task.getLog())) {
      cache = null;
      applyDestination(null);
      setDirty(false);
      commitChanges();
      return true;
    }
    return false;
  }

  private boolean runProcessing(BackgroundTask task) {
    boolean result;
    task.getLog().start(stringTable[24], new ItemTitle(stringTable[45] + getName() + stringTable[1]));
    // The task writes POI output of kind _8K under the store and target, named by this entry's uid
    // and allowed to overwrite.
    Task loTask = Task.create(getStore(), getTarget(),
        PointType.POI, DataKind._8K, getName(), false, true);
    loTask.withSource(getOrigin()).withName(getUid().toString()).withOverwrite(true);

    result = loTask.run(new Outcome(null, null, null, Status.SUCCESS), null, task.getLog(), false);
    // Output is stored even when the task failed.
    setOutput(loTask.getOutput());
    if (result) {
      task.getLog().start(stringTable[5], new ItemTitle(stringTable[55] + getName() + stringTable[15]));
      setState(ConversionState.DE);
    } else
      task.getLog().add(new ItemTitle(stringTable[37]));
    return result;
  }

  public static ScanFile createEmpty() {
    ScanFile scan = new ScanFile();
    // A blank entry starts offline.
    scan.setOnline(false);
    return scan;
  }

  @Override
  public boolean isHandpicked() {
    return handpicked;
  }

  public Point2d getPixelPoint() {
    return pixelPoint;
  }


  @Override
  public boolean loadSource(@Nullable Locatable source) {
    return loadSourceOrReset(source, false);
  }

  @Override
  public boolean loadSourceOrReset(@Nullable Locatable source, boolean reset) {
    // On reset the entry counts as handpicked only if the source is a CopyPoint3; a handpicked
    // source keeps only its x and y and returns early, without marking dirty or calling the
    // superclass.
    if (reset) {
      setHandpicked(source instanceof CopyPoint3);
      if (isHandpicked()) {
        setPixelPoint(source.getX(), source.getY());
        return true;
      } else
        pixelPoint = null;

    }
    setDirty(true);
    return super.loadSource(source);
  }


  @Override
  public boolean setPropertyValue(ActionType key, Object value, boolean add) {
    // The superclass result is ignored; callers learn whether the entry now differs from its
    // delegate.
    super.setPropertyValue(key, value, add);
    return isStale();
  }

  @Override
  public boolean isStale() {
    // Recomputed on every call: true whenever this object is not synced with its delegate.
    stale = delegate == null ? true : !isSyncedWith(delegate);
    return stale;
  }

}
