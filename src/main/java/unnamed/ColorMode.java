package unnamed;

/** How a view shows its images: in grey levels or in colour. */
public enum ColorMode {
    GRAY, COLOR
}
