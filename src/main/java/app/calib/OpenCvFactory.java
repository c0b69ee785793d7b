package app.calib;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.Size;
import org.opencv.core.KeyPoint;
import org.opencv.imgproc.Imgproc;

/** Image preparation for feature detection, and the key point files of the feature cache. */
public final class OpenCvFactory {
    /** Flags of the cache path; present normally, so a cached feature set is used as it is. */
    private static String[] flags = new String[0];

    private OpenCvFactory() {
    }

    public static String[] getFlags() {
        return flags;
    }

    /** {@code source} as an 8-bit grey image, reduced by the factor {@code option} when it is above 1. */
    public static Mat preprocess(Mat source, int option) {
        Mat grey = new Mat();
        if (source.channels() > 1) {
            Imgproc.cvtColor(source, grey, source.channels() == 4 ? Imgproc.COLOR_BGRA2GRAY : Imgproc.COLOR_BGR2GRAY);
        } else {
            source.copyTo(grey);
        }
        if (option > 1) {
            Imgproc.resize(grey, grey, new Size(grey.cols() / option, grey.rows() / option), 0, 0, Imgproc.INTER_AREA);
        }
        return grey;
    }

    /** Reads key points written by {@link #writeKeyPoints}: one a line, x y size angle response octave class. */
    public static MatOfKeyPoint readKeyPoints(String file) {
        List<KeyPoint> points = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Path.of(file))) {
                String[] v = line.trim().split(" ");
                if (v.length == 7) {
                    points.add(new KeyPoint(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]),
                            Float.parseFloat(v[3]), Float.parseFloat(v[4]), Integer.parseInt(v[5]), Integer.parseInt(v[6])));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MatOfKeyPoint result = new MatOfKeyPoint();
        result.fromList(points);
        return result;
    }

    public static void writeKeyPoints(String file, MatOfKeyPoint keypoints) {
        StringBuilder text = new StringBuilder();
        for (KeyPoint k : keypoints.toList()) {
            text.append(k.pt.x).append(' ').append(k.pt.y).append(' ').append(k.size).append(' ').append(k.angle)
                    .append(' ').append(k.response).append(' ').append(k.octave).append(' ').append(k.class_id).append('\n');
        }
        try {
            Files.writeString(Path.of(file), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
