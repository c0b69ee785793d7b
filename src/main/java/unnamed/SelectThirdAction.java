package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action that triggers the third selection and marks its toggle button. */
class SelectThirdAction extends AbstractAction {
  final TimerFrame owner;

  SelectThirdAction(TimerFrame frame, String label) {
    this.owner = frame;
    super(label);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.controller.selectThird();
    this.owner.toolButton4.setSelected(true);
    this.owner.toolButton5.setSelected(false);
  }
}
