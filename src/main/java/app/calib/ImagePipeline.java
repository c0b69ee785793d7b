/*
 * Calibrates a fisheye camera against reference poses read from a calibration file, then checks
 * localisation against those poses. run localises training images in a seeded shuffled order
 * against a template dataset and stops once at least five accepted poses give an inlier set with
 * error under 0.6. From the two inliers farthest apart it derives a uniform scale and a camera
 * transform, then relocalises every calibrated image and logs its position and orientation delta
 * from the prediction. Paths, log texts and regex patterns come from STRINGS, which the static
 * initialiser fills when the class loads.
 */
package app.calib;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;

import geometry.Transform;
import unnamed.CollectionUtils;
import unnamed.ImageFormat;
import unnamed.ImageLoader;
import unnamed.ImageLoader2;
import unnamed.MatrixOps;
import unnamed.Log;

public class ImagePipeline {

  /** Developer entry: runs the calibration and localisation check. */
  public static void main(String[] args) {
    run();
  }

  public static void run() {
    ImageLoader.init();

    // Load calibration data
    Path calibPath = Paths.get(STRINGS[18]);
    Map<Integer, CalibrationEntry> calibration = parseCalibration(calibPath);

    // Without calibration entries there is nothing to train or check, so the run ends silently.
    if (CollectionUtils.isEmpty(calibration)) {
      return;
    }

    List<Integer> trainingIds = new ArrayList<>(calibration.keySet());
    // A fixed seed gives the same training order on every run, so the search below always tries
    // the images in the same sequence.
    Collections.shuffle(trainingIds, new Random(0));

    // Paths
    Path dsDir = Paths.get(STRINGS[20]);
    String dsName = STRINGS[23];
    Path sourceDir = Paths.get(STRINGS[25]);
    // The template is a format string that String.format fills with an image id.
    String sourceTemplate = STRINGS[26] + ImageFormat.JPG.extension();

    // Calibration
    MatOfFloat distCoeffs = new MatOfFloat(0.054477718f, 0.023057126f, -0.021910382f, 0.0056422194f);
    // Type 5 is OpenCV's CV_32F, matching the float values. Row-major, the rows are fx 847, 0, cx
    // 959.5, then 0, fy 847, cy 719.5, then 0 0 1. The four distortion coefficients above fit the
    // fisheye model.
    Mat camMat = new Mat(3, 3, 5);
    camMat.put(0, 0, 847.0f, 0.0f, 959.5f, 0.0f, 847.0f, 719.5f, 0.0f, 0.0f, 1.0f);
    FisheyeCalibration calibOp = new FisheyeCalibration(camMat, distCoeffs, CameraModel.FISHEYE);

    // Detection settings
    int[] templateIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
    float[] scales = {1.0f, 2.0f, 4.0f};

    // Detection pipeline
    FeatureType featureType = FeatureType.SIFT;
    Feature2D detector = LocalizationUtils.createDetector(featureType);
    DescriptorMatcher matcher = LocalizationUtils.createMatcher(featureType);

    // Collect training matches until a consistent inlier set is found
    List<FeatureMatch> allInitMatches = new ArrayList<>();
    List<FeatureMatch> allInitMatchesNorm = new ArrayList<>();
    // Stays null until an inlier set passes the error threshold; the check after the loop depends
    // on that.
    Set<Integer> inlierRefIds = null;

    for (int id : trainingIds) {
      String fileName = String.format(sourceTemplate, id);
      Mat lensDepth = LocalizationUtils.loadImage(sourceDir, fileName, id);

      FeatureMatch match = LocalizationUtils.localize(dsDir, dsName, templateIds, detector, matcher,
          lensDepth, calibOp, scales);

      // The scale file is picked by the id of the matched template, not the training id, and is
      // loaded even when the match is rejected below.
      Path scaleFile = dsDir.resolve(String.format(STRINGS[15], match.getId()));
      ImageLoader2 il = new ImageLoader2(scaleFile);
      il.load(null, null, null);

      if (!match.isValid(5, -1)) {
        Log.labelText.info(STRINGS[17] + id + STRINGS[5]);
      } else {
        Transform perImg = match.getTransform();
        // Combines the template's stored transform with the inverse of the per-image transform to
        // get dataset-to-camera.
        Transform dsToCamRaw = MatrixOps.multiply(new Transform[] {il.readTransform(), MatrixOps.invert(perImg)});
        Transform refToCam = new FeatureMatch(calibration.get(id).getPose()).getTransform();
        // Removing the reference pose leaves the part that should agree across images, and
        // findInliers is run on these normalised transforms.
        Transform trainRaw = MatrixOps.multiply(new Transform[] {dsToCamRaw, MatrixOps.invert(refToCam)});

        Log.labelText.info(STRINGS[12] + id + STRINGS[11] + match.getId() + STRINGS[24] + match.getMatchCount() + STRINGS[7] + trainRaw);

        FeatureMatch rawEntry = new FeatureMatch(dsToCamRaw);
        rawEntry.setId(id);
        rawEntry.setMatchCount(match.getMatchCount());

        FeatureMatch normEntry = new FeatureMatch(trainRaw);
        normEntry.setId(id);
        normEntry.setMatchCount(match.getMatchCount());

        // Both lists grow together, so index i refers to the same image in each; the inlier filter
        // and the farthest-pair lookup rely on this.
        allInitMatches.add(rawEntry);
        allInitMatchesNorm.add(normEntry);
      }

      // The inlier search needs at least five accepted images, so it is skipped until then.
      if (allInitMatchesNorm.size() < 5) continue;

      MatchResult inlierResult = LocalizationUtils.findInliers(allInitMatchesNorm, 5);
      Log.labelText.info(STRINGS[16] + inlierResult.error);
      if (inlierResult.error < 0.6) {
        inlierRefIds = inlierResult.inlierIds;
        break;
      }
    }
    if (inlierRefIds == null) {
      return;
    }

    List<FeatureMatch> inlierInitMatches = new ArrayList<>();
    List<FeatureMatch> inlierInitMatchesNorm = new ArrayList<>();
    // Copies raw and normalised entries at the same index so the two filtered lists stay aligned.
    for (int i = 0; i < allInitMatchesNorm.size(); i++) {
      if (inlierRefIds.contains(allInitMatchesNorm.get(i).getId())) {
        inlierInitMatches.add(allInitMatches.get(i));
        inlierInitMatchesNorm.add(allInitMatchesNorm.get(i));
      }
    }

    // The returned indices are valid in both filtered lists because they were built in step.
    int[] farthestIdx = LocalizationUtils.farthestPair(inlierInitMatchesNorm);
    // Despite the name, these are image ids, used as calibration keys.
    int refA_idx = inlierInitMatchesNorm.get(farthestIdx[0]).getId();
    int refB_idx = inlierInitMatchesNorm.get(farthestIdx[1]).getId();

    FeatureMatch measA = inlierInitMatches.get(farthestIdx[0]);
    FeatureMatch measB = inlierInitMatches.get(farthestIdx[1]);
    FeatureMatch refA = new FeatureMatch(calibration.get(refA_idx).getPose());
    FeatureMatch refB = new FeatureMatch(calibration.get(refB_idx).getPose());

    // Compute scale factor from measured vs reference distances
    double refDist = LocalizationUtils.distance(refA, refB, -1);
    double measDist = LocalizationUtils.distance(measA, measB, -1);
    // Ratio of the measured distance to the reference distance: a measured 2.0 against a reference
    // 0.5 gives scale 4.0.
    double scale = measDist / refDist;

    Transform scaleTransform = new Transform(new double[] {
        scale, 0, 0, 0,
        0, scale, 0, 0,
        0, 0, scale, 0,
        0, 0, 0, 1
    });

    // These hold the forward reference transforms; they are inverted where they are used.
    Transform refAInv = refA.getTransform();
    Transform refBInv = refB.getTransform();

    // Camera pose implied by image A: measured transform, then the scale, then the inverse of A's
    // reference pose.
    Transform camARaw = MatrixOps.multiply(new Transform[] {measA.getTransform(), scaleTransform, MatrixOps.invert(refAInv)});
    Transform camBRaw = MatrixOps.multiply(new Transform[] {measB.getTransform(), scaleTransform, MatrixOps.invert(refBInv)});

    Transform betweenCamsRaw = FeatureMatch.relativeTransform(camARaw, camBRaw);

    FeatureMatch camA = new FeatureMatch(camARaw);
    FeatureMatch camB = new FeatureMatch(camBRaw);
    FeatureMatch camsDelta = new FeatureMatch(betweenCamsRaw);

    Log.labelText.info(STRINGS[3] + refA_idx + STRINGS[14] + camA.describe());
    Log.labelText.info(STRINGS[27] + refB_idx + STRINGS[9] + camB.describe());
    Log.labelText.info(STRINGS[22] + camsDelta.describe());

    // The TreeMap returns ids in ascending order, and the training images are checked again along
    // with the rest.
    for (int id : calibration.keySet()) {
      Mat lensDepth = LocalizationUtils.loadImage(sourceDir, String.format(sourceTemplate, id), id);
      FeatureMatch thisFM = LocalizationUtils.localize(dsDir, dsName, templateIds, detector, matcher, lensDepth, calibOp, scales);

      Path scaleFile = dsDir.resolve(String.format(STRINGS[21], thisFM.getId()));
      ImageLoader2 scaleImageLoader = new ImageLoader2(scaleFile);
      scaleImageLoader.load(null, null, null);

      if (thisFM.isValid(5, -1)) {
        Transform thisPerImg = thisFM.getTransform();
        Transform thisDsToCamRaw = MatrixOps.multiply(new Transform[] {scaleImageLoader.readTransform(), MatrixOps.invert(thisPerImg)});
        Transform refT = new FeatureMatch(calibration.get(id).getPose()).getTransform();
        // The predicted pose applies the reference pose to camera A and undoes the scale, so it is
        // comparable with the freshly measured transform.
        Transform thisCamA = MatrixOps.multiply(new Transform[] {camARaw, refT, MatrixOps.invert(scaleTransform)});

        // Compare against the pose predicted from the reference calibration
        double posDelta = LocalizationUtils.positionDelta(thisDsToCamRaw, thisCamA);
        double oriDelta = LocalizationUtils.orientationDelta(thisDsToCamRaw, thisCamA);

        Log.labelText.info(STRINGS[10] + id + STRINGS[13] + thisFM.getId() +
            STRINGS[6] + thisFM.getMatchCount() +
            STRINGS[8] + posDelta + STRINGS[2] + oriDelta);
      } else {
        Log.labelText.info(STRINGS[1] + id + STRINGS[13] + thisFM.getId() +
            STRINGS[6] + thisFM.getMatchCount() + STRINGS[28]);
      }
    }

  }

  /**
   * Builds a TreeMap keyed by neighbour id. Each match of the main pattern gives a reference id,
   * nine rotation values and three translation values.
   */
  private static Map<Integer, CalibrationEntry> parseCalibration(Path calibPath) {
    Map<Integer, CalibrationEntry> map = new TreeMap<>();
    String txt;
    try {
      // new String(byte[]) decodes with the platform default charset.
      txt = new String(Files.readAllBytes(calibPath));
    } catch (IOException e) {
      Log.labelText.error(Log.stackTrace(e));
      // A read failure is logged and gives null, not an empty map.
      return null;
    }

    txt = txt.replace(STRINGS[19], "\n");
    Pattern p = Pattern.compile(
        STRINGS[4]);
    Matcher m = p.matcher(txt);
    // Group 1 is the reference id, groups 2 to 10 the row-major rotation, groups 11 to 13 the
    // translation.
    while (m.find()) {
      int refId = Integer.parseInt(m.group(1));
      double[] rot = new double[9];
      for (int i = 0; i < 9; i++) {
        rot[i] = Double.parseDouble(m.group(2 + i));
      }
      double[] trans = new double[3];
      for (int i = 0; i < 3; i++) {
        trans[i] = Double.parseDouble(m.group(11 + i));
      }

      // Builds a second pattern around the reference id and takes the neighbour id from group 2 of
      // the first match anywhere in the text.
      Matcher nm = Pattern.compile(
          STRINGS[29] + refId + STRINGS[0]).matcher(txt);
      nm.find();
      int neighborId = Integer.parseInt(nm.group(2));

      // Entries are keyed by neighbour id, so a later entry with the same neighbour replaces the
      // earlier one.
      map.put(neighborId, new CalibrationEntry(refId, neighborId, rot, trans));
    }

    return map;
  }

  private static final String[] STRINGS;

  // Decodes the string table: two sections, each a sequence of length-prefixed parts
  static {
    // Holds all 30 table entries across both sections, filled in order by data_index.
    String[] data = new String[30];
    int data_index = 0;
    String data_part = "";
    int data_offset = data_part.length();
    // The first part's length and the section key are set here; each later part takes its length
    // from the character just before it.
    char data_part_len = ')';
    int data_part_index = -1;
    int data_key = 126;
    boolean second_section = false;
    while (true) {
      data_part_index++;
      char[] charArray = data_part.substring(data_part_index, data_part_index + data_part_len).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 58;
            break;
          case 1:
            mask = 119;
            break;
          case 2:
            mask = 18;
            break;
          case 3:
            mask = 106;
            break;
          case 4:
            mask = 13;
            break;
          case 5:
            mask = 112;
            break;
          default:
            mask = 80;
            break;
        }
        // Each character is XORed with the section key combined with one of seven masks, chosen by
        // position modulo 7.
        charArray[i] = (char) (charArray[i] ^ (data_key ^ mask));
        i++;
      } while (i < charArray.length);
      // Entries are interned, so equal strings share one instance.
      data[data_index++] = new String(charArray).intern();
      data_part_index += data_part_len;
      // Characters left in the section mean another length-prefixed part follows.
      if (data_part_index < data_offset) {
        data_part_len = data_part.charAt(data_part_index);
        continue;
      }
      // After the second section the table is complete; otherwise the loop resets its state for
      // the second section and its own key.
      if (second_section) break;
      second_section = true;
      data_part = "";
      data_offset = data_part.length();
      data_part_len = ',';
      data_part_index = -1;
      data_key = 124;
    }
    STRINGS = data;
  }
}
