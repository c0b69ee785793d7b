/*
 * Action that clears the owning TimerFrame viewer's selection and deselects toolButton1 and
 * toolButton2 so neither stays marked afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action for clearing the current selection. */
class ClearSelectionAction extends AbstractAction {
  final TimerFrame owner;

  ClearSelectionAction(TimerFrame frame, String label) {
    super(label);
    this.owner = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.viewer.clearSelection();
    this.owner.toolButton2.setSelected(false);
    this.owner.toolButton1.setSelected(false);
  }
}
