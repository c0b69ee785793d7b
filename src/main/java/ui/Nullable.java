package ui;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceInfo;
import unnamed.InputEventType;
import unnamed.PointerEvent;

/**
 * A bar of widgets drawn over a 3D view: its buttons stacked on a rounded background, and nested bars that open to
 * its right. Once active it is drawn by its owner view and takes the pointer events over it.
 */
public abstract class Nullable extends Widget {

    private static final int PAD = 4;

    protected final DeviceInfo owner;
    protected final List<Widget> children = new ArrayList<>();
    protected Paint normalFill;
    protected Paint hoverFill;
    protected Paint faintFill;
    /** Where the bar was last drawn on its view. */
    protected Point placement = new Point();
    private boolean expanded = true;
    private boolean active;
    private boolean hovered;

    protected Nullable(DeviceInfo owner) {
        this.owner = owner;
    }

    public DeviceInfo getOwner() {
        return owner;
    }

    /** Whether pointer events over the background, off the widgets, are taken too rather than left to the view. */
    protected boolean isContainer() {
        return true;
    }

    /** The kinds of pointer event the bar takes ({@link InputEventType#mask}). */
    protected int getEventMask() {
        return InputEventType.EVT_TYPE_MOUSE_PRESSED.mask(InputEventType.EVT_TYPE_MOUSE_RELEASED,
                InputEventType.EVT_TYPE_MOUSE_MOVED);
    }

    /** The bar's background on a view of {@code containerDimension}: at the view's top left corner. */
    public RoundRectangle2D getBackgroundShape(Dimension containerDimension) {
        return new RoundRectangle2D.Double(1, 5, getWidth(), getHeight(), 10, 10);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (owner != null) {
            owner.repaint();
        }
    }

    /** Shows the bar over its owner view (or takes it away). */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            owner.addOverlay(this);
        } else {
            owner.removeOverlay(this);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void addButton(FeatureType button) {
        children.add(button);
    }

    public void addWidget(Widget widget) {
        children.add(widget);
    }

    @Override
    public int getWidth() {
        int width = 0;
        for (Widget child : children) {
            if (!(child instanceof Nullable)) {
                width = Math.max(width, child.getWidth());
            }
        }
        return width + 2 * PAD;
    }

    @Override
    public int getHeight() {
        int height = PAD;
        for (Widget child : children) {
            if (!(child instanceof Nullable)) {
                height += child.getHeight() + PAD;
            }
        }
        return height;
    }

    /** Draws the bar on its view, of {@code size}. */
    public void paintOver(Graphics2D g, Dimension size) {
        RoundRectangle2D shape = getBackgroundShape(size);
        placement = new Point((int) shape.getX(), (int) shape.getY());
        paint(g, placement.x, placement.y);
    }

    @Override
    public void paint(Graphics2D g, int x, int y) {
        if (!expanded) {
            return;
        }
        Paint fill = hovered ? hoverFill : active || normalFill == null ? normalFill : faintFill;
        if (fill != null) {
            g.setPaint(fill);
            g.fill(new RoundRectangle2D.Double(x, y, getWidth(), getHeight(), 10, 10));
        }
        int top = y + PAD;
        for (Widget child : children) {
            if (child instanceof Nullable) {
                child.paint(g, x + getWidth() + 2, y);
            } else {
                child.paint(g, x + PAD, top);
                top += child.getHeight() + PAD;
            }
        }
    }

    /** Offers a pointer event on the view to the bar; returns whether the bar took it. */
    public boolean dispatch(PointerEvent event) {
        if ((getEventMask() & event.getType().mask()) == 0) {
            return false;
        }
        return handle(event, event.getX() - placement.x, event.getY() - placement.y);
    }

    @Override
    public boolean handle(PointerEvent event, int ex, int ey) {
        if (!expanded) {
            return false;
        }
        hovered = ex >= 0 && ey >= 0 && ex < getWidth() && ey < getHeight();
        boolean taken = false;
        int top = PAD;
        for (Widget child : children) {
            if (child instanceof Nullable) {
                taken |= child.handle(event, ex - getWidth() - 2, ey);
                continue;
            }
            boolean over = hovered && ey >= top && ey < top + child.getHeight() && ex >= PAD
                    && ex < PAD + child.getWidth();
            if (child instanceof FeatureType) {
                ((FeatureType) child).hovered = over;
            }
            if (over) {
                taken |= child.handle(event, ex - PAD, ey - top);
            }
            top += child.getHeight() + PAD;
        }
        return taken || hovered && isContainer();
    }
}
