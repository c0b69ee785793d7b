package unnamed;

import javax.swing.JOptionPane;

/** How serious a message to the user is, with the option pane's message type for it. */
public enum Severity {
    INFO(JOptionPane.INFORMATION_MESSAGE),
    WARNING(JOptionPane.WARNING_MESSAGE),
    ERROR(JOptionPane.ERROR_MESSAGE),
    QUESTION(JOptionPane.QUESTION_MESSAGE);

    private final int messageType;

    Severity(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
