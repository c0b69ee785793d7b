/*
 * Wraps an embedded SceneEditor in a panel with a four-button bar above it, and forwards most
 * viewing calls (target, node, scale, lock and active state) to that editor. The constructor
 * builds and registers the editor, links itself to the target device and lays out the buttons,
 * each of which reports to actionPerformed. actionPerformed maps a command to one of four steps
 * (restore, center on the handle anchor, step the zoom, auto-fit) that fall through into one
 * another unless the static global flag stops them. That flag is set true at class load, read by
 * insertNode and written again at the end of the constructor.
 */
package unnamed;

import annotations.NonNull;
import geometry.Point32;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ZoomToolbar extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;
    /**
     * Target device passed to the constructor; insertNode, setHandCursor and resetView dereference
     * it, so they need a non-null target.
     */
    private DeviceInfo view;
    private JPanel panel;
    protected final SceneEditor site;
    private int margin;
    private int maxZoom;
    private int minZoom;
    /**
     * Current square size applied to the device; actionPerformed adds zoomDelta (plus or minus
     * zoomStep) to it on each zoom step.
     */
    private int zoomLevel;
    private int zoomStep;
    private int zoomDelta;

    @NonNull
    public SceneEditor getView() {
        return this.site;
    }

    public void setActive(boolean value) {
        this.site.setActive(value);
    }

    public void setLocked(boolean value) {
        this.site.setLocked(value);
    }

    /**
     * Multiplies the coordinates by the viewport zoom factor before drawing, so (10, 20) at factor
     * 1.5 becomes (15, 30); does nothing if site is null.
     */
    public void drawScaled(Point32 imagePoint, Profile profile, float x, float y) {
        if (site == null) return;
        float scale = site.getViewport().getZoomFactor();
        site.draw(imagePoint, profile, x * scale, y * scale);
    }

    public void setTarget(DeviceInfo target) {
        this.site.setTarget(target);
    }

    public DeviceInfo getTarget() {
        return site.getTarget();
    }

    public Image2 getSelectedNode() {
        return site.getSelectedNode();
    }

    public double getScale() {
        return site.getScale();
    }

    public void setNode(Image2 node) {
        site.setNode(node);
    }

    public void insertNode(Image2 node) {
        // Captured before the query as the inverse of the global flag; it decides below whether
        // the synchronous dispatch also runs.
        boolean isasync = isFlagClear();
        if (this.site != null) {
            Object comp = this.view.getDispatcher().query(ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, node);
            PropertyMap props = new PropertyMap();
            props.put(labels[31], this.site);
            props.put(labels[33], node);
            // Boolean.valueOf(false) returns the cached FALSE instance, so this identity test
            // matches only a query result that is that same object.
            if (comp == Boolean.valueOf(false)) {
                Executors.newSingleThreadExecutor()
                    .submit(() -> this.view.getDispatcher().dispatch(ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, props));
                // With the flag set, only the background dispatch happens; with it clear, the
                // command is dispatched both on the new thread and synchronously below.
                if (!isasync) {
                    return;
                }
            }
            this.view.getDispatcher().dispatch(ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, props);
        }
    }

    public ZoomToolbar(Workspace workspace, Image2 node, DeviceInfo target) {
        // Read at entry so the flag written at the end is restored to its value before
        // construction.
        boolean allowAsync = isFlagClear();
        // margin is passed to every createButton call; the zoom values make zoomLevel start equal
        // to maxZoom (200), half of minZoom (400), with steps of 100.
        this.margin = 32;
        this.maxZoom = 200;
        this.minZoom = 400;
        this.zoomLevel = 200;
        this.zoomStep = 100;
        this.zoomDelta = 100;
        this.site = new SceneEditor(workspace, ScanMode.AUTOMATIC, "");

        try {
            // A second, separate SceneEditor is registered with the workspace; only this.site is
            // loaded, titled and placed in the panel.
            workspace.addView((EditorView) new SceneEditor(workspace, ScanMode.AUTOMATIC, ""));
            this.site.getCanvas().reset();
            this.site.load(node, null, null);
            // A null target takes its name and id text from the label table instead.
            String label = target != null ? target.getName() : labels[22];
            String targetId = target != null ? target.getId() : labels[7];
            this.site.setTitle(labels[30] + label);
            this.site.setSubtitle(labels[0] + targetId);
            this.site.setEmbedded(true);
            workspace.addView(this.site);
            this.view = target;
            if (target != null) {
                // The back-link lets the device reach this toolbar.
                target.toolbar = this;
            }
            this.panel = this;
            Font font = new Font(labels[8], 0, 3);
            this.setLayout(new BorderLayout());
            JPanel navigationPanel = new JPanel();
            navigationPanel.setLayout(new BorderLayout(0, 0));
            JPanel leftSubPanel = new JPanel();
            // FlowLayout alignment 0 is LEFT and 2 (below) is RIGHT, each with 5-pixel horizontal
            // and 2-pixel vertical gaps.
            leftSubPanel.setLayout(new FlowLayout(0, 5, 2));
            navigationPanel.add(leftSubPanel, labels[34]);
            JPanel rightSubPanel = new JPanel();
            rightSubPanel.setLayout(new FlowLayout(2, 5, 2));
            navigationPanel.add(rightSubPanel, labels[5]);
            List buttonLabels = ButtonFactory.listOf(workspace.getResources().get((Object) labels[3], labels[20]), workspace.getResources().get((Object) labels[13], labels[17]));
            // Each button gets a two-entry list of resource values, its own hover listener and
            // this as action listener, so every click ends in actionPerformed.
            JButton button1 = ButtonFactory.createButton(Messages.DEFAULT, buttonLabels, "", labels[36], null,
                new Messages(labels[1]), this.margin);
            button1.addMouseListener(new PanelHoverListener(this));
            button1.addActionListener(this);
            leftSubPanel.add(button1);
            List actions = ButtonFactory.listOf(workspace.getResources().get((Object) labels[15], labels[18]),
                workspace.getResources().get((Object) labels[35], labels[39]));
            JButton button2 = ButtonFactory.createButton(Messages.DEFAULT, actions, "", labels[4], null, new Messages(labels[9]),
                this.margin);
            button2.addMouseListener(new ButtonHoverListener(this));
            button2.addActionListener(this);
            leftSubPanel.add(button2);
            List compoundActions = ButtonFactory.listOf(workspace.getResources().get((Object) labels[37], labels[26]),
                workspace.getResources().get((Object) labels[21], labels[28]));
            JButton button3 = ButtonFactory.createButton(Messages.DEFAULT, compoundActions, "", labels[10], null, new Messages(labels[24]),
                this.margin);
            button3.addMouseListener(new ListHoverListener(this));
            button3.addActionListener(this);
            rightSubPanel.add(button3);
            List extraActions = ButtonFactory.listOf(workspace.getResources().get((Object) labels[2], labels[16]),
                workspace.getResources().get((Object) labels[25], labels[11]));
            JButton button4 = ButtonFactory.createButton(Messages.DEFAULT, extraActions, "", labels[38], null,
                new Messages(labels[6]), this.margin);
            button4.addMouseListener(new TabHoverListener(this));
            button4.addActionListener(this);
            rightSubPanel.add(button4);
            this.add(navigationPanel, labels[29]);
            this.add(this.site, labels[23]);
        } catch (Exception error) {
            Log.logger.error(labels[32]);
            Log.logger.debug(Log.stackTrace(error));
        }

        // The flag is written only when Registry has no instance, and is then set back to the
        // value read at entry.
        if (Registry.getInstance() != null) return;

        setGlobalFlag(!allowAsync);
    }

    final void setHandCursor() {
        // Cursor type 12 is Cursor.HAND_CURSOR.
        this.view.getCanvas().setCursor(new Cursor(12));
    }

    final void resetView() {
        this.view.setTool(Tool.DEFAULT);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        DeviceInfo deviceInfo = site.getTarget();
        String action = event.getActionCommand();
        // When the global flag is set, each nonzero check below ends the chain after its own step.
        byte skip = (byte) (isGlobalFlag() ? 1 : 0);
        byte choice = -1;
        // Commands are matched by hash and confirmed with equals, since different strings can
        // share a hash; an unmatched command leaves choice at -1 and no case runs.
        switch (action.hashCode()) {
            case -226246349 :
                if (action.equals(labels[12])) {
                    choice = 0;
                }
                break;
            case 591859729 :
                if (action.equals(labels[19])) {
                    choice = 3;
                }
                break;
            case 1360003169 :
                if (action.equals(labels[14])) {
                    choice = 1;
                }
                break;
            case -1112098810 :
                if (action.equals(labels[27])) {
                    choice = 2;
                }
        }

        switch (choice) {
            // The cases chain as 3, 1, 2, 0: with the flag clear, choice 3 restores, centers,
            // steps the zoom and auto-fits in that order.
            case 3 :
                this.site.restore();
                if (skip != 0) return;
                Registry.submit(new int[5]);
                // falls through to centering
            case 1 :
                if (deviceInfo == null) return;
                Handle handle = deviceInfo.getCanvas().getHandle();
                if (handle == null || handle.getAnchor() == null) return;
                // The chain stops here when centerOn reports false.
                if (!this.site.centerOn(handle.getAnchor().getX(), handle.getAnchor().getY(), this.site.getScale())) return;
                this.revalidate();
                this.site.refresh();
                if (skip != 0) return;
                // falls through to zoom stepping
            case 2 :
                if (deviceInfo == null) return;
                // Trace from 200: below 400 and at most 200 gives +100 to 300; 300 matches neither
                // branch, so the delta stays +100 and reaches 400; at 400 the delta turns -100,
                // giving 300 and then 200, where it turns +100 again. The level thus cycles 200,
                // 300, 400, 300, 200.
                if (this.zoomLevel >= this.minZoom) {
                    this.zoomDelta = -this.zoomStep;
                    if (skip == 0 && this.zoomLevel <= this.maxZoom) {
                        this.zoomDelta = this.zoomStep;
                    }
                } else if (this.zoomLevel <= this.maxZoom) {
                    this.zoomDelta = this.zoomStep;
                }

                this.zoomLevel += this.zoomDelta;
                deviceInfo.resize(this.zoomLevel, this.zoomLevel);
                this.revalidate();
                if (skip != 0) return;
                // falls through to auto-fit
            case 0 :
                // Reached directly by choice 0 or by falling through from the zoom step; it logs
                // the command and turns device auto-fit back on.
                Log.logger.debug(action);
                if (deviceInfo != null) {
                    deviceInfo.setAutoFit(true);
                }

                this.revalidate();
        }
    }

    /**
     * Static, so one value is shared by every toolbar and by insertNode, the constructor and
     * actionPerformed.
     */
    private static boolean globalFlag;

    public static void setGlobalFlag(boolean value) {
        globalFlag = value;
    }

    public static boolean isGlobalFlag() {
        return globalFlag;
    }

    public static boolean isFlagClear() {
        return !isGlobalFlag() ? true : false;
    }

    private static final String[] labels;
    
    // Decodes the label table: two blocks of length-prefixed chunks, each character
    // XORed with the block key and a seven-entry mask.
    static {
        // The flag is set before the label table is built, so it starts true for every toolbar.
        setGlobalFlag(true);
        String[] decoded = new String[40];
        int index_j = 0;
        String data = "";
        int length = data.length();
        char chunkLength = 8;
        // S starts at -1 so that the increment at the top of the loop lands on the first
        // character. Later the increment steps past the length character read at the end of the
        // previous chunk.
        int S = -1;
        char key = 107;
        int decode_count = -1;
        while (true) {
            S++;
            char[] chunk = data.substring(S, S + chunkLength).toCharArray();
            int position = 0;
            do {
                chunk[position] = (char) Modify(chunk[position], position, key);
                position++;
            } while (position < chunk.length);
            decoded[index_j++] = new String(chunk).intern();
            // While data remains, the character just past the chunk gives the next chunk's length;
            // at the end of the first block the loop switches to the second block, with its own
            // first length and key, and it stops after that block.
            if ((S += chunkLength) < length) {
                chunkLength = data.charAt(S);
                continue;
            }
            if (decode_count == 0) {
                break;
            }
            data = "";
            length = data.length();
            chunkLength = 13;
            S = -1;
            key = 39;
            decode_count = 0;
        }
        labels = decoded;
    }
    
    /**
     * Same per-position XOR scheme as in ImagePanel, but with its own seven masks.
     */
    private static int Modify(char e, int i, char n_key)
	{
        switch (i % 7) {
            case 0:
                e ^= n_key ^ 0x72;
                break;
    
            case 1:
                e ^= n_key ^ 0x3;
                break;
    
            case 2:
                e ^= n_key ^ 0x78;
                break;
    
            case 3:
                e ^= n_key ^ 0x79;
                break;
    
            case 4:
                e ^= n_key ^ 0x49;
                break;
    
            case 5:
                e ^= n_key ^ 0x5C;
                break;
    
            default:
                e ^= n_key ^ 0x34;
                break;
        }
        return e;
	}
}
