package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** The banner at the top of a licence dialog: the program's name on a white band. */
public class HeaderPanel extends JPanel {

    public HeaderPanel() {
        super(new BorderLayout());
        setBackground(Color.WHITE);
        add(new JLabel(BuildInfo.getTitle()), BorderLayout.CENTER);
    }
}
