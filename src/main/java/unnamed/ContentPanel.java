package unnamed;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JPanel;

/** The panel of the scan import dialog's fields: the dialog takes the panel's size as parts come and go. */
class ContentPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    ContentPanel(ScanImportDialog owner) {
        addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                owner.resizeToContent();
            }

            @Override
            public void componentRemoved(ContainerEvent e) {
                owner.resizeToContent();
            }
        });
    }
}
