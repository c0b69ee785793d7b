package unnamed;

import java.nio.file.Path;

/**
 * A node of the project that holds placed images, with its root folder. An image's converted versions lie in
 * a sub-folder of the root named after the conversion state, under the image's file name.
 */
public class Node2 {

    private final Path rootPath;

    public Node2(Path rootPath) {
        this.rootPath = rootPath;
    }

    public Path getRootPath() {
        return rootPath;
    }

    /** Where the image {@code file} lies in {@code state}: the original, or its converted version's file. */
    public Path resolveStatePath(Path file, ConversionState state) {
        if (file == null) {
            return null;
        }
        if (state == ConversionState.UNCONVERTED) {
            return file;
        }
        return rootPath.resolve(state.name().toLowerCase()).resolve(file.getFileName());
    }

    /** The stored data of the node: its root folder. */
    public Model getModel() {
        return new Model(rootPath);
    }

    /** The node's folder, or with {@code nameOnly} the folder's name alone. */
    public Path getPath(boolean nameOnly) {
        return nameOnly ? rootPath.getFileName() : rootPath;
    }
}
