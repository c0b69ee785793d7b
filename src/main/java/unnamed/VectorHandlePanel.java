/*
 * Lets the user set a direction vector by picking in the scene view, through up to four handle
 * buttons that release the tool, start a point tool, start an alternative tool, or use the negated
 * origin. activate and startAltTool first release any running tool, then give a new tool and a
 * result callback to the current AppContext2. The callbacks turn a Vector3 or Vector32 result into
 * a direction through applyDirection and then call finishTool. While the point tool runs,
 * handleClick feeds clicked points to it and handleMove previews a direction from the first point
 * to the mouse; setActive clears tool, anchor and listener state.
 */
package unnamed;

import geometry.Point2;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;

import annotations.NonNull;
import annotations.Nullable;

import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/*
 * Allow editing a Vector (Point) value by means of handles interacting with the scene view
 */
public class VectorHandlePanel extends PositionEditor {

    /**
     * Each handle button stays null when addButtons gets HIDDEN for it, which is why
     * refreshEnabled checks every one for null.
     */
    private AbstractButton firstButton;
    private AbstractButton secondButton;
    private AbstractButton thirdButton;
    private AbstractButton fourthButton;
    /**
     * The running pick tool, or null when none runs; hasTool, handleClick and handleMove all test
     * it before use.
     */
    protected @Nullable PickTool tool;
    /**
     * Start point given to AppContext2.start by activate; setActive resets it to null on every
     * activation change.
     */
    protected Point32 anchor;

    protected ToolHandler handler;
    /**
     * Gets the handler and first picked point on the first click and the mouse point on each
     * preview move; every call site tolerates null.
     */
    protected VectorListener listener;

    private static final String[] strings;

    static {
        String[] table = new String[19];
        // The second call starts filling at the slot index returned by the first, so both runs
        // share one table.
        int next = decodeInto(table, 0, "", '\n', 103);
        decodeInto(table, next, "", '\n', 91);
        strings = table;
    }

    // Decodes a run of length-prefixed, XOR-masked chunks into consecutive table slots
    private static int decodeInto(String[] table, int next, String packed, int firstLength, int key) {
        int[] mask = {85, 21, 48, 3, 102, 73, 42};
        int pos = 0;
        int length = firstLength;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int n = 0;
            do {
                chars[n] = (char) (chars[n] ^ (key ^ mask[n % 7]));
                n++;
            } while (n < chars.length);
            table[next++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return next;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    public void setListener(VectorListener l) {
        listener = l;
    }

    @Override
    public boolean hasTool() {
        return (tool != null);
    }

    public VectorHandlePanel(@NonNull Messages bundle, boolean visible, boolean enabled,
            FieldKind kind, ItemState state, JPanel panel) {
        // The base gets true only when state is ENABLED.
        super(bundle, (state == ItemState.ENABLED), kind, state, panel);
    }

    @Override
    protected void rebuildLayout() {
        // Every one of count columns gets an equal integer share of 100; for example count 3 gives
        // 33 each, 99 in total, and count 0 would throw ArithmeticException.
        int share = 100 / count;
        StringBuilder buf = new StringBuilder();
        for (int n = 0; n < count; n++) {
            buf.append(String.format(strings[18], share));
        }
        layoutBuilder = new LayoutBuilder(strings[11], buf.toString(), strings[10]);
        setLayout(layoutBuilder.build());
    }

    /*
     * Create and add the default set of handle buttons.
     * 
     * Handle button states can be set to HIDDEN if not needed.
     */
    @Override
    protected void resetButtons() {
        super.resetButtons();
        // All four states are ENABLED here, so after a reset all four buttons exist.
        addButtons(buttonPanel, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED);
    }

    /*
     * Overridden to enable/disable handle buttons
     */
    @Override
    public void refreshEnabled() {
        super.refreshEnabled();
        // Buttons follow the panel state: only ENABLED enables them, any other state disables
        // them.
        boolean enabled = (state == ItemState.ENABLED);
        if (firstButton != null) {
            firstButton.setEnabled(enabled);            
        }
        if (secondButton != null) {
            secondButton.setEnabled(enabled);
        }
        if (thirdButton != null) {
            thirdButton.setEnabled(enabled);
        }
        if (fourthButton != null) {
            fourthButton.setEnabled(enabled);
        }
    }

    private void addButtons(JPanel panel, ItemState t0, ItemState t1, ItemState t2, ItemState t3) {
        // With no button panel the buttons are added to this panel directly.
        if (panel == null) {
            panel = this;
        }
        final int buttonSize = 16;
        String moreButtonCaption = strings[12];

        ButtonFactory bf;
        // A button is built only when its state is not HIDDEN, and that state is also handed to
        // ButtonFactory. The four buttons run, in order, ReleaseToolAction, activate, startAltTool
        // and negateDirection.
        if (t0 != ItemState.HIDDEN) {
            List<String> defaultKeys = ButtonFactory.iconList(strings[5], strings[17], strings[0]);
            final Action defaultAction = new ReleaseToolAction(this, "");
            bf = new ButtonFactory(Messages.DEFAULT, new Messages(strings[8]), defaultKeys.get(0),
                    buttonSize, t0, true, JButton.class)
                    .setText(moreButtonCaption)
                    .setAction(defaultAction);
            firstButton = (AbstractButton) bf.createComponent();
            panel.add(firstButton);
        }

        if (t1 != ItemState.HIDDEN) {
            List<String> activationKeys = ButtonFactory.iconList(strings[2]);
            final Action activateAction = ButtonFactory.createAction(this::activate);
            bf = new ButtonFactory(Messages.DEFAULT, new Messages(strings[1]), activationKeys.get(0),
                    buttonSize, t1, true, JButton.class)
                    .setText(moreButtonCaption)
                    .setAction(activateAction);
            secondButton = (AbstractButton) bf.createComponent();
            panel.add(secondButton);
        }

        if (t2 != ItemState.HIDDEN) {
            List<String> keys = ButtonFactory.iconList(strings[6]);
            final Action altAction = ButtonFactory.createAction(this::startAltTool);
            bf = new ButtonFactory(Messages.DEFAULT, new Messages(strings[16]), keys.get(0),
                    buttonSize, t2, true, JButton.class)
                    .setText(moreButtonCaption)
                    .setAction(altAction);
            thirdButton = (AbstractButton) bf.createComponent();
            panel.add(thirdButton);
        }

        if (t3 != ItemState.HIDDEN) {
            List<String> keys = ButtonFactory.iconList(strings[4]);
            final Action negateAction = ButtonFactory.createAction(this::negateDirection);
            bf = new ButtonFactory(Messages.DEFAULT, new Messages(strings[9]), keys.get(0),
                    buttonSize, t3, true, JButton.class)
                    .setText(moreButtonCaption)
                    .setAction(negateAction);
            fourthButton = (AbstractButton) bf.createComponent();
            panel.add(fourthButton);
        }
    }

    protected void releaseTool(boolean commit) {
        AppContext2 c = AppContext2.current();
        // With a tool running, deactivate it with the given commit flag and clear busy; otherwise
        // mark the context busy only if it has a pending item.
        if (tool != null) {
            deactivate(commit);
            c.setBusy(false);
        } else {
            if (c.getPending() != null) {
                c.setBusy(true);
            }
        }
    }

    /*
     * Activate this panel and start the point tool.
     */
    @Override
    public void activate() {
        // The previous tool is deactivated without committing before the new PointTool replaces
        // the tool field.
        releaseTool(false);
        super.activate();

        tool = new PointTool();
        // A Vector3 result becomes the direction and reports SUCCESS; anything else is logged with
        // its class name, or a fixed label for null, and reports FAILED. finishTool runs on both
        // paths.
        final Function<Object, HandleResult> h = (x) -> {
            if (x instanceof Vector3) {
                applyDirection((Vector3)x);
                finishTool();
                return HandleResult.SUCCESS;
            }
            Log.v.error(strings[3] + ((x == null) ? strings[15] : x.getClass().getSimpleName()));
            finishTool();
            return HandleResult.FAILED;
        };
        AppContext2.current().start(tool, anchor, h);
    }

    @Override
    protected synchronized void setActive(boolean a) {
        super.setActive(a);
        // clear any data remaining from last activation (if any)
        anchor = null;

        // notify context that busy state has changed
        AppContext2.current().setBusy(a);
        
        // reset tool and listener
        tool = null;
        if (listener != null) {
            listener.reset();
        }
    }

    /*
     * Use the negated origin as direction
     */
    protected void negateDirection() {
        // A new Point32 built from origin is negated and started as the DIR3 direction.
        Point32 dest = new Point32(origin);
        dest.negate();
        startTool(AxisDirection.DIR3, dest, true);
    }

    protected void applyDirection(Vector3 v) {
        // A zero-length vector has no direction to normalize, so it is dropped, for example when
        // the mouse sits on the first picked point.
        if (v.lengthSquared() == 0) {
            return;
        }
        Vector3 dest = new Vector3(v);
        // Alignment happens before normalizing, so the final vector has length 1 after alignment.
        Coords.align(dest);
        dest.normalize();
        startTool(AxisDirection.DIR3, dest, true);
    }

    @Override
    protected synchronized boolean handleClick(@Nullable SceneNode node) {
        if (tool == null) {
            Log.v.error(strings[7]);
            return false;
        }
        // Clicks on empty space or on nodes without a link return false and never reach the tool.
        if (node == null || node.getLink() == null) {
            return false;
        }

        Point32 p = node.getLink().getPoint();
        ToolEvent ev = new ToolEvent(p, EventType.MOUSE_CLICK);
        tool.handle(ev);
        // A finished tool ends here; otherwise, when exactly one point has been taken, the
        // listener gets the handler and that point, so a later click that leaves the count above
        // one notifies nobody.
        if (tool.isDone()) {
            finishTool();
            return true;
        }

        // Pass the first specified point to the listener
        if (tool.getCount() == 1 && listener != null) {
            listener.onHandler(handler);
            listener.onValue(p);
        }
        return true;
    }

    @Override
    protected boolean handleMove(@Nullable SceneNode node) {
        if (tool == null) {
            Log.v.error(strings[14]);
            return false;
        }

        // Previews only run after the first point is picked; with zero points, or more than one,
        // moves are ignored.
        if (tool.getCount() == 1) {
            if (node == null || node.getLink() == null) {
                return false;
            }
            // Use the difference between the first point and the mouse location as direction
            Point32 a = ((PointTool)tool).getPoint(0);
            Point32 mouse = node.getLink().getPoint();
            if (listener != null) {
                listener.onPreview(mouse);
            }
            // Both points are cast to Point2, so the direction comes from their 2D difference; a
            // zero difference is dropped in applyDirection.
            Vector3 delta = VectorMath.difference((Point2) a, (Point2) mouse);
            applyDirection(delta);
            return true;
        }
        return false;
    }

    protected void startAltTool() {
        releaseTool(false);
        // Unlike activate, super.activate is not called and AppContext2.start gets a null anchor.
        tool = new AltTool();
        final Function<Object, HandleResult> h = (x) -> {
            if (x instanceof Vector32) {
                applyDirection(new Vector3((Vector32)x));
                finishTool();
                return HandleResult.SUCCESS;
            }
            // Expects a Vector32, which is widened to Vector3 before applyDirection; other results
            // are logged and fail.
            Log.v.error(strings[13] + ((x == null) ? strings[15] : x.getClass().getSimpleName()));
            finishTool();
            return HandleResult.FAILED;
        };
        AppContext2 c = AppContext2.current();
        c.start(tool, null, h);
    }

    public ToolHandler getHandler() {
        return handler;
    }

    /**
     * This handler is what handleClick passes to the listener with the first picked point.
     */
    public void setHandler(ToolHandler handler) {
        this.handler = handler;
    }
}
