package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/** The row of tools at the top of a window. */
public class ToolPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public ToolPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
    }
}
