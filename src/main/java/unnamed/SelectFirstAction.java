package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action that triggers the first selection and marks the first toggle button. */
class SelectFirstAction extends AbstractAction {
  final TimerFrame owner;

  SelectFirstAction(TimerFrame frame, String label) {
    super(label);
    this.owner = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.viewer.selectFirst();
    this.owner.toolButton1.setSelected(true);
    this.owner.toolButton2.setSelected(false);
  }
}
