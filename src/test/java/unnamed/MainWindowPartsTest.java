/*
 * Checks pieces of the main window, several through shared singletons such as Workspace, Config
 * and Application. Covered are a checkbox menu item bound to a Setting, a menu item clamped to its
 * maximum size, clearing the selection, and popup requests built from palette buttons. Also
 * covered are key handlers registered with the workspace, palette tools setting the program mode,
 * a run button, and a 3D viewer that moves into its own window and docks back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class MainWindowPartsTest {

    @Test
    void settingToggleSwitchesItsSettingOnEachClickAndShowsTheNewState() {
        List<Boolean> told = new ArrayList<>();
        // The Setting starts off, and its listener receives each new value.
        ModelCheckBoxMenuItem item = new ModelCheckBoxMenuItem(new Setting("Show grid", false, told::add));
        item.setSize(100, 20);
        for (int i = 0; i < 2; i++) {
            // Each press at (5,5) falls inside the 100x20 item and toggles it: false to true, then
            // back to false.
            item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        }
        assertEquals(List.of(true, false), told);
        assertFalse(item.isSelected());
        assertEquals("Show grid", item.getText());
    }

    @Test
    void clampedMenuItemKeepsItsPreferredSizeWithinItsMaximum() {
        ClampedCheckBoxMenuItem item = new ClampedCheckBoxMenuItem("A rather long entry of a menu", null);
        item.setMaximumSize(new Dimension(40, 10));
        // The long text needs more than 40x10, so both dimensions are expected to be held at the
        // maximum.
        assertEquals(new Dimension(40, 10), item.getPreferredSize());
    }

    @Test
    void clearSelectionLeavesNoIndexSelected() {
        // Config is a singleton; the reset action is expected to leave -1, meaning no index is
        // selected.
        Config.getInstance().setSelectedIndex(3, "third");
        new ResetSelectionAction(null, "Clear selection").actionPerformed(null);
        assertEquals(-1, Config.getInstance().getSelectedIndex());
    }

    @Test
    void popupRequestOffersTheToolItemsByLabelAndOpensBelowItsComponent() {
        List<Runnable> fired = new ArrayList<>();
        // The button is labelled "Sphere" with size 16; the action built by createAction should
        // fire the Runnable once when the menu item is clicked.
        ButtonFactory item = new ButtonFactory(new Messages("Sphere"), Messages.DEFAULT, "", 16, ItemState.ENABLED, true,
                JButton.class);
        List<Match> entries = List.of(item.createMenuItem(ButtonFactory.createAction(() -> fired.add(null))));
        JPanel anchor = new JPanel();
        anchor.setSize(30, 25);
        // belowComponent keeps x at 4 and adds the anchor's height of 25 to y, so 5 becomes 30.
        MenuRequest request = new MenuRequest(anchor, Lists.copyOf(entries), new Point(4, 5)).belowComponent(anchor);
        assertEquals(new Point(4, 30), request.position());
        JMenuItem shown = request.collectItems().iterator().next().toMenuItem();
        assertEquals("Sphere", shown.getText());
        shown.doClick();
        assertEquals(1, fired.size());
    }

    @Test
    void registeredWindowTakesTheKeysItConsumesUntilItIsUnregistered() {
        // The handler takes only VK_LEFT; dispatch reports it as taken without consuming the
        // event.
        KeyHandler navigation = e -> e.getKeyCode() == KeyEvent.VK_LEFT;
        Workspace windows = Workspace.getInstance();
        windows.addKeyHandler(navigation);
        JPanel source = new JPanel();
        KeyEvent left = new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, '\0');
        assertTrue(Workspace.windows().dispatch(left));
        assertFalse(left.isConsumed());
        assertFalse(Workspace.windows().dispatch(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a')));
        // Once the handler is removed, the same left key is no longer taken.
        windows.removeKeyHandler(navigation);
        assertFalse(Workspace.windows().dispatch(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, '\0')));
    }

    @Test
    void paletteToolPutsTheProgramInItsShapesModeUnlessTheProgramIsLocked() {
        List<ButtonFactory> row = new ArrayList<>();
        // Each tool is handed the list, and the test reads them back by index, the first at 0.
        new FirstRowFirstTool(16, row);
        new SecondRowFourthTool(16, row);
        row.get(0).getAction().actionPerformed(null);
        assertEquals(3408, Application.getInstance().getMode());
        Application.getInstance().setLocked(true);
        try {
            // While the program is locked, the second tool leaves the mode the first one set;
            // finally unlocks the shared Application.
            row.get(1).getAction().actionPerformed(null);
            assertEquals(3408, Application.getInstance().getMode());
        } finally {
            Application.getInstance().setLocked(false);
        }
    }

    @Test
    void runButtonRunsTheActionThePaletteHandedToTheWorkspace() {
        List<Object> ran = new ArrayList<>();
        // The workspace is handed the action, and RunAction is expected to run it once.
        Workspace.getInstance().dispatch(ButtonFactory.createAction(() -> ran.add("item")));
        new RunAction(null, Workspace.getInstance(), "Run", new JButton()).actionPerformed(null);
        assertEquals(List.of("item"), ran);
    }

    @Test
    void viewerShownInItsOwnWindowDocksBackWhenShown() {
        JPanel dock = new JPanel();
        Viewer3DPanel viewer = new Viewer3DPanel(dock);
        assertEquals(dock, viewer.getDockParent());
        // load moves the viewer out of the dock into a window of its own, which leaves it with no
        // dock parent and the dock empty.
        viewer.load();
        assertEquals(null, viewer.getDockParent());
        assertTrue(javax.swing.SwingUtilities.getWindowAncestor(viewer.getView()).isShowing());
        assertEquals(0, dock.getComponentCount());
        // show puts the viewer back into the dock and takes it out of any window.
        viewer.show();
        assertEquals(dock, viewer.getDockParent());
        assertEquals(null, javax.swing.SwingUtilities.getWindowAncestor(viewer.getView()));
    }
}
