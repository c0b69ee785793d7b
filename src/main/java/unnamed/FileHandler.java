package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** The session's store: the folder its data lies in, which can move to another folder. */
public class FileHandler {

    private final Model model;

    public FileHandler(Model model) {
        this.model = model;
    }

    public Model getModel() {
        return model;
    }

    /** Makes {@code folder} (created where missing) the store's folder. */
    public OperationResult handle(File folder) {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return OperationResult.FAILURE;
        }
        model.setLocation(folder.toPath());
        return OperationResult.SUCCESS;
    }

    /** Copies the files of the store's former folder {@code previous} that its folder lacks into it. */
    public void apply(Path previous) {
        if (previous == null || !Files.isDirectory(previous) || previous.equals(model.getLocation())) {
            return;
        }
        try (Stream<Path> files = Files.list(previous)) {
            files.filter(Files::isRegularFile).forEach(file -> {
                Path target = model.getLocation().resolve(file.getFileName());
                if (!Files.exists(target)) {
                    AppPaths.copy(file, target);
                }
            });
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
