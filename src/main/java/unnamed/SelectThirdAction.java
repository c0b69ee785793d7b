package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action that triggers the third selection and marks its toggle button. */
class SelectThirdAction extends AbstractAction {
  final TimerFrame owner;

  SelectThirdAction(TimerFrame frame, String label) {
    super(label);
    this.owner = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.viewer.selectThird();
    this.owner.toolButton4.setSelected(true);
    this.owner.toolButton5.setSelected(false);
  }
}
