package unnamed;

/** The product a licence is asked for. */
public enum ApplicationType {
    MYSURVEYAPPLICATION,
    MYSURVEYPROJECT,
    MYSURVEYADMIN;

    /** The product's name as its licence folder and files carry it. */
    public String getBaseName() {
        return name().toLowerCase();
    }
}
