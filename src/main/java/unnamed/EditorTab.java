package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The main tab of a camera sequence editor: the sequence's fields above, its points' table and editor below. */
public class EditorTab extends JPanel {

    public EditorTab(CameraSequenceEditor editor, byte kind) {
        super(new BorderLayout());
        JPanel fields = new JPanel();
        editor.buildEditor(fields);
        add(fields, BorderLayout.NORTH);
        JPanel points = new JPanel();
        editor.buildPointTable(points, new JPanel());
        editor.buildPointPanel(points, null);
        add(points, BorderLayout.CENTER);
    }
}
