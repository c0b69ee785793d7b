package unnamed;

/** Obfuscation residue: a snapshot of the debug markers, never null, so the guarded branches take their normal path. */
public final class DebugState {

    private DebugState() {
    }

    public static int[] snapshot() {
        return new int[0];
    }

    /** Lets the user choose as {@code mode} says, from {@code selected} on, under {@code title}; null when cancelled. */
    public static java.io.File pickFile(DialogMode2 mode, java.io.File selected, Messages title) {
        DialogResult result = FileDialogs.openDialog(mode, null, null, null, selected, title);
        return result.isApproved() ? result.getFile() : null;
    }

    /** Lets the user choose files as {@code mode} says, starting in {@code folder}, offering {@code filters}. */
    public static DialogResult openFileDialog(DialogMode2 mode, java.io.File folder,
            java.util.List<javafx.stage.FileChooser.ExtensionFilter> filters) {
        return FileDialogs.show(mode, folder, null, filters);
    }
}
