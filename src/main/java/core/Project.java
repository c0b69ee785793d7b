package core;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;

/**
 * A project to publish: its name, description, date, feature level and demo mode, the files it holds, its
 * publishing state and the folder it was last published to.
 */
public class Project {
    private final List<Path> contents;
    private String name;
    private String description = "";
    private Date date = new Date();
    private FeatureType level = FeatureType.BASIC;
    private DemoMode demoMode = DemoMode.DISABLED;
    private ProjectState state = ProjectState.DESIGN;
    private Path publishDir;
    private int updates;
    private String snapshot;

    public Project(String name, List<Path> contents) {
        this.name = name;
        this.contents = contents;
    }

    /** Starts an edit: what the project is now is what {@link #isChanged} compares with. */
    public void beginUpdate() {
        if (updates++ == 0) {
            snapshot = describe();
        }
    }

    public void endUpdate() {
        if (updates > 0) {
            updates--;
        }
    }

    /** Whether the name, description, date, level or demo mode differ from the last edit's start or build. */
    public boolean isChanged() {
        return snapshot != null && !snapshot.equals(describe());
    }

    /** The project was built as it is now. */
    public void markBuilt() {
        snapshot = describe();
    }

    private String describe() {
        return String.join("\n", name, description, String.valueOf(date), String.valueOf(level), String.valueOf(demoMode));
    }

    public List<Path> getContents() {
        return contents;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public FeatureType getLevel() {
        return level;
    }

    public void setLevel(FeatureType level) {
        this.level = level;
    }

    public DemoMode getDemoMode() {
        return demoMode;
    }

    public void setDemoMode(DemoMode demoMode) {
        this.demoMode = demoMode;
    }

    public ProjectState getState() {
        return state;
    }

    public void setState(ProjectState state) {
        this.state = state;
    }

    public Path getPublishDir() {
        return publishDir;
    }

    public void setPublishDir(Path publishDir) {
        this.publishDir = publishDir;
    }
}
