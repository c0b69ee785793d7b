package unnamed;

import java.nio.file.Path;

/** The project's import settings: the folder files are imported from, which is the subscription folder. */
public class ProjectInfo {

    public Path getImportPath() {
        return AppConfig.getInstance().getSubscriptionDir();
    }

    public void setImportPath(Path folder) {
        AppConfig.getInstance().setSubscriptionDir(folder);
    }

    /** The origin the project's own files have: the import folder. */
    public String getSourcePath() {
        return getImportPath().toString();
    }
}
