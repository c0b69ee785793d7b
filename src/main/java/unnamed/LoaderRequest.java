package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/** What a scene loader is asked to load, and into what. */
public class LoaderRequest {
    /** The entry the loaded data hangs under. */
    public EntryHandle sourceEntry;
    /** The data set to load into, or null for a new one. */
    public DataSet target;
    public boolean writeToFile;
    public Color color;
    public RenderMode renderMode = RenderMode.STANDARD;
    public Path dataSourcePath;
    /** The most objects to read. */
    public int maxCount = Integer.MAX_VALUE;
    public boolean printOnDemand;
    public File archiveFile;
    public Map<String, List<ZipEntryPath>> zipIndex;
}
