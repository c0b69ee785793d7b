package unnamed;

import java.io.File;
import java.util.List;

/** What the user chose in a file dialog: whether they approved, and the files chosen. */
public class DialogResult {
    private final boolean approved;
    private final List<File> files;

    public DialogResult(boolean approved, List<File> files) {
        this.approved = approved;
        this.files = files;
    }

    public boolean isApproved() {
        return approved;
    }

    /** The first file chosen, or null. */
    public File getFile() {
        return files.isEmpty() ? null : files.get(0);
    }

    public List<File> getFiles() {
        return files;
    }
}
