package unnamed;

import javax.swing.SwingWorker;

/** Releases the licence at the licence server in the background, then shows the licence dialog's state anew. */
class DeactivationTask extends SwingWorker<Boolean, Void> {

    final LicenseDialog dialog;

    DeactivationTask(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Boolean doInBackground() {
        return dialog.licenseManager.release();
    }

    @Override
    protected void done() {
        dialog.refresh();
    }
}
