package unnamed;

import javax.swing.SwingWorker;

/** Activates the licence at the licence server in the background, then shows the licence dialog's state anew. */
class ActivationTask extends SwingWorker<Boolean, Void> {

    final LicenseDialog dialog;

    ActivationTask(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Boolean doInBackground() {
        return dialog.licenseManager.activate();
    }

    @Override
    protected void done() {
        dialog.refresh();
    }
}
