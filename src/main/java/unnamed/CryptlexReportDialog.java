package unnamed;

import javax.swing.JDialog;

/** The activation request dialog of a licence the licence server activates (the licence dialog picks it by the licence's kind). */
public class CryptlexReportDialog extends ReportDialog {

    public CryptlexReportDialog(JDialog owner, boolean primary, String details, String note, SystemInfo systemInfo) {
        super(owner, primary, details, note, systemInfo);
    }
}
