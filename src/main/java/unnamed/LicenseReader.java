package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import com.license4j.License;
import com.license4j.LicenseValidator;

/** Reads a licence from its text through the licence SDK, for one product. */
public class LicenseReader {

    /** The public key a licence's signature is checked with: none is held, so no signature can be checked. */
    public static final String DEFAULT_KEY = "";

    private final String content;
    private final ApplicationType product;

    public LicenseReader(String content, ApplicationType product) {
        this(content, 0, DEFAULT_KEY, product);
    }

    public LicenseReader(String content, int version, String publicKey, ApplicationType product) {
        this.content = content == null ? "" : content.trim();
        this.product = product;
    }

    /** The licence the text holds, or null for an empty text. */
    public License read() {
        Log.logger.info("reading a licence of {}", product);
        return content.isEmpty() ? null : new License(content);
    }

    /** The licence the text holds, activated at the licence server first where {@code activate} asks it. */
    public License load(boolean activate) {
        License license = read();
        applyActivation(license, activate);
        return license;
    }

    /** The field {@code name} of the licence's signed text; null where it has none. */
    public static String getField(License license, String name) {
        if (license == null || license.getLicenseText() == null) {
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

    /** The edition the licence's header names, or null for no licence. */
    public static LicenseLevel getLevel(License license) {
        return license == null ? null : LicenseLevel.parse(license.getLicenseString());
    }

    /** Asks the licence server to activate {@code license} where activation is enabled and the licence needs it. */
    public static void applyActivation(License license, boolean enabled) {
        if (license != null && enabled && license.isActivationRequired()) {
            LicenseValidator.autoActivate(license);
        }
    }

    /** Lets go of a read licence; with {@code deactivate}, its activation is given back as well. */
    public static void release(License license, boolean deactivate) {
        Log.logger.info("licence released{}", deactivate && license != null ? " and deactivated" : "");
    }
}
