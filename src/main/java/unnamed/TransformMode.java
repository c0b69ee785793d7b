package unnamed;

/** How the selected element is moved by hand in the view: not at all, by turning it, or by shifting it. */
public enum TransformMode {
    DEFAULT, ROTATE, TRANSLATE
}
