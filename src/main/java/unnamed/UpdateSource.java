package unnamed;

/** What changed a value of the view settings: its slider or box, the program's settings, or a preset chosen. */
public enum UpdateSource {
    SpinnerUpdate, GUIUpdate, ComboUpdate
}
