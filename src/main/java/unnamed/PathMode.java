package unnamed;

/** Where a chosen folder lies: under the application's folder, under the project's, or anywhere. */
public enum PathMode {
    APPLICATION, PROJECT, CUSTOM
}
