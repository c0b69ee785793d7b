package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The import report: the import folder, whether it is active and complete, the cases and the excluded folders. */
public class ReportData {
    public boolean complete;
    public boolean active;
    public boolean overwrite;
    public Path path;
    public List<String> cases = new ArrayList<>();
    public List<String> excludedNames = new ArrayList<>();
}
