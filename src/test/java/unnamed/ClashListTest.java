/*
 * Two tests of clash list state held in shared singletons. The first wires a ClashTable to a
 * registered ClashListener and toggles the clashes-only mode twice through ClashesAction, counting
 * the table model's change events. The second applies a limit and a sort flag through
 * ConfigApplier and expects ClashSettings to report them only while the SettingsStore is enabled.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import options.SelectionMode;

/** The clash list's loadable part; its rows are ClashItems, whose hidden strings stop them as they are loaded. */
class ClashListTest {

    @Test
    void clashToggleSwitchesTheClashesOnlyModeAndShowsTheListsAnew() {
        // The mode is global, so the test records its starting value and compares against its
        // negation; the second toggle then restores it for other tests.
        boolean before = SelectionMode.CLASHES.isActive();
        ClashListener listener = new ClashListener(Workspace.getInstance());
        Kernel.instance().register(listener);
        ClashTable list = new ClashTable(listener, new ProjectTreeModel(new ProjectNode(null), List.of(), List.of()),
                null, false, Integer.MAX_VALUE, new PropertyMap(), new PropertyMap(), List.of(), new PropertyMap());
        // The one-element array lets the lambda count events; the first toggle is expected to fire
        // exactly one model change.
        int[] shown = {0};
        list.getModel().addTableModelListener(e -> shown[0]++);
        ClashesAction toggle = new ClashesAction(null, null);
        toggle.actionPerformed(null);
        assertEquals(!before, SelectionMode.CLASHES.isActive());
        assertEquals(1, shown[0]);
        toggle.actionPerformed(null);
        assertEquals(before, SelectionMode.CLASHES.isActive());
    }

    @Test
    void appliedSettingsRuleTheListOnlyOnceTheStoreIsOn() {
        SettingsStore store = SettingsStore.getInstance();
        PropertyMap config = new PropertyMap();
        config.put("limit", 5);
        config.put("sorted", true);
        ConfigApplier.apply(config, store);
        try {
            store.setEnabled(false);
            assertFalse(ClashSettings.isSorted());
            // With the store off, ClashSettings gives its defaults: unsorted and a limit of
            // Integer.MAX_VALUE.
            assertEquals(Integer.MAX_VALUE, ClashSettings.getLimit());
            store.setEnabled(true);
            assertTrue(ClashSettings.isSorted());
            assertEquals(5, ClashSettings.getLimit());
        } finally {
            // The store is a singleton, so it is disabled and emptied even on failure, which keeps
            // limit 5 and sorting out of later tests.
            store.setEnabled(false);
            store.getValues().clear();
        }
    }
}
