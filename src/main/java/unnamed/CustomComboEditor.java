package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** The editor of the project chooser's list: a project entry is shown and edited as its folder. */
public class CustomComboEditor extends BasicComboBoxEditor {

    @Override
    public void setItem(Object item) {
        super.setItem(item instanceof FileEntry entry && entry.getPath() != null ? entry.getPath().toString() : item);
    }
}
