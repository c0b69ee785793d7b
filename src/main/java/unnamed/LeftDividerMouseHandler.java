package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Once the divider's left button is clicked, the other button shows in its place, to move the divider back. */
class LeftDividerMouseHandler extends MouseAdapter {

    final ViewToolBar owner;

    LeftDividerMouseHandler(ViewToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        owner.leftDividerButton.setVisible(false);
        owner.rightDividerButton.setVisible(true);
    }
}
