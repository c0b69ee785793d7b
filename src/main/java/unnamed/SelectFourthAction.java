package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action that triggers the fourth selection and marks its toggle button. */
class SelectFourthAction extends AbstractAction {
  final TimerFrame owner;

  SelectFourthAction(TimerFrame frame, String label) {
    this.owner = frame;
    super(label);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.controller.selectFourth();
    this.owner.toolButton5.setSelected(true);
    this.owner.toolButton4.setSelected(false);
  }
}
