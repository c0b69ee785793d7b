package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import options.SelectionMode;

class ClashListTest {

    @Test
    void clashToggleShowsThenHidesTheClashes() {
        boolean before = SelectionMode.CLASHES.isActive();
        int[] shown = {0};
        ClashListener list = new ClashListener(Workspace.getInstance());
        list.onChange(item -> shown[0]++);
        Kernel.instance().register(list);
        ClashesAction toggle = new ClashesAction(null, null);
        toggle.actionPerformed(null);
        assertEquals(!before, SelectionMode.CLASHES.isActive());
        assertEquals(1, shown[0]);
        toggle.actionPerformed(null);
        assertEquals(before, SelectionMode.CLASHES.isActive());
    }

    @Test
    void storedSettingsRuleTheListOnlyOnceTurnedOn() {
        SettingsStore store = SettingsStore.getInstance();
        store.getValues().put("limit", 5);
        store.getValues().put("sorted", true);
        try {
            store.setEnabled(false);
            assertFalse(ClashSettings.isSorted());
            assertEquals(Integer.MAX_VALUE, ClashSettings.getLimit());
            // the list's reload follows; no ClashPanel loads here (its strings are hidden)
            assertThrows(NullPointerException.class, () -> new EnableSettingAction(null, null).actionPerformed(null));
            assertTrue(ClashSettings.isSorted());
            assertEquals(5, ClashSettings.getLimit());
        } finally {
            store.setEnabled(false);
            store.getValues().clear();
        }
    }
}
