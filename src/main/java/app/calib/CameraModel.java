package app.calib;

/** The lens models a camera calibration describes. */
public enum CameraModel {
    FISHEYE
}
