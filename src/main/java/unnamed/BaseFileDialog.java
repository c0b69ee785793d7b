package unnamed;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.stage.FileChooser;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A dialog that works on files the user chooses: its subclass names the filters offered, whether one file or several
 * are chosen, and keeps the choice.
 */
public abstract class BaseFileDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    /** The files chosen last. */
    protected List<File> files = new ArrayList<>();

    protected BaseFileDialog(Window owner, App context) {
        super(owner);
    }

    public abstract List<FileChooser.ExtensionFilter> getExtensionFilters();

    public abstract DialogMode2 getSelectionMode();

    public abstract File getSelectedFile();

    public abstract boolean setSelectedFile(File file);

    public abstract FileChooser.ExtensionFilter getSelectedFilter();

    protected abstract boolean setSelectedFilter(FileChooser.ExtensionFilter extensionFilter);

    /** What is said when the user chose no file. */
    protected abstract Messages getEmptyMessage();

    public List<File> getSelectedFiles() {
        return files;
    }

    public boolean hasFiles() {
        return !files.isEmpty();
    }

    /**
     * Lets the user choose files, starting at {@code selected} or else at the profile's folder, with this dialog's
     * filters; the chosen files become {@link #getSelectedFiles}. The first one chosen is returned, or
     * {@code selected} when the user chose none.
     */
    protected File chooseFiles(File selected, AppContext settings, Profile profile) {
        JFileChooser chooser = new JFileChooser(selected != null ? selected
                : profile != null && profile.getLocation() != null ? profile.getLocation().toFile() : null);
        chooser.setMultiSelectionEnabled(getSelectionMode() == DialogMode2.OPEN_MULTIPLE);
        for (FileChooser.ExtensionFilter filter : getExtensionFilters()) {
            String[] extensions = filter.getExtensions().stream().map(e -> e.substring(e.lastIndexOf('.') + 1))
                    .toArray(String[]::new);
            FileNameExtensionFilter swingFilter = new FileNameExtensionFilter(filter.getDescription(), extensions);
            chooser.addChoosableFileFilter(swingFilter);
            if (filter == getSelectedFilter()) {
                chooser.setFileFilter(swingFilter);
            }
        }
        files = new ArrayList<>();
        if (chooser.showOpenDialog(getOwner()) != JFileChooser.APPROVE_OPTION) {
            return selected;
        }
        files.addAll(chooser.isMultiSelectionEnabled() ? Arrays.asList(chooser.getSelectedFiles())
                : List.of(chooser.getSelectedFile()));
        if (files.isEmpty()) {
            JOptionPane.showMessageDialog(getOwner(), getEmptyMessage().toString());
            return selected;
        }
        FileFilter chosen = chooser.getFileFilter();
        getExtensionFilters().stream().filter(f -> f.getDescription().equals(chosen.getDescription())).findFirst()
                .ifPresent(this::setSelectedFilter);
        setSelectedFile(files.get(0));
        return files.get(0);
    }
}
