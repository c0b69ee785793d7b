package unnamed;

import javax.swing.JComponent;
import javax.swing.JSlider;

/** A form entry that shows a property between 0 and 1 as a slider in percent. */
public class SliderItem extends ControlItem {

    public SliderItem(Messages label, Object type, ItemFactory node, ItemBuilder layout) {
        super(label, type, node, layout);
    }

    @Override
    protected JComponent createEditor() {
        Object value = node == null ? null : node.getValue(type);
        int percent = value instanceof Number number ? (int) Math.round(number.doubleValue() * 100) : 0;
        JSlider slider = new JSlider(0, 100, percent);
        slider.setEnabled(false);
        return slider;
    }
}
