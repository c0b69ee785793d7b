package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/** A file kind matched by exactly one extension; gives names and paths that carry it. */
public class ExactNameMatcher extends Descriptor {

    public ExactNameMatcher(String extension) {
        super(extension);
    }

    /** The kind of {@code file}, by its extension. */
    public static ExactNameMatcher forFile(File file) {
        return new ExactNameMatcher("." + FilenameUtils.getExtension(file.getName()));
    }

    /**
     * {@code name} ending with this extension. A name that already ends with it is returned as it is; otherwise,
     * with {@code replace}, the extension the name has is dropped before this one is added.
     */
    public String toName(String name, boolean replace) {
        String extension = getExtension();
        if (name.toLowerCase().endsWith(extension.toLowerCase())) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        if (replace && dot > 0 && dot > name.lastIndexOf('/') && dot > name.lastIndexOf('\\')) {
            name = name.substring(0, dot);
        }
        return name + extension;
    }

    /** {@code path} with its file name passed through {@link #toName(String, boolean)}. */
    public Path toPath(Path path, boolean replace) {
        return path.resolveSibling(toName(path.getFileName().toString(), replace));
    }

    /** The extension of {@code path}'s file name, without the dot; empty when it has none. */
    public static String getExtension(Path path) {
        String name = path.getFileName().toString();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }

    /** True when the file's name ends with this extension, in any case. */
    public boolean matches(File file) {
        return file.getName().toLowerCase().endsWith(getExtension().toLowerCase());
    }

    /** The extensions of {@code matchers} without their dots, as a file chooser's filter takes them. */
    public static String[] toNames(List<ExactNameMatcher> matchers) {
        return matchers.stream().map(m -> m.getExtension().replaceFirst("^\\.", "")).toArray(String[]::new);
    }

    /** Two matchers are one kind when their extensions match, in any case. */
    @Override
    public boolean equals(Object other) {
        return other instanceof ExactNameMatcher m && m.getExtension().equalsIgnoreCase(getExtension());
    }

    @Override
    public int hashCode() {
        return getExtension().toLowerCase().hashCode();
    }
}
