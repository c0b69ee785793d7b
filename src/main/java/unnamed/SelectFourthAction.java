package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action that triggers the fourth selection and marks its toggle button. */
class SelectFourthAction extends AbstractAction {
  final TimerFrame owner;

  SelectFourthAction(TimerFrame frame, String label) {
    super(label);
    this.owner = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.viewer.selectFourth();
    this.owner.toolButton5.setSelected(true);
    this.owner.toolButton4.setSelected(false);
  }
}
