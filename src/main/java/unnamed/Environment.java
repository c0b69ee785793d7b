/*
 * Holds fitting and detection settings as static fields with built-in defaults. It loads them from
 * up to three settings files, writes them back, and exposes a subset as keyed, observable values
 * for an editor. A static initializer decodes the string table used for keys, file names and log
 * text, assigns the defaults, then registers the model classes that createFromString creates by
 * version number. loadSettings merges the files into one map, parses each known key into its
 * field, converts angles from degrees, and calls updateDerived; saveSettings writes the same
 * fields and converts angles back to degrees. getValue, setValue and getEnabledState go through
 * FitParameter keys, and the radius-constraint flags decide whether the matching bounds are
 * editable.
 */
package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Only one instance may exist; it keeps the observer hub, while every setting is static and shared
 * by all code that reads these fields directly.
 */
public class Environment implements Node3 {
   /**
    * Set to true when at least one of the three settings files checked by loadSettings exists, and
    * reset to false at the start of each load.
    */
   private boolean loadedFromFile;
   private boolean dirty;
   /**
    * Taken from the decoded string table once the static initializer has filled it; the same entry
    * names the file in all three locations that loadSettings reads.
    */
   public static final String settingsFileName;
   public static final boolean verbose = false;
   /**
    * The factor pi/180 for turning degrees into radians, so one degree becomes 0.01745 rad.
    */
   public static final double DEG_TO_RAD = 0.017453292519943295D;
   /**
    * The cosine of one degree, about 0.99985, computed once in the static initializer from
    * DEG_TO_RAD.
    */
   public static final double cosOneDegree;
   /** The segmentation's parameters: least blocks, p-value, ka, least segment size and probability. */
   public static int minBlocks = 3;
   public static float pValue = 0.05f;
   public static float kaValue = 1.0f;
   public static int minSegmentSize = 5;
   public static float probability = 0.001f;
   /**
    * Like most settings below, it gets its default in the static initializer, may be replaced by
    * loadSettings, and is written out by saveSettings.
    */
   public static double minDelta;
   public static double maxRatio;
   public static double threshold;
   public static int maxIterations;
   public static double epsilon;
   public static double scale;
   public static final double defaultSize = 10.0D;
   /** The mode surfaces are fitted to the outlines traced in their images. */
   public static int FIT_MODE = 0;
   public static final double defaultStep = 0.02D;
   /**
    * The cylinder radius bounds only count as editable while cylRadiusConstraint is true, as
    * getEnabledState decides; setValue keeps the max above the current min and the min below the
    * current max.
    */
   public static double maxCylRadius;
   public static double minCylRadius;
   public static boolean cylRadiusConstraint;
   /**
    * Same rules as the cylinder bounds, gated by sphereRadiusConstraint.
    */
   public static double maxSphereRadius;
   public static double minSphereRadius;
   public static boolean sphereRadiusConstraint;
   /**
    * Not read from or written to the settings file; it changes only through setValue under the
    * PLANE_WITH_TEXTURE_HQ key, and getValue returns it for that key.
    */
   public static boolean acceptFitDist;
   public static int axisSamples;
   public static int sampleCount;
   public static double halfThickDefault;
   public static int searchVolSize;
   public static int searchSteps;
   public static double ratioTolerance;
   public static double deltaRadiusTolerance;
   public static double precisionLow;
   public static double precisionHigh;
   public static int maxSamples;
   /**
    * Its square is cached in cylRadiusSq by updateDerived, so code that assigns it directly must
    * call updateDerived afterwards.
    */
   public static double cylRadius;
   public static int maxEvaluations;
   public static int maxSearchSteps;
   /** Round-run detection: whether the tracker follows it, and its scale and offset. */
   public static boolean traceEnabled;
   public static double traceScale;
   public static double traceOffset;
   /** Round-run detection: chunks in the window that finds a run's end, points a cross-section needs. */
   public static int minSteps;
   public static int minPoints;
   /** Round-run detection: the clearance about the picked point, the shoulder about the wall (of the radius). */
   public static double primarySpan;
   public static double scaleRatio;
   /** Round-run detection: the spacing along a section, the largest mean fit error, the probe's radius factor. */
   public static double pathSpacing;
   public static double maxError;
   public static double spanScale;
   public static double tolerance;
   @Deprecated
   public static int legacyCount;
   public static double exportScale;
   /**
    * Derived from cylRadius and never loaded or saved; with the default radius 0.005 it holds
    * 0.000025.
    */
   public static double cylRadiusSq;
   public static double epsilonSmall;
   public static double maxDeltaRadius;
   public static double minDeltaRadius;
   public static int gridSize;
   public static short renderQuality;
   public static int maxPoints;
   public static double minStep;
   public static int subdivisions;
   public static int timeoutMs;
   public static int depth;
   public static double cylinderTolerance;
   public static double sphereTolerance;
   public static int bufferSize;
   public static double fitDistance;
   public static int retryCount;
   /**
    * Ten degrees in radians (0.1745); nothing in loadSettings changes it, but updateDerived
    * recomputes its cosine.
    */
   public static double tenDegreesRad;
   public static double cosTenDegrees;
   public static double cylAxisRatio;
   public static double sphereAxisRatio;
   /**
    * Stored in radians but read and written in degrees; the default 0.5236 rad is 30 degrees, and
    * its cosine is cached in cosAngleAxis.
    */
   public static double angleAxis;
   public static double cosAngleAxis;
   public static double tinyValue;
   /**
    * Copied into floatTolerance during static initialization, so floatTolerance holds its value
    * widened to double.
    */
   public static float floatEpsilon;
   public static double fitRatio;
   public static double floatTolerance;
   /**
    * Kept in radians; the default 0.002618 rad is 0.15 degrees, and cosAngleSmall caches its
    * cosine.
    */
   public static double angleSmall;
   public static double cosAngleSmall;
   public static double smallStep;
   public static double hugeValue;
   public static double microEpsilon;
   public static double lengthTolerance;
   /**
    * Square of lengthTolerance kept by updateDerived; the default 0.001 gives 0.000001.
    */
   public static double lengthToleranceSq;
   public static int pointCount;
   public static int halfPointCount;
   public static double minCoverage;
   public static double maxCoverage;
   /**
    * The cosine of 0.0349 rad, which is two degrees; it is fixed at class load and not refreshed
    * by updateDerived.
    */
   public static double cosTwoDegrees;
   /**
    * Private, but loaded and saved in degrees like the other angles; the default 0.0873 rad is 5
    * degrees, and its cosine goes to cosFiveDegrees.
    */
   private static double fiveDegreesRad;
   public static double cosFiveDegrees;
   public static double smoothing;
   public static double weight;
   public static double zoom;
   public static double maxBound;
   public static double minBound;
   /**
    * Holds the per-key observer lists that addObserver, removeObserver and setRawValue work with.
    */
   protected final ObserverHub observerHub;
   @Nullable
   private static Environment instance;
   /**
    * Maps the version numbers found in serialized model text to the classes createModel
    * instantiates; filled by registerModels during static initialization.
    */
   private static final Map<Integer, Class<? extends Section>> modelClasses;
   private static String basePath;
   /**
    * Decoded once in the static initializer into 161 interned entries; every key, file name and
    * message in this class is taken from it by index.
    */
   private static final String[] stringTable;

   @Override
   public String getName() {
      return stringTable[79];
   }

   @Nullable
   public static Environment getInstance() {
      return instance;
   }

   /**
    * Guarded by the class lock so two threads cannot both pass the null check; a second
    * construction throws IllegalStateException and leaves the first instance in place.
    */
   public Environment() {
      this.loadedFromFile = false;
      this.dirty = false;
      this.observerHub = new ObserverHub();
      synchronized(Environment.class) {
         if(instance != null) {
            throw new IllegalStateException(stringTable[12]);
         }

         instance = this;
      }
   }

   /**
    * Reads the settings file from the home directory, then from the active profile's directory,
    * then from the settings path, loading each one found into one shared map. The map's values are
    * then parsed into the static fields. Missing files are only logged. A parse error shows an
    * error dialog and logs the stack trace instead of throwing.
    */
   public void loadSettings() {
      String line = null;
      String fileName = getBasePath();
      int lineNumber = 0;
      PropertyMap settings = new PropertyMap();
      // The first location checked is the settings file directly under the user's home directory
      // as reported by AppConfig.
      Path path = Path.of(AppConfig.current().getHomeDirectory()).resolve(stringTable[131]);

      try {
         this.loadedFromFile = false;
         File settingsFile = path.toFile();
         boolean found = settingsFile.exists();
         if(found) {
            this.loadedFromFile = true;
            if(Log.logger != null) {
               Log.logger.info(stringTable[24] + path);
            }
            // Echoes the message to standard output when no logger exists or no base path is set,
            // so the load path is visible in both setups.
            if(Log.logger == null || fileName == null) {
               System.out.println(stringTable[83] + path);
            }

            IntParser.load(settingsFile, settings);
         }
         if(!found || fileName == null) {
            if(Log.logger != null) {
               Log.logger.error(stringTable[36] + path);
            }
            if(Log.logger == null || fileName == null) {
               System.out.println(stringTable[137] + path);
            }
         }

         // The second location is the profile folder: the profile's location, then a folder named
         // after the profile, then the settings file.
         Profile profile = AppContext3.getInstance().getActiveProfile();
         path = profile.getLocation().resolve(Paths.get(profile.getName(), stringTable[131]));
         Log.logger.info(stringTable[138] + path);
         File profileFile = path.toFile();
         found = profileFile.exists();
         if(found) {
            this.loadedFromFile = true;
            if(Log.logger != null) {
               Log.logger.info(stringTable[62] + path);
            }
            if(Log.logger == null || fileName == null) {
               System.out.println(stringTable[118] + path);
            }

            IntParser.load(profileFile, settings);
         }
         if(!found || fileName == null) {
            if(Log.logger != null) {
               Log.logger.warn(stringTable[119] + path);
            }
            if(Log.logger == null || fileName == null) {
               System.out.println(stringTable[35] + path);
            }
         }

         // The third and last location is the application's settings path, the same folder
         // saveSettings writes to.
         path = AppConfig.current().getSettingsPath().resolve(stringTable[131]);
         Log.logger.info(stringTable[48] + path);
         File defaultSettingsFile = path.toFile();
         found = defaultSettingsFile.exists();
         if(found) {
            this.loadedFromFile = true;
            if(Log.logger != null) {
               Log.logger.info(stringTable[34] + path);
            }
            if(Log.logger == null || fileName == null) {
               System.out.println(stringTable[130] + path);
            }

            IntParser.load(defaultSettingsFile, settings);
         }
         if(!found || fileName == null) {
            if(Log.logger != null) {
               Log.logger.warn(stringTable[158] + path);
            }
            if(Log.logger == null || fileName == null) {
               System.out.println(stringTable[74] + path);
            }
         }

         // Each key is parsed only when present, so missing keys keep their defaults. A malformed
         // number throws NumberFormatException into the catch below. Fields before it keep their
         // new values, fields after it keep their old ones, and updateDerived is skipped.
         if(settings.containsKey(stringTable[135])) {
            minDelta = Double.parseDouble(settings.getString(stringTable[135]));
         }

         if(settings.containsKey(stringTable[115])) {
            maxRatio = Double.parseDouble(settings.getString(stringTable[115]));
         }

         if(settings.containsKey(stringTable[37])) {
            threshold = Double.parseDouble(settings.getString(stringTable[37]));
         }

         if(settings.containsKey(stringTable[80])) {
            maxIterations = Integer.parseInt(settings.getString(stringTable[80]));
         }

         if(settings.containsKey(stringTable[31])) {
            epsilon = Double.parseDouble(settings.getString(stringTable[31]));
         }

         if(settings.containsKey(stringTable[75])) {
            scale = Double.parseDouble(settings.getString(stringTable[75]));
         }

         if(settings.containsKey(stringTable[13])) {
            maxCylRadius = Double.parseDouble(settings.getString(stringTable[13]));
         }

         if(settings.containsKey(stringTable[97])) {
            minCylRadius = Double.parseDouble(settings.getString(stringTable[97]));
         }

         if(settings.containsKey(stringTable[132])) {
            maxSphereRadius = Double.parseDouble(settings.getString(stringTable[132]));
         }

         if(settings.containsKey(stringTable[124])) {
            minSphereRadius = Double.parseDouble(settings.getString(stringTable[124]));
         }

         // These two flags are not parsed as numbers; each comes from a string comparison on the
         // raw text, unlike the 1 or 0 that saveSettings writes for them.
         if(settings.containsKey(stringTable[103])) {
            sphereRadiusConstraint = "".equals(settings.getString(stringTable[103]));
         }

         if(settings.containsKey(stringTable[123])) {
            cylRadiusConstraint = "".equals(settings.getString(stringTable[123]));
         }

         if(settings.containsKey(stringTable[136])) {
            axisSamples = Integer.parseInt(settings.getString(stringTable[136]));
         }

         if(settings.containsKey(stringTable[39])) {
            halfThickDefault = Double.parseDouble(settings.getString(stringTable[39]));
         }

         if(settings.containsKey(stringTable[84])) {
            searchVolSize = Integer.parseInt(settings.getString(stringTable[84]));
         }

         if(settings.containsKey(stringTable[7])) {
            searchSteps = Integer.parseInt(settings.getString(stringTable[7]));
         }

         if(settings.containsKey(stringTable[46])) {
            ratioTolerance = Double.parseDouble(settings.getString(stringTable[46]));
         }

         if(settings.containsKey(stringTable[143])) {
            deltaRadiusTolerance = Double.parseDouble(settings.getString(stringTable[143]));
         }

         if(settings.containsKey(stringTable[114])) {
            precisionLow = Double.parseDouble(settings.getString(stringTable[114]));
         }

         if(settings.containsKey(stringTable[93])) {
            precisionHigh = Double.parseDouble(settings.getString(stringTable[93]));
         }

         if(settings.containsKey(stringTable[149])) {
            maxSamples = Integer.parseInt(settings.getString(stringTable[149]));
         }

         if(settings.containsKey(stringTable[51])) {
            cylRadius = Double.parseDouble(settings.getString(stringTable[51]));
         }

         if(settings.containsKey(stringTable[125])) {
            maxEvaluations = Integer.parseInt(settings.getString(stringTable[125]));
         }

         if(settings.containsKey(stringTable[15])) {
            maxSearchSteps = Integer.parseInt(settings.getString(stringTable[15]));
         }

         if(settings.containsKey(stringTable[47])) {
            tolerance = Double.parseDouble(settings.getString(stringTable[47]));
         }

         if(settings.containsKey(stringTable[58])) {
            legacyCount = Integer.parseInt(settings.getString(stringTable[58]));
         }

         if(settings.containsKey(stringTable[72])) {
            // Parsed as a float and then widened, so the text 0.2 is stored as 0.20000000298
            // rather than exactly 0.2.
            exportScale = Float.parseFloat(settings.getString(stringTable[72]));
         }

         if(settings.containsKey(stringTable[101])) {
            epsilonSmall = Double.parseDouble(settings.getString(stringTable[101]));
         }

         if(settings.containsKey(stringTable[81])) {
            maxDeltaRadius = Double.parseDouble(settings.getString(stringTable[81]));
         }

         if(settings.containsKey(stringTable[156])) {
            minDeltaRadius = Double.parseDouble(settings.getString(stringTable[156]));
         }

         if(settings.containsKey(stringTable[52])) {
            gridSize = Integer.parseInt(settings.getString(stringTable[52]));
         }

         if(settings.containsKey(stringTable[67])) {
            // Short range applies here: a value outside -32768 to 32767 throws and ends parsing as
            // described above.
            renderQuality = Short.parseShort(settings.getString(stringTable[67]));
         }

         if(settings.containsKey(stringTable[71])) {
            maxPoints = Integer.parseInt(settings.getString(stringTable[71]));
         }

         if(settings.containsKey(stringTable[53])) {
            minStep = Double.parseDouble(settings.getString(stringTable[53]));
         }

         if(settings.containsKey(stringTable[11])) {
            subdivisions = Integer.parseInt(settings.getString(stringTable[11]));
         }

         if(settings.containsKey(stringTable[9])) {
            timeoutMs = Integer.parseInt(settings.getString(stringTable[9]));
         }

         if(settings.containsKey(stringTable[87])) {
            depth = Integer.parseInt(settings.getString(stringTable[87]));
         }

         if(settings.containsKey(stringTable[70])) {
            cylinderTolerance = Double.parseDouble(settings.getString(stringTable[70]));
         }

         if(settings.containsKey(stringTable[95])) {
            sphereTolerance = Double.parseDouble(settings.getString(stringTable[95]));
         }

         if(settings.containsKey(stringTable[98])) {
            bufferSize = Integer.parseInt(settings.getString(stringTable[98]));
         }

         if(settings.containsKey(stringTable[134])) {
            fitDistance = Double.parseDouble(settings.getString(stringTable[134]));
         }

         if(settings.containsKey(stringTable[147])) {
            retryCount = Integer.parseInt(settings.getString(stringTable[147]));
         }

         if(settings.containsKey(stringTable[94])) {
            cylAxisRatio = Double.parseDouble(settings.getString(stringTable[94]));
         }

         if(settings.containsKey(stringTable[142])) {
            sphereAxisRatio = Double.parseDouble(settings.getString(stringTable[142]));
         }

         if(settings.containsKey(stringTable[21])) {
            // The file holds degrees and the field holds radians; for example 30 becomes 30 times
            // pi over 180, about 0.5236.
            angleAxis = Double.parseDouble(settings.getString(stringTable[21])) * Math.PI / 180.0D;
         }

         if(settings.containsKey(stringTable[49])) {
            tinyValue = Double.parseDouble(settings.getString(stringTable[49]));
         }

         if(settings.containsKey(stringTable[38])) {
            fitRatio = Double.parseDouble(settings.getString(stringTable[38]));
         }

         if(settings.containsKey(stringTable[78])) {
            angleSmall = Double.parseDouble(settings.getString(stringTable[78])) * Math.PI / 180.0D;
         }

         if(settings.containsKey(stringTable[153])) {
            smallStep = Double.parseDouble(settings.getString(stringTable[153]));
         }

         if(settings.containsKey(stringTable[104])) {
            microEpsilon = Double.parseDouble(settings.getString(stringTable[104]));
         }

         if(settings.containsKey(stringTable[0])) {
            lengthTolerance = Double.parseDouble(settings.getString(stringTable[0]));
         }

         if(settings.containsKey(stringTable[2])) {
            pointCount = Integer.parseInt(settings.getString(stringTable[2]));
         }

         if(settings.containsKey(stringTable[128])) {
            halfPointCount = Integer.parseInt(settings.getString(stringTable[128]));
         }

         if(settings.containsKey(stringTable[92])) {
            minCoverage = Double.parseDouble(settings.getString(stringTable[92]));
         }

         if(settings.containsKey(stringTable[8])) {
            maxCoverage = Double.parseDouble(settings.getString(stringTable[8]));
         }

         if(settings.containsKey(stringTable[88])) {
            fiveDegreesRad = Double.parseDouble(settings.getString(stringTable[88])) * Math.PI / 180.0D;
         }

         if(settings.containsKey(stringTable[63])) {
            smoothing = Double.parseDouble(settings.getString(stringTable[63]));
         }

         if(settings.containsKey(stringTable[154])) {
            weight = Double.parseDouble(settings.getString(stringTable[154]));
         }

         if(settings.containsKey(stringTable[109])) {
            zoom = Double.parseDouble(settings.getString(stringTable[109]));
         }

         if(settings.containsKey(stringTable[16])) {
            maxBound = Double.parseDouble(settings.getString(stringTable[16]));
         }

         if(settings.containsKey(stringTable[160])) {
            minBound = Double.parseDouble(settings.getString(stringTable[160]));
         }

         // Must follow the parsing so cylRadiusSq, lengthToleranceSq and the cached cosines match
         // the freshly read radius, tolerance and angles.
         updateDerived();
      } catch (Exception e) {
         // Builds the dialog text from the localized message, the last path tried, and the line
         // number and line variables, which this method sets only at their initial values.
         String msg = Messages.get(stringTable[140], new Object[0]) + path + stringTable[25] + lineNumber + stringTable[116] + line + "";
         String title = Messages.get(stringTable[145], new Object[0]);
         JFrame frame = null;
         // With no workspace the dialog gets a null parent; message type 0 is
         // JOptionPane.ERROR_MESSAGE.
         if(Workspace.getInstance() != null) {
            frame = Workspace.getInstance().getFrame();
         }

         JOptionPane.showMessageDialog(frame, msg, title, 0);
         if(Log.logger != null) {
            Log.logger.error(stringTable[26] + path + stringTable[150] + lineNumber + stringTable[117] + line + "");
            Log.logger.error(Log.stackTraceOf(e));
         }
      }

      Log.logger.info(stringTable[33]);
      Log.logger.info(stringTable[42]);
      // Runs after the try block, so the merged map is logged whether or not parsing succeeded.
      Object[] keys = settings.keys();
      int keyCount = keys.length;
      // The first entry is read without a bounds check when no base path is set
      boolean checkBounds = fileName != null;
      int index = 0;

      while(!checkBounds || index < keyCount) {
         Object key = keys[index];
         Log.logger.info(String.format(stringTable[127], key, settings.get(key)));
         index++;
         checkBounds = true;
      }

   }

   /**
    * Writes every persisted field to the settings-path folder, one key per line as name,
    * separator, a space, then the value. The two constraint flags are written as 1 or 0, and the
    * three angles are converted from radians back to degrees. An IOException is logged and not
    * rethrown.
    */
   public void saveSettings(Workspace workspace) {
      Path path = AppConfig.current().getSettingsPath().resolve(stringTable[27]);

      try (FileWriter myFileWriter = new FileWriter(path.toFile());
           PrintWriter writer = new PrintWriter(myFileWriter)) {
         String s = stringTable[3];
         writer.println(stringTable[102] + s + " " + minDelta);
         writer.println(stringTable[146] + s + " " + maxRatio);
         writer.println(stringTable[107] + s + " " + threshold);
         writer.println(stringTable[129] + s + " " + maxIterations);
         writer.println(stringTable[121] + s + " " + epsilon);
         writer.println(stringTable[43] + s + " " + scale);
         writer.println(stringTable[23] + s + " " + maxCylRadius);
         writer.println(stringTable[44] + s + " " + minCylRadius);
         writer.println(stringTable[144] + s + " " + maxSphereRadius);
         writer.println(stringTable[133] + s + " " + minSphereRadius);
         writer.println(stringTable[59] + s + " " + (sphereRadiusConstraint?1:0));
         writer.println(stringTable[112] + s + " " + (cylRadiusConstraint?1:0));
         writer.println(stringTable[126] + s + " " + axisSamples);
         writer.println(stringTable[91] + s + " " + halfThickDefault);
         writer.println(stringTable[76] + s + " " + searchVolSize);
         writer.println(stringTable[155] + s + " " + searchSteps);
         writer.println(stringTable[152] + s + " " + ratioTolerance);
         writer.println(stringTable[148] + s + " " + deltaRadiusTolerance);
         writer.println(stringTable[82] + s + " " + precisionLow);
         writer.println(stringTable[1] + s + " " + precisionHigh);
         writer.println(stringTable[50] + s + " " + maxSamples);
         writer.println(stringTable[64] + s + " " + cylRadius);
         writer.println(stringTable[66] + s + " " + maxEvaluations);
         writer.println(stringTable[96] + s + " " + maxSearchSteps);
         writer.println(stringTable[19] + s + " " + tolerance);
         writer.println(stringTable[111] + s + " " + legacyCount);
         writer.println(stringTable[113] + s + " " + exportScale);
         writer.println(stringTable[10] + s + " " + epsilonSmall);
         writer.println(stringTable[77] + s + " " + maxDeltaRadius);
         writer.println(stringTable[29] + s + " " + minDeltaRadius);
         writer.println(stringTable[108] + s + " " + gridSize);
         writer.println(stringTable[5] + s + " " + renderQuality);
         writer.println(stringTable[54] + s + " " + maxPoints);
         writer.println(stringTable[32] + s + " " + minStep);
         writer.println(stringTable[85] + s + " " + subdivisions);
         writer.println(stringTable[151] + s + " " + timeoutMs);
         writer.println(stringTable[110] + s + " " + depth);
         writer.println(stringTable[122] + s + " " + cylinderTolerance);
         writer.println(stringTable[45] + s + " " + sphereTolerance);
         writer.println(stringTable[55] + s + " " + bufferSize);
         writer.println(stringTable[105] + s + " " + fitDistance);
         writer.println(stringTable[28] + s + " " + retryCount);
         writer.println(stringTable[120] + s + " " + cylAxisRatio);
         writer.println(stringTable[141] + s + " " + sphereAxisRatio);
         // Radians back to degrees, mirroring loadSettings: the default 0.5236 rad is written as
         // 30.0.
         writer.println(stringTable[17] + s + " " + angleAxis * 180.0D / Math.PI);
         writer.println(stringTable[41] + s + " " + tinyValue);
         writer.println(stringTable[100] + s + " " + fitRatio);
         writer.println(stringTable[106] + s + " " + angleSmall * 180.0D / Math.PI);
         writer.println(stringTable[61] + s + " " + smallStep);
         writer.println(stringTable[65] + s + " " + microEpsilon);
         writer.println(stringTable[57] + s + " " + lengthTolerance);
         writer.println(stringTable[14] + s + " " + pointCount);
         writer.println(stringTable[18] + s + " " + halfPointCount);
         writer.println(stringTable[69] + s + " " + minCoverage);
         writer.println(stringTable[157] + s + " " + maxCoverage);
         writer.println(stringTable[89] + s + " " + fiveDegreesRad * 180.0D / Math.PI);
         writer.println(stringTable[60] + s + " " + smoothing);
         writer.println(stringTable[73] + s + " " + weight);
         writer.println(stringTable[20] + s + " " + zoom);
         writer.println(stringTable[159] + s + " " + maxBound);
         writer.println(stringTable[99] + s + " " + minBound);
         writer.close();
      } catch (IOException e) {
         Log.logger.error(stringTable[139] + Log.stackTraceOf(e));
      }

   }

   /**
    * Recomputes every cached square and cosine from its source field. The radius and tolerance
    * values are squared; the angles have their cosines taken. Call it after changing cylRadius,
    * lengthTolerance, angleAxis, angleSmall, fiveDegreesRad or tenDegreesRad, or the cached values
    * go stale.
    */
   public static void updateDerived() {
      cylRadiusSq = cylRadius * cylRadius;
      lengthToleranceSq = lengthTolerance * lengthTolerance;
      cosFiveDegrees = Math.cos(fiveDegreesRad);
      cosAngleAxis = Math.cos(angleAxis);
      cosAngleSmall = Math.cos(angleSmall);
      cosTenDegrees = Math.cos(tenDegreesRad);
   }

   @Override
   public Access getEnabledState(Key key, Object model) {
      FitParameter setting = key.asType(FitParameter.class);
      if(setting == null) {
         ColumnKey2 commentKey = key.asType(ColumnKey2.class);
         if(commentKey == null) {
            return null;
         } else {
            switch(commentKey) {
            case NAME:
               return Access.READ_ONLY;
            default:
               return null;
            }
         }
      } else {
         switch(setting) {
         case CYL_RADIUS_ALLOWED_MAX:
         case CYL_RADIUS_ALLOWED_MIN:
            return cylRadiusConstraint?Access.ENABLED:Access.DISABLED;
         case SPHERE_RADIUS_ALLOWED_MAX:
         case SPHERE_RADIUS_ALLOWED_MIN:
            return sphereRadiusConstraint?Access.ENABLED:Access.DISABLED;
         default:
            return Access.ENABLED;
         }
      }
   }

   @Override
   public Stream<Key> keys() {
      return Stream.of(FitParameter.values());
   }

   @Override
   public Object getValue(Key key) {
      FitParameter setting = key.asType(FitParameter.class);
      if(setting == null) {
         return null;
      } else {
         UnitSetting units = key.getDescriptor().getUnitType();
         if(units == null) {
            units = UnitSetting.SCALAR_GENERIC;
         }
         Unit scalarUnit = units.getUnit();
         switch(setting) {
         case RATIO_TOLERANCE_DELTA_RADIUS:
            return threshold;
         case SEARCH_VOL_SIZE:
            return scale;
         case ACCEPT_FIT_DIST:
            return new UnitConverter<>(scalarUnit, cylRadius);
         case CYL_RADIUS_ALLOWED_MAX:
            return new UnitConverter<>(scalarUnit, maxCylRadius);
         case CYL_RADIUS_ALLOWED_MIN:
            return new UnitConverter<>(scalarUnit, minCylRadius);
         case CYL_ENABLE_RADIUS_CONSTRAINT:
            return cylRadiusConstraint;
         case SPHERE_RADIUS_ALLOWED_MAX:
            return new UnitConverter<>(scalarUnit, maxSphereRadius);
         case SPHERE_RADIUS_ALLOWED_MIN:
            return new UnitConverter<>(scalarUnit, minSphereRadius);
         case SPHERE_ENABLE_RADIUS_CONSTRAINT:
            return sphereRadiusConstraint;
         case RATIO_TOLERANCE_AXIS:
            return precisionHigh;
         case SEARCH_HALF_THICK_DEFAULT:
            return new UnitConverter<>(scalarUnit, maxDeltaRadius);
         case PRECISION_LOW_QUALITY:
            return cylinderTolerance;
         case PRECISION_HIGH_QUALITY:
            return sphereTolerance;
         case PLANE_WITH_TEXTURE_HQ:
            return acceptFitDist;
         default:
            // Reached by FitParameter values that have no case above.
            Log.logger.error(stringTable[30] + this.getClass().getSimpleName() + stringTable[4] + key + "");
            return null;
         }
      }
   }

   @Override
   public boolean setValue(Key key, Object model, boolean mapObjects) {
      String fileName = getBasePath();
      FitParameter setting = key.asType(FitParameter.class);
      if(setting == null) {
         Log.logger.error(key + stringTable[90]);
         return false;
      } else {
         UnitSetting cKey = key.getDescriptor().getUnitType();
         // Keys whose descriptor has no unit type get 0.0, which fails every positive-value check
         // below, so such numeric keys never change their field.
         double converted = cKey != null?UnitConverter.valueIn(model, cKey.getUnit()).doubleValue():0.0D;
         Double value = converted;
         if(value == null) {
            Log.logger.error(stringTable[86] + this.getClass().getSimpleName() + stringTable[68] + key + "");
            return false;
         } else {
            // Without a base path an accepted value falls through to the following settings
            switch(setting) {
            case RATIO_TOLERANCE_DELTA_RADIUS:
               // The value must lie strictly between 0 and 1; 0.2 is stored, while 1.0 or NaN
               // leaves threshold as it was.
               if(!(value > 0.0D) || !(value < 1.0D)) {
                  return true;
               }
               threshold = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case SEARCH_VOL_SIZE:
               if(!(value > 0.0D)) {
                  return true;
               }
               scale = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case ACCEPT_FIT_DIST:
               if(!(value > 0.0D)) {
                  return true;
               }
               cylRadius = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case CYL_RADIUS_ALLOWED_MAX:
               // The new maximum must be positive and above the current minimum: with the minimum
               // at 0.02, a value of 0.01 is ignored and 2.5 is stored.
               if(!(value > 0.0D) || !(value > minCylRadius)) {
                  return true;
               }
               maxCylRadius = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case CYL_RADIUS_ALLOWED_MIN:
               // The new minimum must be positive and below the current maximum, so the two bounds
               // can never cross through this method.
               if(!(value > 0.0D) || !(value < maxCylRadius)) {
                  return true;
               }
               minCylRadius = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case CYL_ENABLE_RADIUS_CONSTRAINT:
               // The model must be a Boolean here; any other object raises ClassCastException.
               cylRadiusConstraint = (Boolean)model;
               updateDerived();
               // Pushes the unchanged bounds to their observers, so views of those keys learn that
               // the flag governing their enabled state in getEnabledState has changed.
               setRawValue(FitParameter.CYL_RADIUS_ALLOWED_MAX, Double.valueOf(maxCylRadius));
               setRawValue(FitParameter.CYL_RADIUS_ALLOWED_MIN, Double.valueOf(minCylRadius));
               if(fileName != null) {
                  return true;
               }
            case SPHERE_RADIUS_ALLOWED_MAX:
               if(!(value > 0.0D) || !(value > minSphereRadius)) {
                  return true;
               }
               maxSphereRadius = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case SPHERE_RADIUS_ALLOWED_MIN:
               if(!(value > 0.0D) || !(value < maxSphereRadius)) {
                  return true;
               }
               minSphereRadius = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case SPHERE_ENABLE_RADIUS_CONSTRAINT:
               sphereRadiusConstraint = (Boolean)model;
               updateDerived();
               // Same notification as for the cylinder flag, for the sphere bounds.
               setRawValue(FitParameter.SPHERE_RADIUS_ALLOWED_MAX, Double.valueOf(maxSphereRadius));
               setRawValue(FitParameter.SPHERE_RADIUS_ALLOWED_MIN, Double.valueOf(minSphereRadius));
               if(fileName != null) {
                  return true;
               }
            case RATIO_TOLERANCE_AXIS:
               if(!(value > 0.0D)) {
                  return true;
               }
               precisionHigh = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case SEARCH_HALF_THICK_DEFAULT:
               if(!(value > 0.0D)) {
                  return true;
               }
               maxDeltaRadius = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case PRECISION_LOW_QUALITY:
               if(!(value > 0.0D)) {
                  return true;
               }
               cylinderTolerance = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case PRECISION_HIGH_QUALITY:
               if(!(value > 0.0D)) {
                  return true;
               }
               sphereTolerance = value;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            case PLANE_WITH_TEXTURE_HQ:
               // Cast from the model like the constraint flags, so a non-Boolean model throws.
               acceptFitDist = (Boolean)model;
               updateDerived();
               if(fileName != null) {
                  return true;
               }
            default:
               break;
            }

            // Reached only by FitParameter values without a case, which are logged and reported as
            // not set.
            Log.logger.error(stringTable[40] + this.getClass().getSimpleName() + stringTable[4] + key + "");
            return false;
         }
      }
   }

   /**
    * The four keys are the version numbers that parseVersion may return; a version without an
    * entry makes createModel return null.
    */
   public static void registerModels() {
      modelClasses.put(Integer.valueOf(100001), Section100001.class);
      modelClasses.put(Integer.valueOf(100002), Section100002.class);
      modelClasses.put(Integer.valueOf(100003), SphereMath.class);
      modelClasses.put(Integer.valueOf(100004), Section100004.class);
   }

   /**
    * Splits the text into lines, looks up the version line, and builds the matching model from all
    * lines; a missing or unreadable version (0) gives null without trying to create anything.
    */
   public static Section createFromString(String data) {
      String[] attrs = data.split("\n");
      int version = parseVersion(attrs);
      return version == 0?null:createModel(version, attrs);
   }

   /**
    * Scans the lines for the first one whose name part, trimmed and upper-cased, matches the
    * version key. It returns the number after the separator. It returns 0 for a null array, when
    * no line matches, or when the number does not parse, in which case the error is logged.
    */
   private static int parseVersion(String[] attrs) {
      String fileName = getBasePath();
      if(attrs == null) {
         return 0;
      } else {
         int count = attrs.length;
         // The first line is read without a bounds check when no base path is set
         boolean checkBounds = fileName != null;
         int index = 0;

         while(true) {
            if(checkBounds && index >= count) {
               return 0;
            }

            String attr = attrs[index];
            String[] name = attr.split(stringTable[6]);
            if(name[0].trim().toUpperCase().equals(stringTable[56])) {
               int version = 0;

               try {
                  version = Integer.parseInt(name[1].trim());
               } catch (NumberFormatException e) {
                  Log.logger.error(stringTable[22]);
                  Log.logger.error(Log.stackTraceOf(e));
               }

               return version;
            }

            index++;
            checkBounds = true;
         }
      }
   }

   /**
    * Creates the registered class through its no-argument constructor and hands it every line to
    * load. Reflection failures are logged at debug level and leave null as the result; an unknown
    * version returns null at once.
    */
   private static Section createModel(int version, String[] attrs) {
      Class clazz = modelClasses.get(version);
      if(clazz == null) {
         return null;
      } else {
         Section newModel = null;

         try {
            newModel = (Section)clazz.getDeclaredConstructor().newInstance();
            newModel.load(attrs);
         } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.logger.debug(Log.stackTraceOf(e));
         }

         return newModel;
      }
   }

   @Override
   public void addObserver(Key key, Observer observer) {
      this.observerHub.addObserver(key, observer);
   }

   @Override
   public void removeObserver(Key key, Observer observer) {
      this.observerHub.removeObserver(key, observer);
   }

   @Override
   public void setRawValue(Key key, Object model) {
      this.observerHub.notifyObservers(key, model);
   }

   /**
    * The base path is read by loadSettings, setValue and parseVersion, where a null value changes
    * how they run, as their comments describe; the static initializer sets it first.
    */
   public static void setBasePath(String basePath) {
      Environment.basePath = basePath;
   }

   public static String getBasePath() {
      return basePath;
   }

   static {
      // Runs once when the class loads. It decodes the string table, sets the base path, assigns
      // every default, and creates and fills the model registry. The order matters: stringTable
      // must exist before settingsFileName reads it, cylRadius before cylRadiusSq, the angles
      // before their cosines, and modelClasses before registerModels puts into it.
      String[] table = new String[161];
      int count = 0;
      setBasePath("");
      String encoded = "";
      int encodedLength = encoded.length();
      // Length of the first chunk of the first block; after each chunk, the character that follows
      // gives the next chunk's length.
      char chunkLength = '\u0011';
      // Starts at -1 because the loop adds one before reading, so the first chunk begins at the
      // first character.
      int position = -1;
      int key = 72;
      boolean lastBlock = false;

      // Decodes the string table from two blocks of length-prefixed chunks
      while(true) {
         position++;
         char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles through seven values by position within the chunk; index 8 uses case
            // 1 (mask 17), and with block key 72 each such character is XORed with 72 ^ 17 = 89.
            switch(index % 7) {
            case 0:
               mask = 67;
               break;
            case 1:
               mask = 17;
               break;
            case 2:
               mask = 85;
               break;
            case 3:
               mask = 54;
               break;
            case 4:
               mask = 14;
               break;
            case 5:
               mask = 2;
               break;
            default:
               mask = 49;
               break;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while(index < chars.length);

         table[count++] = new String(chars).intern();
         position += chunkLength;
         // A position still inside the text holds the next chunk's length, so decoding continues
         // in the same block.
         if(position < encodedLength) {
            chunkLength = encoded.charAt(position);
            continue;
         }

         if(lastBlock) {
            break;
         }

         // Once the first block ends, the second block starts with its own text, first chunk
         // length 22 and key 36; the flag makes its end stop the loop.
         encoded = "";
         encodedLength = encoded.length();
         chunkLength = '\u0016';
         position = -1;
         key = 36;
         lastBlock = true;
      }

      stringTable = table;
      settingsFileName = stringTable[131];
      cosOneDegree = Math.cos(DEG_TO_RAD);
      minDelta = 0.005D;
      maxRatio = 0.15D;
      threshold = 0.2D;
      maxIterations = 20;
      epsilon = 1.0E-4D;
      scale = 1.0D;
      maxCylRadius = 2.0D;
      minCylRadius = 0.02D;
      cylRadiusConstraint = true;
      maxSphereRadius = 2.0D;
      minSphereRadius = 0.02D;
      sphereRadiusConstraint = true;
      acceptFitDist = false;
      axisSamples = 6;
      sampleCount = 10;
      halfThickDefault = 0.2D;
      searchVolSize = 30;
      searchSteps = 30;
      ratioTolerance = 1.15D;
      deltaRadiusTolerance = 2.0D;
      precisionLow = 0.003D;
      precisionHigh = 0.1D;
      maxSamples = 500;
      cylRadius = 0.005D;
      maxEvaluations = 5000;
      maxSearchSteps = 1000;
      tolerance = 0.01D;
      legacyCount = 5;
      traceEnabled = false;
      traceScale = 1.0D;
      traceOffset = 0.0D;
      minSteps = 3;
      minPoints = 12;
      primarySpan = 0.5D;
      scaleRatio = 0.25D;
      pathSpacing = 0.01D;
      maxError = 0.005D;
      spanScale = 1.5D;
      exportScale = 0.2D;
      // Computed right after cylRadius is set, so the cache starts consistent without calling
      // updateDerived.
      cylRadiusSq = cylRadius * cylRadius;
      epsilonSmall = 0.001D;
      maxDeltaRadius = 0.04D;
      minDeltaRadius = 0.4D;
      gridSize = 20;
      renderQuality = 2;
      maxPoints = 100000;
      minStep = 0.1D;
      subdivisions = 3;
      timeoutMs = 10000000;
      depth = 2;
      cylinderTolerance = 0.005D;
      sphereTolerance = 0.001D;
      bufferSize = 4096;
      fitDistance = 0.2D;
      retryCount = 10;
      tenDegreesRad = 0.17453292519943295D;
      cosTenDegrees = Math.cos(tenDegreesRad);
      cylAxisRatio = 2.0D;
      sphereAxisRatio = 0.1D;
      angleAxis = 0.5235987755982988D;
      cosAngleAxis = Math.cos(angleAxis);
      tinyValue = 1.0E-10D;
      floatEpsilon = 1.0E-5F;
      fitRatio = 0.05D;
      // Copies the float epsilon into a double field.
      floatTolerance = floatEpsilon;
      angleSmall = 0.002617993877991494D;
      cosAngleSmall = Math.cos(angleSmall);
      smallStep = 0.001D;
      hugeValue = 1.0E10D;
      microEpsilon = 1.0E-6D;
      lengthTolerance = 0.001D;
      lengthToleranceSq = lengthTolerance * lengthTolerance;
      pointCount = 100;
      halfPointCount = 50;
      minCoverage = 0.15D;
      maxCoverage = 0.3D;
      cosTwoDegrees = Math.cos(0.03490658503988659D);
      fiveDegreesRad = 0.08726646259971647D;
      cosFiveDegrees = Math.cos(fiveDegreesRad);
      smoothing = 0.01D;
      weight = 0.2D;
      zoom = 2.5D;
      maxBound = 10.0D;
      minBound = 0.2D;
      // Created before registerModels runs, since registration writes into this map.
      modelClasses = new HashMap<>();
      registerModels();
   }
}
