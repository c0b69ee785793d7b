package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action that triggers the second selection and marks the second toggle button. */
class SelectSecondAction extends AbstractAction {
  final TimerFrame owner;

  SelectSecondAction(TimerFrame frame, String label) {
    super(label);
    this.owner = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.viewer.selectSecond();
    this.owner.toolButton2.setSelected(true);
    this.owner.toolButton1.setSelected(false);
  }
}
