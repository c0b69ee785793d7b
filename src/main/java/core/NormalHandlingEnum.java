package core;

/** How a point-cloud build treats the normals of its points. */
public enum NormalHandlingEnum {
    DEFAULT
}
