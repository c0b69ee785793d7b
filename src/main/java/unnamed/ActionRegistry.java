package unnamed;

import java.io.File;

/** Guards the program's actions: here, whether the data folder's lock file lets this instance work. */
public class ActionRegistry {

    public static final String LOCK_FILE_NAME = "lock";

    private static final ActionRegistry instance = new ActionRegistry();

    private boolean convertSelected;

    /** Whether imports convert the files' coordinates, as chosen last. */
    public boolean isConvertSelected() {
        return convertSelected;
    }

    public void setConvertSelected(boolean convertSelected) {
        this.convertSelected = convertSelected;
    }

    private final java.util.List<ActionTarget> targets = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Registers a source of actions for the nodes of the properties view. */
    public void register(ActionTarget target) {
        targets.add(target);
    }

    /** Whether any source of actions has registered. */
    public boolean isReady() {
        return !targets.isEmpty();
    }

    public int count() {
        return targets.size();
    }

    /** Hands each registered source to {@code consumer}; false where there is none. */
    public boolean dispatch(java.util.function.Consumer<ActionTarget> consumer, ItemFactory node) {
        targets.forEach(consumer);
        return !targets.isEmpty();
    }

    /** The action {@code source} offers for {@code node}, or null. */
    public static ActionEntry find(ActionSource source, ItemFactory node) {
        return source == null ? null : source.entryFor(node);
    }

    /** Whether a property with {@code value} may be shown: it has one. */
    public static boolean isAllowed(Object value) {
        return value != null;
    }

    public static ActionRegistry getInstance() {
        return instance;
    }

    /** Whether {@code lockFile} lets this instance work: there is none, or no other running instance holds it. */
    public boolean check(File lockFile) {
        return !AppContext.isLocked(lockFile);
    }

    /** The commands of the main window's menus, menu by menu; none while there is no main window. */
    public static java.util.List<javax.swing.JMenuItem> getActions() {
        java.util.List<javax.swing.JMenuItem> actions = new java.util.ArrayList<>();
        MainFrame2 frame = MainFrame2.getInstance();
        javax.swing.JMenuBar menus = frame == null ? null : frame.getJMenuBar();
        for (int i = 0; menus != null && i < menus.getMenuCount(); i++) {
            collect(menus.getMenu(i), actions);
        }
        return actions;
    }

    private static void collect(javax.swing.JMenu menu, java.util.List<javax.swing.JMenuItem> actions) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            javax.swing.JMenuItem item = menu.getItem(i);
            if (item instanceof javax.swing.JMenu submenu) {
                collect(submenu, actions);
            } else if (item != null) {
                actions.add(item);
            }
        }
    }
}
