package app.calib;

/** The kinds of image features the localisation detects and matches. */
public enum FeatureType {
    SIFT
}
