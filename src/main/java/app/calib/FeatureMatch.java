package app.calib;

import geometry.Transform;
import unnamed.MatrixOps;

/** A localisation: the pose found for an image, the dataset image it was matched to and how many features agree. */
public class FeatureMatch {
    private final Transform transform;
    private int id = -1;
    private int matchCount;

    public FeatureMatch(Transform transform) {
        this.transform = transform;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    /** True with at least {@code minMatches} agreeing features and a matched image other than {@code noId}. */
    public boolean isValid(int minMatches, int noId) {
        return matchCount >= minMatches && id != noId;
    }

    public Transform getTransform() {
        return transform;
    }

    /** The transform that takes the pose {@code a} to the pose {@code b}. */
    public static Transform relativeTransform(Transform a, Transform b) {
        return MatrixOps.multiply(new Transform[] {MatrixOps.invert(a), b});
    }

    /** Position and yaw, pitch and roll in degrees. */
    public String describe() {
        Transform t = transform;
        double yaw = Math.toDegrees(Math.atan2(t.m10, t.m00));
        double pitch = Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, -t.m20))));
        double roll = Math.toDegrees(Math.atan2(t.m21, t.m22));
        return String.format("position (%.4f, %.4f, %.4f) yaw %.2f pitch %.2f roll %.2f",
                t.m03, t.m13, t.m23, yaw, pitch, roll);
    }
}
