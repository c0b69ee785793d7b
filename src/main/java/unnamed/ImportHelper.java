package unnamed;

import java.awt.Frame;
import java.awt.Window;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

/** Copies files into the project and saves data sets as shared documents. */
public final class ImportHelper {

    /** The answer given for all further conflicts (Skip all, Replace all), until the next import. */
    private static ConflictAction forAll = ConflictAction.NOTHING;

    private ImportHelper() {
    }

    /** A new import starts: Skip all and Replace all given before no longer hold. */
    public static void startImport() {
        forAll = ConflictAction.NOTHING;
    }

    /**
     * Copies the pair's source to its target. Where the target exists and is not to be overwritten, the user is
     * asked (Skip, Replace, Skip all, Replace all, Cancel) unless an answer for all was given.
     *
     * @return whether the file was copied; Cancel is answered with {@link ConflictAction#CANCEL}
     */
    public static ConflictAction copy(FilePair pair, Window owner) throws IOException {
        ConflictAction action = ConflictAction.REPLACE;
        if (Files.exists(pair.target()) && !pair.overwrite()) {
            action = forAll != ConflictAction.NOTHING ? forAll : ask(pair, owner);
            if (action == ConflictAction.SKIPALL || action == ConflictAction.REPLACEALL) {
                forAll = action;
            }
        }
        if (action == ConflictAction.REPLACE || action == ConflictAction.REPLACEALL) {
            Files.createDirectories(pair.target().toAbsolutePath().getParent());
            Files.copy(pair.source(), pair.target(), StandardCopyOption.REPLACE_EXISTING);
        }
        return action;
    }

    private static ConflictAction ask(FilePair pair, Window owner) {
        ConflictAction[] answer = {ConflictAction.CANCEL};
        Runnable dialog = () -> {
            ConflictDialog conflict = new ConflictDialog(owner instanceof Frame ? (Frame) owner : null,
                    pair.target().getFileName().toString(), String.valueOf(pair.target().toFile().length()));
            conflict.setLocationRelativeTo(owner);
            conflict.setVisible(true);
            answer[0] = conflict.getResult();
        };
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                dialog.run();
            } else {
                SwingUtilities.invokeAndWait(dialog);
            }
        } catch (InterruptedException | InvocationTargetException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        return answer[0];
    }

    /** Copies the data set's file from the import folder into the active profile's folder. */
    @Deprecated
    public static boolean importItem(Window owner, DataSet item, ProjectInfo project, App app) {
        if (item.getSource() == null) {
            return false;
        }
        Path source = project.getImportPath().resolve(Paths.get(item.getSource().getKey()).getFileName());
        Path target = AppConfig.getInstance().getProfileDir(AppContext3.getInstance().getActiveProfile(), true)
                .resolve(source.getFileName());
        try {
            ConflictAction action = copy(new FilePair(source, target, FileTablePanel.report.overwrite), owner);
            return action == ConflictAction.REPLACE || action == ConflictAction.REPLACEALL;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /**
     * Saves the data set as the document {@code name} in {@code folder}, with its hash, comment and status in its
     * values, and points the entry at it. {@code options} is the comment, or the options the document was saved
     * with before; {@code path} the document it was made from, if any. With {@code pending} the entry waits for
     * validation.
     */
    public static SaveResult create(Window owner, DataSet set, AppConfig config, String name, Path folder,
            String hash, String path, Object options, SharedFileEntry entry, boolean pending, String status) {
        SaveResult result = new SaveResult();
        Path file = entry != null ? entry.getPath() : folder.resolve(name + AppConfig.DESCRIPTOR.getName());
        set.getValues().put(DocumentKeys.NAME_KEY.name(), hash);
        set.getValues().put(DocumentKeys.PATH_KEY.name(), file.toString());
        if (options instanceof java.util.Properties) {
            set.getValues().putAll((java.util.Properties) options);
        } else if (options != null) {
            set.getValues().put(DocumentKeys.COMMENT_KEY.name(), options.toString());
        }
        if (!path.isEmpty()) {
            set.getValues().put(DocumentKeys.PARENT_KEY.name(), path);
        }
        set.getValues().put(DocumentKeys.STATUS_KEY.name(), status);
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
                set.write(out, true, true);
            }
            set.setShareKey(file.toString());
            if (pending) {
                set.getProcess().setState(FileRole.ValidationProcess.getValue());
            }
            if (entry != null) {
                entry.setState(pending ? EntryState.PENDING : EntryState.UP_TO_DATE, true);
            }
            result.setResult(ChangeListener2.FILEOK);
        } catch (IOException e) {
            result.getOptions().setError(file + ": " + Log.stackTrace(e));
            if (entry != null) {
                entry.setState(EntryState.ERROR);
            }
        }
        return result;
    }
}
