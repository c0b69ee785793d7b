package unnamed;

import java.io.File;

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
}
