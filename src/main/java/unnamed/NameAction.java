/*
 * Fills a states window's right item box with the item names of the holder picked in its name box,
 * and keeps the frame's name-to-item map in step.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

/** Lists the items of the holder picked by name in a states window's right item box. */
class NameAction implements ActionListener {

    private final HolderStatesFrame frame;

    NameAction(HolderStatesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Holder picked = frame.modulesByName.get((String) frame.nameCombo.getSelectedItem());
        // An absent box, an unknown name or a holder without a document leaves both the box and
        // the map unchanged.
        if (frame.rightItemCombo == null || picked == null || picked.getDocument() == null) {
            return;
        }
        DefaultComboBoxModel<String> names = new DefaultComboBoxModel<>();
        // A repeated name shows twice in the box but maps to its last item.
        frame.rightItemsByName.clear();
        for (ModelItem item : picked.getDocument().getItems()) {
            names.addElement(item.getName());
            frame.rightItemsByName.put(item.getName(), item);
        }
        frame.rightItemCombo.setModel(names);
    }
}
