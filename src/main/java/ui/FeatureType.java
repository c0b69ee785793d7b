package ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.util.function.Consumer;

import unnamed.InputEventType;
import unnamed.Messages;
import unnamed.PointerEvent;

/**
 * A square button of a view's toolbar: painted with its fill paint (its hover paint while the pointer is over it),
 * it runs its click action on the event kind it fires on.
 */
public class FeatureType extends Widget {

    private final int size;
    Paint fill;
    Paint hover;
    private final Color color;
    private Messages tooltip;
    private final InputEventType pressType;
    private final InputEventType fireType;
    private Consumer<PointerEvent> action = event -> {
    };
    boolean hovered;

    public FeatureType(Icon normal, Icon hover, Color color, Messages tooltip, InputEventType pressType,
            InputEventType fireType) {
        this.size = normal != null ? normal.getImage().getWidth() : UiUtils.DEFAULT_SIZE;
        this.fill = normal;
        this.hover = hover;
        this.color = color;
        this.tooltip = tooltip;
        this.pressType = pressType;
        this.fireType = fireType;
    }

    /** A button of {@code size} pixels whose paints are set afterwards. */
    public FeatureType(int size, Messages tooltip) {
        this.size = size;
        this.color = Color.DARK_GRAY;
        this.tooltip = tooltip;
        this.pressType = InputEventType.EVT_TYPE_MOUSE_PRESSED;
        this.fireType = InputEventType.EVT_TYPE_MOUSE_RELEASED;
    }

    public void onClick(Consumer<PointerEvent> action) {
        this.action = action;
    }

    public void setTooltip(Messages tooltip) {
        this.tooltip = tooltip;
    }

    public Messages getTooltip() {
        return tooltip;
    }

    @Override
    public int getWidth() {
        return size;
    }

    @Override
    public int getHeight() {
        return size;
    }

    @Override
    public void paint(Graphics2D g, int x, int y) {
        Paint paint = hovered && hover != null ? hover : fill;
        g.translate(x, y);
        g.setPaint(paint != null ? paint : color);
        g.fillRect(0, 0, size, size);
        g.translate(-x, -y);
    }

    @Override
    public boolean handle(PointerEvent event, int ex, int ey) {
        if (event.getType() == fireType) {
            action.accept(event);
            return true;
        }
        return event.getType() == pressType;
    }
}
