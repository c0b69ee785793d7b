package unnamed;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/** Takes subscribed files into the profile's folder, in the background, one download per file at a time. */
public final class Downloader {

    private static final Map<Object, CompletableFuture<Boolean>> running = new ConcurrentHashMap<>();

    private Downloader() {
    }

    /** Where a file's local copy goes: the active profile's folder. */
    public static Path createRequest(SharedFileEntry entry) {
        Profile profile = entry.getProfile();
        return AppConfig.getInstance().getProfileDir(profile, true).resolve(entry.getPath().getFileName());
    }

    /**
     * Copies the file to {@code target} in the background; an existing copy is replaced as the import's overwrite
     * option says, or as the user answers. The file table and the dialogs are told of the result.
     */
    public static CompletableFuture<Boolean> download(Path target, SharedFileEntry entry, Workspace workspace) {
        FilePair pair = new FilePair(entry.getPath(), target, FileTablePanel.report.overwrite);
        AtomicReference<CompletableFuture<Boolean>> self = new AtomicReference<>();
        CompletableFuture<Boolean> download = CompletableFuture.supplyAsync(() -> {
            try {
                if (self.get() != null && self.get().isCancelled()) {
                    return false;
                }
                ConflictAction action = ImportHelper.copy(pair, workspace.getFrame());
                if (self.get() != null && self.get().isCancelled()) {
                    return false;
                }
                if (action == ConflictAction.REPLACE || action == ConflictAction.REPLACEALL) {
                    entry.setLocalCopy(target);
                    return true;
                }
                return false;
            } catch (IOException e) {
                Log.logger.error(entry.getPath() + ": " + Log.stackTrace(e));
                entry.setState(EntryState.ERROR);
                return false;
            }
        });
        self.set(download);
        running.put(entry, download);
        return download.whenComplete((done, error) -> {
            running.remove(entry);
            workspace.getFileTable().notifyObservers(entry);
            if (workspace instanceof App app) {
                SwingUtilities.invokeLater(() -> app.fireDataChanged(new DataEvent(entry)));
            }
        });
    }

    /** The download running for the data set of {@code handle}, or null. */
    public static CompletableFuture<Boolean> findDownload(EntryHandle handle) {
        for (Map.Entry<Object, CompletableFuture<Boolean>> download : running.entrySet()) {
            if (((SharedFileEntry) download.getKey()).getHandle(false) == handle) {
                return download.getValue();
            }
        }
        return null;
    }

    /** Stops a download of the file at {@code path}; with {@code dropUpdate} a newer version waiting is dropped. */
    public static void resetFile(SharedFileEntry entry, Path path, boolean dropUpdate) {
        CompletableFuture<Boolean> download = running.remove(entry);
        if (download != null) {
            download.cancel(true);
        }
        if (dropUpdate) {
            entry.setUpdate(null);
        }
    }

    /** The file a data set was read from, as its source names it; null where it has none. */
    public static String extractPath(DataSetSource source) {
        return source == null ? null : source.getKey();
    }

    /** Takes the file anew when the action is fired. */
    public static ActionListener createListener(SharedFileEntry entry, Workspace workspace) {
        return e -> workspace.getFileTable().updateState(entry, EntryState.OUTDATED);
    }
}
