package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFileChooser;

/** The program's file chooser: it opens in the folder of the open project. */
public class FileChooser extends JFileChooser {

    private static final long serialVersionUID = 1L;

    private static File defaultDirectory;

    public FileChooser() {
        super(defaultDirectory);
    }

    /** A chooser opening in {@code directory}. */
    public FileChooser(File directory) {
        super(directory);
    }

    public static void setDefaultDirectory(File file) {
        defaultDirectory = file.isDirectory() ? file : file.getParentFile();
    }

    /** Asks for a folder with {@code prompt}, opening in {@code directory}; null when none is chosen. */
    public static Path chooseDirectory(String prompt, Path directory, Component parent) {
        FileChooser chooser = new FileChooser(directory == null ? null : directory.toFile());
        chooser.setDialogTitle(prompt);
        chooser.setFileSelectionMode(DIRECTORIES_ONLY);
        return chooser.showDialog(parent, null) == APPROVE_OPTION ? chooser.getSelectedFile().toPath() : null;
    }
}
