/*
 * Holds one image together with its detected keypoints and descriptors, plus optional index,
 * scale, histogram and homography values that callers set. Data arrives from the constructors that
 * take values directly, from detect running a Feature2D on a preprocessed source, or from
 * loadOrCompute. loadOrCompute reads three cached files from a directory, and otherwise detects
 * and writes them back. Every path that refills the object first calls reset, so no field from a
 * previous image survives. A static table of decoded strings supplies the cache file name patterns
 * and the parts of the log message.
 */
package app.calib;

import java.nio.file.Files;
import java.nio.file.Path;

import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.Feature2D;
import org.opencv.imgcodecs.Imgcodecs;

import unnamed.Log;

public class FeatureSet {
    /**
     * -1 marks an index not yet assigned; reset restores this value.
     */
    int index = -1;
    double scale = -1.0;
    Mat image = null;
    double[] histogram = null;
    /**
     * Starts as an empty Mat so detectAndCompute has an output to fill.
     */
    Mat descriptors = new Mat();
    MatOfKeyPoint keypoints = new MatOfKeyPoint();
    double[] homography = null;
    private static final String[] strings;

    // Decodes the packed string table, which is stored in two parts with different keys.
    static {
        String[] decodedStrings = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char itemLength = '\u0012';
        int position = -1;
        int key = 127;
        boolean lastPart = false;
        while (true) {
            position++;
            // Each item is a slice of itemLength chars, and the char following it gives the next
            // item's length.
            char[] chars = packed.substring(position, position + itemLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 14;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                // Each char is XORed with the part's key combined with a mask that repeats every 7
                // positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decodedStrings[count++] = new String(chars).intern();
            if ((position += itemLength) < packedLength) {
                itemLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Switches to the second part with its own key; lastPart makes the loop stop after
            // that part.
            packed = "";
            packedLength = "".length();
            itemLength = '\u0012';
            position = -1;
            key = 77;
            lastPart = true;
        }
        strings = decodedStrings;
    }

    FeatureSet() {
    }

    FeatureSet(Mat image, Mat descriptors, MatOfKeyPoint keypoints) {
        this.image = image;
        this.descriptors = descriptors;
        this.keypoints = keypoints;
    }

    FeatureSet(int index, double scale, Mat image, Mat descriptors, MatOfKeyPoint keypoints, double[] histogram, double[] homography) {
        this.index = index;
        this.scale = scale;
        this.image = image;
        this.histogram = histogram;
        this.descriptors = descriptors;
        this.keypoints = keypoints;
        this.homography = homography;
    }

    FeatureSet(int index, Path keypointsPath, Path descriptorsPath, Path imagePath) {
        this.load(index, keypointsPath, descriptorsPath, imagePath);
    }

    FeatureSet(Path directory, String name, int index, Mat source, int option, Feature2D detector) {
        this.loadOrCompute(directory, name, index, source, option, detector);
    }

    FeatureSet(Mat image, Feature2D detector, int index, double scale, double[] histogram) {
        this.index = index;
        this.scale = scale;
        this.image = image;
        this.histogram = histogram;
        // The image is used as given, without the preprocessing that detect applies, and the empty
        // Mat means no mask restricts detection.
        detector.detectAndCompute(this.image, new Mat(), this.keypoints, this.descriptors);
    }

    private void reset() {
        this.index = -1;
        this.scale = -1.0;
        this.image = null;
        this.histogram = null;
        this.descriptors = new Mat();
        this.keypoints = new MatOfKeyPoint();
        this.homography = null;
    }

    public void detect(Mat source, Feature2D detector, int option) {
        // reset installs fresh keypoint and descriptor Mats, so output is never written into Mats
        // supplied earlier to a constructor.
        this.reset();
        this.image = OpenCvFactory.preprocess(source, option);
        detector.detectAndCompute(this.image, new Mat(), this.keypoints, this.descriptors);
    }

    // Loads cached keypoints, descriptors and image if present; otherwise computes and caches them.
    private void loadOrCompute(Path directory, String name, int index, Mat source, int option, Feature2D detector) {
        String[] flags = OpenCvFactory.getFlags();
        this.reset();
        // Each pattern is formatted with name then index, so all three files for one image share
        // both values.
        Path keypointsPath = directory.resolve(String.format(strings[0], name, index));
        Path descriptorsPath = directory.resolve(String.format(strings[2], name, index));
        Path imagePath = directory.resolve(String.format(strings[3], name, index));
        if (Files.exists(keypointsPath) && Files.exists(descriptorsPath) && Files.exists(imagePath)) {
            this.load(index, keypointsPath, descriptorsPath, imagePath);
            // The cached data is kept only when getFlags returns non-null; otherwise the code
            // falls through, recomputes and overwrites the files.
            if (flags != null) return;
        }
        this.detect(source, detector, option);
        // Set after detect, because detect calls reset and would otherwise leave index at -1.
        this.index = index;
        this.save(keypointsPath, descriptorsPath, imagePath);
        Log.labelText.info(new StringBuilder(String.valueOf(strings[1])).append(index).append(strings[4]).append(name).toString());
    }

    private void load(int index, Path keypointsPath, Path descriptorsPath, Path imagePath) {
        this.reset();
        this.index = index;
        // Flag -1 reads the file unchanged, keeping the stored channel count and bit depth of both
        // the image and the descriptors.
        this.image = Imgcodecs.imread(imagePath.toString(), -1);
        this.descriptors = Imgcodecs.imread(descriptorsPath.toString(), -1);
        this.keypoints = OpenCvFactory.readKeyPoints(keypointsPath.toString());
    }

    private void save(Path keypointsPath, Path descriptorsPath, Path imagePath) {
        OpenCvFactory.writeKeyPoints(keypointsPath.toString(), this.keypoints);
        Imgcodecs.imwrite(descriptorsPath.toString(), this.descriptors);
        Imgcodecs.imwrite(imagePath.toString(), this.image);
    }

    void setHomography(double[] homography) {
        this.homography = homography;
    }

    void writeImage(String directory, String pattern) {
        // The directory string is concatenated without a separator, so it must end with one; a
        // pattern "f%03d.png" with index 7 gives f007.png.
        Imgcodecs.imwrite(String.valueOf(directory) + String.format(pattern, this.index), this.image);
    }

    int getPixelCount() {
        // Rows times columns, so a 480 by 640 image gives 307200; a null image throws here.
        return this.image.size(0) * this.image.size(1);
    }
}
