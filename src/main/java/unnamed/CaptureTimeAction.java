/*
 * Action that opens a DateTimeDialog seeded with the viewer's current reference time, stores the
 * dialog's date as the new reference time, then deselects toolButton1 and toolButton2.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action for defining reference time point. */
class CaptureTimeAction extends AbstractAction {
  final TimerFrame owner;

  CaptureTimeAction(TimerFrame frame, String label) {
    super(label);
    this.owner = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    DateTimeDialog referenceTimeDlg = new DateTimeDialog(2, this.owner.viewer.getReferenceTime().getTime());
    this.owner.viewer.setReferenceTime(referenceTimeDlg.getDate());
    this.owner.toolButton2.setSelected(false);
    this.owner.toolButton1.setSelected(false);
  }
}
