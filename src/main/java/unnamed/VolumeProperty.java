package unnamed;

/** A solid's surface area and volume. */
public enum VolumeProperty implements ActionType {
    AREA, VOLUME
}
