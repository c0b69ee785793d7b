package unnamed;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/** Gives names the extension of a file. */
public class ExactNameMatcher {
    private final String extension;

    private ExactNameMatcher(String extension) {
        this.extension = extension;
    }

    public static ExactNameMatcher forFile(File file) {
        return new ExactNameMatcher(FilenameUtils.getExtension(file.getName()));
    }

    /** {@code name} with the file's extension, in lower case when asked. */
    public String match(String name, boolean lowerCase) {
        String ext = lowerCase ? extension.toLowerCase() : extension;
        return ext.isEmpty() ? name : name + "." + ext;
    }
}
