package unnamed;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JSplitPane;
import javax.swing.JPanel;

/**
 * A panel of the main window's tool palette: its host, the size of its icons, the group its radios belong to and
 * the handler their clicks go to; each kind builds its own controls.
 */
public abstract class BasePanel2 extends JPanel {

    private static final long serialVersionUID = 1L;

    private final AppHost host;
    /** The main window the panel belongs to (its toolbars' panels), or null for a panel of the palette's host. */
    protected ParentWindow defaultPrecision;

    /** The font of the buttons' texts where they show texts (on touch screens). */
    protected final Font appTitleKey = getFont().deriveFont(Font.BOLD);

    /** Obfuscation residue: flags of the panels' opaque predicates, set so that their code takes its normal path. */
    private static boolean stateFlag = true;
    private final int iconSize;
    private final ButtonGroup buttonGroup = new ButtonGroup();

    /** Where the clicks on the panel's mode radios go. */
    protected final ModeClickHandler handler;

    protected BasePanel2(AppHost host, int iconSize) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 2));
        this.host = host;
        this.iconSize = iconSize;
        this.handler = new ModeClickHandler(host);
    }

    /** A panel of the main window {@code parent}, its icons {@code width} pixels wide. */
    protected BasePanel2(ParentWindow parent, int width) {
        this(parent.getHost(), width);
        this.defaultPrecision = parent;
    }

    /** Builds the panel's controls; true once built. */
    public abstract boolean buildControls();

    public AppHost getHost() {
        return host;
    }

    public int getIconSize() {
        return iconSize;
    }

    public ButtonGroup getButtonGroup() {
        return buttonGroup;
    }

    /** Obfuscation residue: the palette's guard, always set, so its loops take their normal path. */
    public static boolean isAdvanced() {
        return true;
    }

    /** The open project's controller, which the panel's buttons hand the user's choices to. */
    public Project2 getController() {
        return defaultPrecision.getController();
    }

    public Workspace getWorkspace() {
        return getController().getWorkspace();
    }

    /** Shows or hides the controls as the program's features and modes allow; true once done. */
    public boolean updateVisibility() {
        refreshLayout();
        return true;
    }

    /** Lays the panel's controls out anew. */
    public void refreshLayout() {
        revalidate();
        repaint();
    }

    /** Whether the program is busy with an operation. */
    public static boolean isBusy() {
        return Application.getInstance().isBusy();
    }

    /** Shows the panel anew with the program's current state; true once done. */
    public boolean refresh() {
        refreshLayout();
        return true;
    }

    /** The main window's split pane. */
    public JSplitPane getSplitPane() {
        return defaultPrecision.getSplitPane();
    }

    /** The text the panel's buttons show beside their icons: none, their tooltips name them. */
    public String getButtonStyle() {
        return null;
    }

    /**
     * Shows {@code button} with its own icon where the view draws enough ({@code smart}), else with its disabled
     * icon; its icons are those of icon theme {@code theme}, the one the program ships.
     */
    protected void updateButtonIcon(AbstractButton button, String theme, boolean smart) {
        if (button.getClientProperty(Icon.class) == null && button.getIcon() != null) {
            button.putClientProperty(Icon.class, button.getIcon());
        }
        Icon own = (Icon) button.getClientProperty(Icon.class);
        button.setIcon(smart || button.getDisabledIcon() == null ? own : button.getDisabledIcon());
    }

    public static boolean getStateFlag() {
        return stateFlag;
    }

    public static void setStateFlag(boolean flag) {
        stateFlag = flag;
    }

    public static boolean getModeFlag() {
        return false;
    }
}
