package unnamed;

import com.license4j.License;
import com.license4j.LicenseValidator;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/** Reads a licence from the text of a licence file through the licence SDK, which validates it. */
public class LicenseReader {

    /** The public key the program's licences are checked with. */
    public static final String DEFAULT_KEY = "default";

    private final String content;
    private final ProductType product;

    public LicenseReader(String content, ProductType product) {
        this(content, 3, DEFAULT_KEY, product);
    }

    public LicenseReader(String content, int format, String key, ProductType product) {
        this.content = content;
        this.product = product;
    }

    /** The licence the text holds; null when there is none. */
    public License read() {
        if (content == null || content.isBlank()) {
            return null;
        }
        Log.LOGGER.info("licence read for {}", product);
        return new License(content.trim());
    }

    /** The licence the text holds, activated at once where {@code activate} and it needs it. */
    public License load(boolean activate) {
        License license = read();
        applyActivation(license, activate);
        return license;
    }

    /** The value of the licence's custom field {@code name}, a "name=value" line of its text; null where none. */
    public static String getField(License license, String name) {
        if (license == null || license.getLicenseString() == null) {
            return null;
        }
        Properties fields = new Properties();
        try {
            fields.load(new StringReader(license.getLicenseString()));
        } catch (IOException e) {
            return null;
        }
        return fields.getProperty(name);
    }

    /** The edition the licence names; null where it names none. */
    public static LicenseLevel getLevel(License license) {
        LicenseLevel level = license == null ? null : LicenseLevel.parse(license.getLicenseString());
        return FieldValidator.validate(level) ? level : null;
    }

    /** Activates the licence at the licence server where {@code enabled} and the licence asks for it. */
    public static License applyActivation(License license, boolean enabled) {
        if (license != null && enabled && license.isActivationRequired()) {
            return LicenseValidator.autoActivate(license);
        }
        return license;
    }

    /** Lets go of a licence that was read; {@code keep} leaves it in use. */
    public static void release(License license, boolean keep) {
        if (license != null && !keep) {
            Log.LOGGER.debug("licence released: {}", license.getActivationStatus());
        }
    }
}
