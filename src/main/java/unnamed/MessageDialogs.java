package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Messages of the licence dialogs. */
public final class MessageDialogs {

    private MessageDialogs() {
    }

    /** Tells the user that no edition is licensed, with the licence page to follow when the licence names one. */
    public static void showClickableMessage(Component parent) {
        AppContext context = AppContext.getInstance();
        SystemInfo licence = context == null ? null : context.getProfile();
        String url = licence == null ? "" : licence.getReportUrl(true).toString();
        JOptionPane.showMessageDialog(parent, Messages2.get("licence.none") + (url.isEmpty() ? "" : "\n" + url),
                Messages2.get("licence.title"), JOptionPane.WARNING_MESSAGE);
    }
}
