package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Once the divider's right button is clicked, the other button shows in its place, to move the divider back. */
class RightDividerMouseHandler extends MouseAdapter {

    final ViewToolBar owner;

    RightDividerMouseHandler(ViewToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        owner.rightDividerButton.setVisible(false);
        owner.leftDividerButton.setVisible(true);
    }
}
