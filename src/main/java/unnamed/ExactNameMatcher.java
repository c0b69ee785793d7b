package unnamed;

import java.io.File;

/** Matches files by their extension, without regard to case. */
public class ExactNameMatcher {
    private final String extension;

    public ExactNameMatcher(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public boolean matches(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && name.substring(dot + 1).equalsIgnoreCase(extension);
    }
}
