/*
 * A tree-table dialog that stores itself as the host's active dialog while shown.
 */
package unnamed;

import java.awt.Window;

class TrackingTreeTableDialog extends TreeTableDialog {
  final Host hs;
  TrackingTreeTableDialog(Host hs, Window parent, TreeModel models, String title) {
    super(parent,models,title);
    this.hs = hs;
  }
  @Override
  public void setVisible(boolean b) {
    String macro=Face.marker();
    // Visibility is read after the super call, so the host field follows the dialog's actual
    // state.
    super.setVisible(b);
    if (isVisible()) {
      hs.activeDialog = this;
      if (macro == null) return;
    }
    hs.activeDialog = null;
  }
}
