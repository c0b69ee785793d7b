/*
 * Checks two settings stores through what reads them. The tooltip test points user.home at a
 * temporary folder, writes a preferences file there, and checks that loading it switches Swing's
 * shared tooltip manager off and that the setter switches it back on at once. LengthNode is a
 * small Node3 holding one length key in metres; the second test builds its editor with
 * ComponentFactory and checks that the text field shows the value with its unit and stores a typed
 * value.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Observer;
import java.util.stream.Stream;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each setting kept in one store, which its readers read: the preferences and the plug-in tab's parameters. */
class SettingsStoresTest {

    @TempDir
    Path dir;

    @Test
    void tooltipPreferenceTakesEffectAsThePreferencesAreRead() throws Exception {
        // user.home is a JVM-wide property, so its old value is kept and put back in finally.
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.toString());
        try {
            AppConfig config = AppConfig.getInstance();
            // The settings folder is created first, because Files.writeString fails when the
            // parent folder is missing.
            Files.createDirectories(config.getSettingsPath());
            Files.writeString(config.getSettingsPath().resolve("preferences.properties"), "toolTips=false\n");
            config.loadPreferences();
            assertFalse(ToolTipManager.sharedInstance().isEnabled());
            // Turning tooltips on again inside try leaves the shared ToolTipManager enabled for
            // other tests, and the check after finally shows the setter acts at once.
            config.setToolTipEnabled(true);
        } finally {
            System.setProperty("user.home", home);
        }
        assertTrue(ToolTipManager.sharedInstance().isEnabled());
    }

    /** A node with one length, kept in metres as the fitting parameters keep theirs. */
    static class LengthNode implements Node3 {
        /**
         * Starts at 0.5, which the editor must show as "0.5 m".
         */
        double metres = 0.5;

        public String getName() {
            return "fit";
        }

        public Access getEnabledState(Key key, Object model) {
            return null;
        }

        public Stream<Key> keys() {
            return Stream.of(FitParameter.ACCEPT_FIT_DIST);
        }

        public Object getValue(Key key) {
            // The stored number is wrapped with METRE as its unit, which is what lets the field
            // show a unit beside it.
            return new UnitConverter<>(LengthUnit.METRE, metres);
        }

        public boolean setValue(Key key, Object model, boolean mapObjects) {
            // Whatever the field hands back is converted into the unit of the key's descriptor
            // before it is stored, so the node always keeps metres.
            metres = UnitConverter.valueIn(model, key.getDescriptor().getUnitType().getUnit()).doubleValue();
            return true;
        }

        /**
         * No observers are kept and raw values are ignored; the test reads and writes only through
         * getValue and setValue.
         */
        public void addObserver(Key key, Observer observer) {
        }

        public void removeObserver(Key key, Observer observer) {
        }

        public void setRawValue(Key key, Object model) {
        }
    }

    @Test
    void lengthParameterIsShownAndTakenInItsUnit() {
        LengthNode node = new LengthNode();
        // Component 1 of the created panel is taken as the parameter's text field.
        JTextField field = (JTextField) ((JPanel) ComponentFactory.create(node)).getComponent(1);
        assertEquals("0.5 m", field.getText());
        field.setText("3.0");
        // postActionEvent fires the field's action listeners as Enter would, which commits the
        // typed 3.0; with no unit given it arrives as 3.0 metres.
        field.postActionEvent();
        assertEquals(3.0, node.metres);
    }
}
