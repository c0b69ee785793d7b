package unnamed;

/** How the document dialog saves: plainly, with validation as the user chooses, or with validation required. */
public enum DialogMode {
    DEFAULT, VALIDATION, MANDATORYVALIDATION
}
