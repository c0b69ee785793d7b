package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a state to a states window's holder: the typed name, the holder picked by name (its name as the
 * description), and the start and end times picked.
 */
class AddAction implements ActionListener {

    private final HolderStatesFrame frame;

    AddAction(HolderStatesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String moduleName = (String) frame.nameCombo.getSelectedItem();
        Holder module = frame.modulesByName.get(moduleName);
        frame.holder.getStates().add(new ObjectState(frame.nameField2.getText(), moduleName, module,
                frame.startPicker.getDate().getTime(), frame.endPicker.getDate().getTime()));
        frame.tableModel.setRowCount(0);
        frame.loadRows();
    }
}
