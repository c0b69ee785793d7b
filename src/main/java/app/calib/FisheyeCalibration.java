package app.calib;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfPoint2f;

/** A camera's intrinsics (camera matrix and distortion coefficients) under its lens model. */
public class FisheyeCalibration {
    final Mat cameraMatrix;
    final MatOfFloat distortion;
    final CameraModel model;

    public FisheyeCalibration(Mat cameraMatrix, MatOfFloat distortion, CameraModel model) {
        this.cameraMatrix = cameraMatrix;
        this.distortion = distortion;
        this.model = model;
    }

    /** The image points {@code points} freed of the lens distortion, in normalised camera coordinates. */
    public MatOfPoint2f undistort(MatOfPoint2f points) {
        MatOfPoint2f result = new MatOfPoint2f();
        Calib3d.fisheye_undistortPoints(points, result, cameraMatrix, distortion);
        return result;
    }
}
