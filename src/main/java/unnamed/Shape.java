package unnamed;

/**
 * A measurement shape: its name, its category (the tag its group settings test), its rate and its named
 * properties (such as the tag that pairs it with another shape).
 */
public class Shape {

    /** The names of the rendering entries a shape may take, and the value of each, from the fitting settings. */
    public static String[] entryNames;
    public static String[] entryValues;
    public static String defaultEntryName;

    protected String name;
    protected String category;
    protected double rate;
    protected final PropertyMap properties = new PropertyMap();

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public double getRate() {
        return rate;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }
}
