/*
 * Base for import formats built from a name and a set of extension matchers, which subclasses pass
 * in. Loading is handed to ModelImporter.loadModel.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;

/** A CAD format read through the CAD SDK plug-in: its files are imported by ModelImporter. */
public abstract class CadFormat implements ImportFormat {
    private final String name;
    private final ExactNameMatcher[] matchers;

    protected CadFormat(String name, ExactNameMatcher[] matchers) {
        this.name = name;
        this.matchers = matchers;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String[] getExtensions() {
        // Gives one extension per matcher, in matcher order, with any duplicates kept.
        return Arrays.stream(matchers).map(ExactNameMatcher::getExtension).toArray(String[]::new);
    }

    @Override
    public boolean accepts(File file) {
        // A file is accepted when any matcher matches it, so an empty matcher array accepts
        // nothing.
        return Arrays.stream(matchers).anyMatch(m -> m.matches(file));
    }

    @Override
    public DataSet load(ImportedFile file) {
        return ModelImporter.loadModel(file);
    }
}
