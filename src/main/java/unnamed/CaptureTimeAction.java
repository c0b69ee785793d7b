package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action for defining reference time point. */
class CaptureTimeAction extends AbstractAction {
  final TimerFrame owner;

  CaptureTimeAction(TimerFrame frame, String label) {
    this.owner = frame;
    super(label);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    DateTimeDialog referenceTimeDlg = new DateTimeDialog(2, this.owner.controller.getReferenceTime().getTime());
    this.owner.controller.setReferenceTime(referenceTimeDlg.getDate());
    this.owner.toolButton2.setSelected(false);
    this.owner.toolButton1.setSelected(false);
  }
}
