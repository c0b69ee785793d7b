package unnamed;

/** How a camera sequence is played: the camera moves freely, or the sequencer moves it. */
public enum SequenceMode {
    Libre,
    Sequenceur_Camera
}
