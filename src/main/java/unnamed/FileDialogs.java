package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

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

    /** Lets the user choose as {@link #show} does, under {@code title}, with {@code selected} chosen at first. */
    public static DialogResult openDialog(DialogMode2 mode, File folder, String name, List<ExtensionFilter> filters,
            File selected, Messages title) {
        return show(mode, selected != null ? selected.getParentFile() : folder,
                selected != null ? selected.getName() : name, filters);
    }

    /**
     * Lets the user choose as {@code mode} says, starting in {@code folder} with {@code name} proposed, offering
     * {@code filters} (their extensions as "*.ext").
     */
    public static DialogResult show(DialogMode2 mode, File folder, String name, List<ExtensionFilter> filters) {
        JFileChooser chooser = new JFileChooser(folder);
        if (name != null) {
            chooser.setSelectedFile(new File(folder, name));
        }
        for (ExtensionFilter filter : filters == null ? List.<ExtensionFilter>of() : filters) {
            chooser.addChoosableFileFilter(new FileNameExtensionFilter(filter.getDescription(), filter.getExtensions()
                    .stream().map(e -> e.substring(e.lastIndexOf('.') + 1)).toArray(String[]::new)));
        }
        chooser.setMultiSelectionEnabled(mode == DialogMode2.OPEN_MULTIPLE);
        int answer = mode == DialogMode2.SAVE_ONE ? chooser.showSaveDialog(MainFrame2.getInstance())
                : chooser.showOpenDialog(MainFrame2.getInstance());
        if (answer != JFileChooser.APPROVE_OPTION) {
            return new DialogResult(false, List.of());
        }
        return new DialogResult(true, chooser.isMultiSelectionEnabled() ? Arrays.asList(chooser.getSelectedFiles())
                : List.of(chooser.getSelectedFile()));
    }
}
