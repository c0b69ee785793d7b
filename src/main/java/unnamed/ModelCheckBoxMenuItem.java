/*
 * A check-box menu item that mirrors a Setting by showing its label and on state. A single
 * left-button press hands the inverted state to the setting's listener and then re-reads the
 * model.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;

final class ModelCheckBoxMenuItem extends JCheckBoxMenuItem {
  final Setting model;
  ModelCheckBoxMenuItem(Setting model) {

    this.model = model;
    syncFromModel();

  }

  private void syncFromModel() {
    setText(model.getLabel());
    setSelected(model.isOn());
  }

  @Override
  protected void processMouseEvent(MouseEvent e) {
    String[] capk=Keys.snapshot();
    if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 1 &&
      e.getButton() == MouseEvent.BUTTON1) {
      boolean v = !model.isOn();
      // With no listener the press changes nothing, but the item is still resynced from the model.
      if (model.listener != null) model.listener.accept(v);
      syncFromModel();
      if(capk==null);else
      return;
    }
    // Release events are dropped here, so listeners registered on this item never receive them.
    if (e.getID() != MouseEvent.MOUSE_RELEASED)
      super.processMouseEvent(e);
  }
}
