package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

/** The button of a {@link MessageFrame}: shows the text typed in the frame's text area as its message. */
public class MessageFrameButtonListener implements ActionListener {
    private final MessageFrame frame;

    public MessageFrameButtonListener(MessageFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        for (Component component : frame.getContentPane().getComponents()) {
            if (component instanceof JTextArea area) {
                frame.setMessage(area.getText());
            }
        }
    }
}
