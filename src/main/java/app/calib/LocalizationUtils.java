package app.calib;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jogamp.vecmath.Matrix3d;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.CvType;
import org.opencv.core.DMatch;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;
import org.opencv.features2d.SIFT;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import geometry.Transform;
import unnamed.ImageFormat;
import unnamed.Log;

/**
 * Localisation of a camera image against the images of a dataset: features matched with a ratio test, the
 * relative pose from the essential matrix of the undistorted matches, and the checks over many such poses.
 */
public final class LocalizationUtils {
    /** Lowe's ratio between the best and the second best descriptor distance. */
    private static final double RATIO = 0.75;
    /** Fewest matches an essential matrix is sought from. */
    private static final int MIN_MATCHES = 8;

    private LocalizationUtils() {
    }

    public static Feature2D createDetector(FeatureType type) {
        switch (type) {
            case SIFT:
            default:
                return SIFT.create();
        }
    }

    public static DescriptorMatcher createMatcher(FeatureType type) {
        switch (type) {
            case SIFT:
            default:
                return DescriptorMatcher.create(DescriptorMatcher.FLANNBASED);
        }
    }

    /** The image {@code fileName} in {@code dir}, in grey; empty, with the error logged, when it can't be read. */
    public static Mat loadImage(Path dir, String fileName, int id) {
        Mat image = Imgcodecs.imread(dir.resolve(fileName).toString(), Imgcodecs.IMREAD_GRAYSCALE);
        if (image.empty()) {
            Log.labelText.error("Image " + id + " can't be read: " + dir.resolve(fileName));
        }
        return image;
    }

    /**
     * Localises {@code image} against the dataset images {@code templateIds} of {@code dsName} in {@code dsDir}
     * (their features cached there), the image reduced by each of {@code scales}. The result holds the pose of
     * the image relative to the dataset image with the most agreeing matches, that image's id and the count;
     * id -1 and no matches when none agrees.
     */
    public static FeatureMatch localize(Path dsDir, String dsName, int[] templateIds, Feature2D detector,
            DescriptorMatcher matcher, Mat image, FisheyeCalibration calibration, float[] scales) {
        Transform identity = new Transform();
        identity.setIdentity();
        FeatureMatch best = new FeatureMatch(identity);
        if (image.empty()) {
            return best;
        }
        List<FeatureSet> templates = new ArrayList<>();
        for (int id : templateIds) {
            Mat source = loadImage(dsDir, dsName + id + ImageFormat.JPG.extension(), id);
            if (!source.empty()) {
                templates.add(new FeatureSet(dsDir, dsName, id, source, 1, detector));
            }
        }
        for (float scale : scales) {
            Mat scaled = new Mat();
            Imgproc.resize(image, scaled, new Size(image.cols() / scale, image.rows() / scale), 0, 0, Imgproc.INTER_AREA);
            FeatureSet query = new FeatureSet(scaled, detector, -1, scale, null);
            for (FeatureSet template : templates) {
                FeatureMatch match = relativePose(template, query, matcher, calibration);
                if (match != null && match.getMatchCount() > best.getMatchCount()) {
                    best = match;
                }
            }
        }
        return best;
    }

    /** The pose that takes the camera of {@code template} to that of {@code query}, or null without enough matches. */
    private static FeatureMatch relativePose(FeatureSet template, FeatureSet query, DescriptorMatcher matcher,
            FisheyeCalibration calibration) {
        if (template.descriptors.empty() || query.descriptors.rows() < 2 || template.descriptors.rows() < 2) {
            return null;
        }
        List<MatOfDMatch> pairs = new ArrayList<>();
        matcher.knnMatch(template.descriptors, query.descriptors, pairs, 2);
        KeyPoint[] tk = template.keypoints.toArray();
        KeyPoint[] qk = query.keypoints.toArray();
        List<Point> tp = new ArrayList<>();
        List<Point> qp = new ArrayList<>();
        for (MatOfDMatch pair : pairs) {
            DMatch[] m = pair.toArray();
            if (m.length == 2 && m[0].distance < RATIO * m[1].distance) {
                tp.add(tk[m[0].queryIdx].pt);
                Point q = qk[m[0].trainIdx].pt;
                qp.add(new Point(q.x * query.scale, q.y * query.scale));
            }
        }
        if (tp.size() < MIN_MATCHES) {
            return null;
        }
        Mat p1 = calibration.undistort(new MatOfPoint2f(tp.toArray(new Point[0])));
        Mat p2 = calibration.undistort(new MatOfPoint2f(qp.toArray(new Point[0])));
        Mat k = Mat.eye(3, 3, CvType.CV_64F);
        Mat mask = new Mat();
        Mat e = Calib3d.findEssentialMat(p1, p2, k, Calib3d.RANSAC, 0.999, 1e-3, 1000, mask);
        if (e.rows() != 3 || e.cols() != 3) {
            return null;
        }
        Mat r = new Mat();
        Mat t = new Mat();
        int inliers = Calib3d.recoverPose(e, p1, p2, k, r, t, mask);
        FeatureMatch match = new FeatureMatch(new Transform(new double[] {
            r.get(0, 0)[0], r.get(0, 1)[0], r.get(0, 2)[0], t.get(0, 0)[0],
            r.get(1, 0)[0], r.get(1, 1)[0], r.get(1, 2)[0], t.get(1, 0)[0],
            r.get(2, 0)[0], r.get(2, 1)[0], r.get(2, 2)[0], t.get(2, 0)[0],
            0, 0, 0, 1}));
        match.setId(template.index);
        match.setMatchCount(inliers);
        return match;
    }

    /**
     * The most consistent {@code count} of {@code matches}: around each match, the {@code count} whose positions lie
     * nearest to it; the set with the least mean distance wins, that distance being its error.
     */
    public static MatchResult findInliers(List<FeatureMatch> matches, int count) {
        double bestError = Double.POSITIVE_INFINITY;
        Set<Integer> bestIds = new HashSet<>();
        for (FeatureMatch center : matches) {
            List<FeatureMatch> nearest = new ArrayList<>(matches);
            nearest.sort(Comparator.comparingDouble(m -> distance(center, m, -1)));
            nearest = nearest.subList(0, Math.min(count, nearest.size()));
            double error = nearest.stream().mapToDouble(m -> distance(center, m, -1)).average().orElse(0);
            if (error < bestError) {
                bestError = error;
                bestIds = new HashSet<>();
                for (FeatureMatch m : nearest) {
                    bestIds.add(m.getId());
                }
            }
        }
        return new MatchResult(bestError, bestIds);
    }

    /** The indices of the two matches whose positions lie farthest apart. */
    public static int[] farthestPair(List<FeatureMatch> matches) {
        int[] pair = {0, 0};
        double farthest = -1;
        for (int i = 0; i < matches.size(); i++) {
            for (int j = i + 1; j < matches.size(); j++) {
                double d = distance(matches.get(i), matches.get(j), -1);
                if (d > farthest) {
                    farthest = d;
                    pair = new int[] {i, j};
                }
            }
        }
        return pair;
    }

    /** The distance between the positions of {@code a} and {@code b}; along axis 0, 1 or 2 only, or -1 for all. */
    public static double distance(FeatureMatch a, FeatureMatch b, int axis) {
        double[] pa = position(a.getTransform());
        double[] pb = position(b.getTransform());
        if (axis >= 0) {
            return Math.abs(pa[axis] - pb[axis]);
        }
        return Math.sqrt(Math.pow(pa[0] - pb[0], 2) + Math.pow(pa[1] - pb[1], 2) + Math.pow(pa[2] - pb[2], 2));
    }

    private static double[] position(Transform t) {
        return new double[] {t.m03, t.m13, t.m23};
    }

    /** The distance between the positions of two poses. */
    public static double positionDelta(Transform a, Transform b) {
        double[] pa = position(a);
        double[] pb = position(b);
        return Math.sqrt(Math.pow(pa[0] - pb[0], 2) + Math.pow(pa[1] - pb[1], 2) + Math.pow(pa[2] - pb[2], 2));
    }

    /** The angle in degrees of the rotation between two poses. */
    public static double orientationDelta(Transform a, Transform b) {
        Matrix3d ra = new Matrix3d();
        Matrix3d rb = new Matrix3d();
        a.getRotationScale(ra);
        b.getRotationScale(rb);
        ra.transpose();
        ra.mul(rb);
        double cos = (ra.m00 + ra.m11 + ra.m22 - 1) / 2;
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
    }
}
