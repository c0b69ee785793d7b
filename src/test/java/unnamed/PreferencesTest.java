/*
 * Tests two preference writers against what their readers see. A mouse-button section keeps chosen
 * buttons to itself until commit, and the count getPendingCount gives stays at 0 for a swap but
 * becomes 1 once two actions of one view share a button. The library folder set on AppConfig is
 * what the project's import path, the subscription folder and the library path all give back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import input.MouseAction;

/** What Options > Preferences writes, as its readers take it: the mouse buttons and the import's folder. */
class PreferencesTest {

    @TempDir
    Path dir;

    @Test
    void changedMouseButtonsAreWrittenAndTwoActionsOfAViewOnOneButtonAreNot() {
        // Rotate starts on button 1 and pan on button 3, so the two options below swap them.
        List<MouseAction> actions = List.of(new MouseAction(SettingOption.MOUSE_ROTATE_IN_3D, 1),
                new MouseAction(SettingOption.MOUSE_PAN_IN_3D, 3));
        MouseButtonSection section = new MouseButtonSection(actions, View3dSettings.getCategory(), null);
        section.applyOption(SettingOption.MOUSE_ROTATE_IN_3D, "3");
        section.applyOption(SettingOption.MOUSE_PAN_IN_3D, "1");
        // After the swap no two actions share a button, so nothing is counted.
        assertEquals(0, section.getPendingCount());
        section.commit();
        // Only commit writes into the MouseAction objects; the list keeps its order, so [3, 1]
        // means rotate on 3 and pan on 1.
        assertEquals(List.of(3, 1), actions.stream().map(MouseAction::getButton).toList());
        // Rotate now holds button 3, so putting pan back on 3 makes two actions share it and the
        // count rises to 1.
        section.applyOption(SettingOption.MOUSE_PAN_IN_3D, "3");
        assertEquals(1, section.getPendingCount());
    }

    @Test
    void importAndFolderExclusionsAskForTheFolderTheOptionsSave() {
        AppConfig config = AppConfig.getInstance();
        ProjectInfo project = new ProjectInfo();
        config.setLibraryDir(dir.toString());
        try {
            assertEquals(List.of(dir, dir, dir), List.of(project.getImportPath(), config.getSubscriptionDir(),
                    config.getLibraryPath()));
            // Choosing an import path on the project also changes the config's library path, so
            // both read one setting.
            project.setImportPath(dir.resolve("chosen"));
            assertEquals(dir.resolve("chosen"), config.getLibraryPath());
        } finally {
            // AppConfig is a shared instance that outlives this test, so its folder setting is
            // reset even when an assertion fails.
            config.setLibraryDir("");
        }
    }
}
