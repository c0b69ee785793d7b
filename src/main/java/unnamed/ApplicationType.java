package unnamed;

/** The product a licence is asked for. */
public enum ApplicationType {
    MYSURVEYAPPLICATION
}
