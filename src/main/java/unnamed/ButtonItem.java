package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * A form entry with a button: a toggle of one of the node's drawn flags, the removal of the node from the project,
 * or a button that runs the factory's action.
 */
public class ButtonItem extends ControlItem {

    private final ButtonFactory buttons;

    public ButtonItem(Messages label, Object type, ItemFactory node, ButtonFactory buttons, ItemBuilder layout) {
        super(label, type, node, layout);
        this.buttons = buttons;
    }

    @Override
    protected JComponent createEditor() {
        AbstractButton button = (AbstractButton) buttons.createComponent();
        if (type instanceof PropertyType flag && node instanceof ImportOptions item) {
            button.setSelected(Boolean.TRUE.equals(item.getValue(flag)));
            button.addActionListener(e -> {
                switch (flag) {
                    case DRAWN -> item.setDrawn(button.isSelected(), true);
                    case DRAWN_IN_3D -> item.setDrawn3d(button.isSelected(), true);
                    case DRAWN_IN_MAP -> item.setDrawnInMap(button.isSelected(), true);
                    default -> {
                    }
                }
            });
        } else if (type == ActionKey.REMOVE && node instanceof Document2 item && MainFrame2.getInstance() != null) {
            button.addActionListener(e -> SceneUtils.removeNode(MainFrame2.getInstance().getController(), item));
        }
        return button;
    }
}
