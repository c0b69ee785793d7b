/*
 * Keeps the ids and reference pose of one calibration image and assembles the pose into a 4x4
 * homogeneous Transform on request; the arrays are stored as given, not copied.
 */
package app.calib;

import geometry.Transform;

/** The reference pose of one calibration image: its rotation (row by row) and translation. */
public class CalibrationEntry {
    final int refId;
    final int neighborId;
    private final double[] rotation;
    private final double[] translation;

    public CalibrationEntry(int refId, int neighborId, double[] rotation, double[] translation) {
        this.refId = refId;
        this.neighborId = neighborId;
        this.rotation = rotation;
        this.translation = translation;
    }

    public Transform getPose() {
        double[] r = rotation;
        double[] t = translation;
        // Needs nine rotation and three translation values; each row ends in its translation
        // component.
        return new Transform(new double[] {
            r[0], r[1], r[2], t[0],
            r[3], r[4], r[5], t[1],
            r[6], r[7], r[8], t[2],
            0, 0, 0, 1});
    }
}
