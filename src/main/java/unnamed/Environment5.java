/*
 * Selects and installs the program's Swing look and feel, one of eight JTattoo themes or a ninth
 * type set by class name alone, and keeps the chosen name in shared static state. Callers pass a
 * theme name or label to setTheme, often through apply with a Properties object shaped like the
 * one defaults builds. setTheme finds the string's position in themeNames or themeLabels and
 * passes that index through applyThemeIndex to applyTheme. applyTheme configures and installs the
 * look and feel, records the name in AppConfig and currentTheme, and refreshes the component trees
 * of initialized App instances. All methods read the string table that the static initializer
 * fills when the class loads.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class Environment5 {
    /**
     * Taken from entry 5 of the string table once the initializer has filled it.
     */
    private static final String defaultTheme;

    /**
     * Theme names in a fixed order; themeLabels holds the labels of the same types in the same
     * order, so position i means the same type in both arrays.
     */
    public static final String[] themeNames;

    public static final String[] themeLabels;

    /**
     * Set by applyTheme to the themeNames entry of the type it applied; starts as the Aluminium
     * theme name.
     */
    public static String currentTheme;

    /**
     * When non-empty, getTheme reports this instead of currentTheme; the initializer sets it to
     * the empty string and no shown method changes it, so getTheme returns currentTheme.
     */
    private static String overrideTheme;

    private static Properties createProperties() {
        return new Properties();
    }

    public static String getTheme() {
        return "".equals(overrideTheme) ? getCurrentTheme() : overrideTheme;
    }

    private static String getCurrentTheme() {
        return currentTheme;
    }

    /** The look the program starts with. */
    public static Properties defaults() {
        Properties settings = createProperties();
        // Stored under AppConfig.THEME_KEY, the same key apply reads, so apply(defaults()) selects
        // Aluminium.
        settings.setProperty(AppConfig.THEME_KEY, LookAndFeelType.ALUMINIUM.getThemeName());
        return settings;
    }

    /** Takes the look {@code settings} name, the current one where they name none. */
    public static void apply(Properties settings) {
        String theme = settings.getProperty(AppConfig.THEME_KEY);
        // A missing key reapplies currentTheme rather than leaving the look untouched, so every
        // call ends in setTheme.
        setTheme(theme != null ? theme : getCurrentTheme());
    }

    public static void setTheme(String theme) {
        // Non-null flags from SettingsDialog decide which return is taken after a successful
        // apply; the value is read once per call.
        boolean reset = SettingsDialog.getFlags() != null;
        int i = 0;
        // Names are tried before labels, so a string equal to both resolves through themeNames;
        // the first match ends the call, and a string matching neither applies nothing and logs
        // nothing.
        for (String currentLabel : themeNames) {
            if (currentLabel.equals(theme)) {
                // i is the position in themeNames, e.g. the Aluminium name sits at 3, so
                // applyThemeIndex(3) runs; which type 3 becomes is decided by
                // LookAndFeelType.fromIndex.
                if (applyThemeIndex(i)) {
                    if (Log.logger == null) return;
                    Log.logger.info(Localization.translate(strings[35]) + theme);
                    if (reset) return;
                }
                if (Log.logger != null) Log.logger.error(Localization.translate(strings[17]) + theme);
                return;
            }
            i++;
        }
        i = 0;
        for (String currentLabel : themeLabels) {
            if (currentLabel.equals(theme)) {
                if (applyThemeIndex(i)) {
                    if (Log.logger != null) {
                        Log.logger.info(Localization.translate(strings[15]) + theme);
                        if (reset) return;
                    }
                    if (Log.logger != null) Log.logger.error(Localization.translate(strings[6]) + theme);
                }
                return;
            }
            i++;
        }
    }

    public static boolean applyThemeIndex(int index) {
        // Turns a position from setTheme's arrays into a type and returns applyTheme's success
        // flag unchanged.
        return applyTheme(LookAndFeelType.fromIndex(index));
    }

    public static boolean applyTheme(LookAndFeelType lookAndFeelType) {
        boolean success = true;
        boolean reset = SettingsDialog.getFlags() != null;
        try {
            // Handed to the chosen JTattoo theme's setTheme before its look and feel is installed,
            // so the theme picks these values up when it loads; keys and values come from the
            // string table.
            Properties props = createProperties();
            props.put(strings[0], strings[11]);
            props.put(strings[1], "");
            props.put(strings[8], strings[26]);
            props.put(strings[28], strings[18]);
            props.put(strings[21], strings[18]);
            props.put(strings[25], strings[31]);
            props.put(strings[24], strings[29]);
            props.put(strings[9], strings[18]);
            props.put(strings[30], strings[12]);
            props.put(strings[34], strings[14]);
            props.put(strings[20], strings[12]);

            // A case stops at its break only when reset is true; with no settings flags, control
            // runs on through each later case, installing each following look and feel, and ends
            // in default, which sets success to false.
            switch (lookAndFeelType) {
                case AERO:
                    //Aero
                    AeroLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(strings[23]);
                    if (reset) {
                        break;
                    }
                case ALUMINIUM:
                    //Aluminium
                    AluminiumLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(strings[10]);
                    if (reset) {
                        break;
                    }
                case FAST:
                    //Fast
                    FastLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(strings[27]);
                    if (reset) {
                        break;
                    }
                case GRAPHITE:
                    //Graphite
                    GraphiteLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(strings[33]);
                    if (reset) {
                        break;
                    }
                case HIFI:
                    //HiFi
                    HiFiLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(strings[7]);
                    if (reset) {
                        break;
                    }
                case MCWIN:
                    //McWin
                    McWinLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(strings[19]);
                    if (reset) {
                        break;
                    }
                case NOIRE:
                    //Noire
                    NoireLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(strings[2]);
                    if (reset) {
                        break;
                    }
                case TEXTURE:
                    //Texture
                    TextureLookAndFeel.setTheme(props);
                    UIManager.setLookAndFeel(strings[3]);
                    if (reset) {
                        break;
                    }
                case NIMBUS:
                    //Nimbus
                    UIManager.setLookAndFeel(strings[16]);
                    if (reset) {
                        break;
                    }
                default:
                    success = false;
                    break;
            }

            // Runs for every type the switch finishes without throwing; currentTheme takes
            // themeNames at the type's getIndex, and an index outside the nine entries throws,
            // which the catch below turns into false.
            AppConfig.setTheme(lookAndFeelType.toString());
            Environment5.currentTheme = themeNames[lookAndFeelType.getIndex()];
            // Only apps whose lifecycle has reached INITIALIZED are refreshed;
            // updateComponentTreeUI reinstalls the UI of every component under the view so the new
            // look appears at once.
            App.forEachInstance(app -> {
                if (app.getLifecycle().hasReached(LifecycleState.INITIALIZED)) {
                    if (app instanceof App app2) {
                        SwingUtilities.updateComponentTreeUI(app2.getView().getComponent());
                    }
                }
            });

            // These values go in after the refresh above, so they reach components whose UI is
            // installed from here on; the tooltip colour is 255, 247, 200 and the border a grey
            // line.
            UIDefaults defaults = UIManager.getDefaults();
            defaults.put(strings[22], strings[32]);
            UIManager.put(strings[4], new ColorUIResource(255, 247, 200));
            Border b = BorderFactory.createLineBorder(new Color(76, 79, 83));
            UIManager.put(strings[13], b);
            // Tooltips stay visible for 15000 ms, that is 15 seconds.
            ToolTipManager.sharedInstance().setDismissDelay(15000);

        } catch (Exception e) {
            // Any exception from the property setup, the look and feel change or the refresh is
            // logged, its stack trace goes to debug, and the result becomes false.
            Log.logger.error(e.getMessage());
            Log.logger.debug(Log.stackTrace(e));
            success = false;
        }
        return success;
    }

    /**
     * Keys, values and class names used above, filled once by the static initializer.
     */
    private static final String[] strings;

    static {
        // Builds 36 entries from length-prefixed text: step is the current entry's length, the
        // character after each entry gives the next length, and pos walks the source.
        String[] table = new String[36];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char step = '\n';
        int pos = -1;

        // The table is stored in two encoded blocks; each entry is preceded by its length
        // and the second block is decoded with a different key.
        int key = 100;
        boolean secondBlock = false;

        while (true) {
            pos++;
            String chunk = source.substring(pos, pos + step);
            char[] chars = chunk.toCharArray();
            int charIndex = 0;
            do {
                int mask;
                // Each character is XORed with key ^ mask, the mask cycling through seven values
                // by position; e.g. in the first block position 8 gives 8 % 7 = 1, mask 48, so the
                // character is XORed with 100 ^ 48 = 84.
                switch (charIndex % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            // Interning lets equal entries share one instance; index advances so entries land in
            // source order, first block then second.
            table[index++] = new String(chars).intern();

            // While source remains, its next character is the next entry's length; otherwise the
            // first block's end moves to the second block and the second's end stops the loop.
            if ((pos += step) < sourceLength) {
                step = source.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Resets position and step for the second block, and key 69 replaces 100 in the XOR.
            source = "";
            sourceLength = "".length();
            step = '\n';
            pos = -1;
            key = 69;
            secondBlock = true;
        }

        strings = table;
        // defaultTheme needs strings assigned first.
        defaultTheme = strings[5];
        // Same type order as themeLabels below; setTheme depends on that shared order.
        themeNames = new String[]{
                LookAndFeelType.AERO.getThemeName(),
                LookAndFeelType.FAST.getThemeName(),
                LookAndFeelType.MCWIN.getThemeName(),
                LookAndFeelType.ALUMINIUM.getThemeName(),
                LookAndFeelType.GRAPHITE.getThemeName(),
                LookAndFeelType.HIFI.getThemeName(),
                LookAndFeelType.NOIRE.getThemeName(),
                LookAndFeelType.TEXTURE.getThemeName(),
                LookAndFeelType.NIMBUS.getThemeName()
        };
        themeLabels = new String[]{
                LookAndFeelType.AERO.getLabel(),
                LookAndFeelType.FAST.getLabel(),
                LookAndFeelType.MCWIN.getLabel(),
                LookAndFeelType.ALUMINIUM.getLabel(),
                LookAndFeelType.GRAPHITE.getLabel(),
                LookAndFeelType.HIFI.getLabel(),
                LookAndFeelType.NOIRE.getLabel(),
                LookAndFeelType.TEXTURE.getLabel(),
                LookAndFeelType.NIMBUS.getLabel()
        };

        // Start-up state matches defaults(): Aluminium, with an empty override so getTheme falls
        // through to currentTheme.
        currentTheme = LookAndFeelType.ALUMINIUM.getThemeName();
        overrideTheme = "";
    }
}
