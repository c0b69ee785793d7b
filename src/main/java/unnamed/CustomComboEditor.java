package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** Edits a project list's choice as the path of the project's folder: an entry shows as its folder. */
public class CustomComboEditor extends BasicComboBoxEditor {

    @Override
    public void setItem(Object item) {
        if (item instanceof FileEntry) {
            FileEntry entry = (FileEntry) item;
            item = entry.getPath() != null ? entry.getPath() : entry.getSource();
        }
        super.setItem(item == null ? "" : item.toString());
    }

    @Override
    public Object getItem() {
        return editor.getText();
    }
}
