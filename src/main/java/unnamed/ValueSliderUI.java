package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.function.Function;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/** A slider look that writes the slider's value, as its label function gives it, beside the thumb. */
public class ValueSliderUI extends BasicSliderUI {

    private Function<Integer, String> labelFunction;

    public ValueSliderUI(JSlider slider) {
        super(slider);
    }

    /** How the value is written; none writes the number itself. */
    public void setLabelFunction(Function<Integer, String> labelFunction) {
        this.labelFunction = labelFunction;
        if (slider != null) {
            slider.repaint();
        }
    }

    @Override
    public void paintThumb(Graphics g) {
        super.paintThumb(g);
        int value = slider.getValue();
        String text = labelFunction == null ? String.valueOf(value) : labelFunction.apply(value);
        if (text == null || text.isEmpty()) {
            return;
        }
        Rectangle thumb = thumbRect;
        g.setColor(slider.getForeground());
        int width = g.getFontMetrics().stringWidth(text);
        int x = Math.max(0, Math.min(slider.getWidth() - width, thumb.x + thumb.width / 2 - width / 2));
        g.drawString(text, x, thumb.y + thumb.height + g.getFontMetrics().getAscent());
    }
}
