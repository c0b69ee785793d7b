package app.calib;

/** What the stitcher makes: a folder of images, a stitched UHD folder, or one image. */
public enum OutputType {
    FOLDER, STITCHED_UHD_FOLDER, SINGLE_IMAGE
}
