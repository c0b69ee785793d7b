package unnamed;

/** The settings of the open project as a document is shared: a document is named after the project. */
public class ProjectConfig extends AppConfig {

    private final Profile project;

    public ProjectConfig(Profile project) {
        this.project = project;
    }

    @Override
    public String getNameOverride() {
        return project == null || project.getName() == null ? super.getNameOverride() : project.getName();
    }
}
