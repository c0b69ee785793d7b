package unnamed;

/** The product a licence file is made for. */
public enum ProductType {
    MYSURVEYAPPLICATION,
    MYSURVEYPROJECT,
    MYSURVEYADMIN;

    /** The name the product's licence files take. */
    public String getBaseName() {
        return name().toLowerCase();
    }
}
