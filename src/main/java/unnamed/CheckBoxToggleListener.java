package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Shows a camera sequence editor's detail fields (position, mode) in a panel while its check box is ticked. */
class CheckBoxToggleListener implements ActionListener {

    private final CameraSequenceEditor editor;
    private final JPanel panel;

    CheckBoxToggleListener(CameraSequenceEditor editor, JPanel panel) {
        this.editor = editor;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (((AbstractButton) e.getSource()).isSelected()) {
            panel.add(editor.detailPanel);
        } else {
            panel.remove(editor.detailPanel);
        }
        panel.revalidate();
        panel.repaint();
    }
}
