/*
 * Keeps a project model and a list of chosen nodes; getNodes returns that list itself, so callers
 * add and remove nodes through it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The nodes chosen in a project model. */
public class NodeSelection {
    private final ProjectModel model;
    private final List<ImportOptions> nodes = new ArrayList<>();

    public NodeSelection(ProjectModel model) {
        this.model = model;
    }

    public ProjectModel getModel() {
        return model;
    }

    public List<ImportOptions> getNodes() {
        return nodes;
    }
}
