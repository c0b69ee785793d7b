package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The program's file choosers. */
public final class FileDialogs {

    private FileDialogs() {
    }

    /**
     * Asks for a file (or folder, by {@code selectionMode} of {@link JFileChooser}) in {@code directory}, to save
     * with {@code save}, else to open; {@code extension} (without its dot) filters the files when not empty.
     * Returns the chosen path, or null when cancelled.
     */
    public static Path chooseFile(String title, Component parent, String extension, String directory,
            int selectionMode, File selected, boolean save) {
        JFileChooser chooser = new JFileChooser(directory);
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(selectionMode);
        if (extension != null && !extension.isEmpty()) {
            chooser.setFileFilter(new FileNameExtensionFilter(extension, extension));
        }
        if (selected != null) {
            chooser.setSelectedFile(selected);
        }
        int answer = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().toPath() : null;
    }
}
