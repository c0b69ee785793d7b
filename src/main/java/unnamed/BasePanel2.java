package unnamed;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * A panel of the main window's tool palette: its host, the size of its icons, the group its radios belong to and
 * the handler their clicks go to; each kind builds its own controls.
 */
public abstract class BasePanel2 extends JPanel {

    private static final long serialVersionUID = 1L;

    private final AppHost host;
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
}
