package unnamed;

import java.util.List;

import javax.json.JsonWriter;

/** The project the program works on; the tree of the items in its folder is its {@link ProjectTree}. */
public interface Project {

    String getName();

    /** The project's folder. */
    String getDirectory();

    /** The item of path {@code relativePath} in the project, or null. */
    default Result lookup(String relativePath) {
        return ProjectTree.of(this).lookup(relativePath);
    }

    default ProjectNode getTreeRoot() {
        return ProjectTree.of(this).getTreeRoot();
    }

    /** Lets {@code table} show the project's tree anew whenever it is loaded. */
    default void bindTable(TreeTable table) {
        ProjectTree.of(this).bindTable(table);
    }

    /** Writes the project's folder and the paths of its favourite items. */
    default void write(JsonWriter writer) {
        ProjectTree.of(this).write(writer);
    }

    /** The nodes of the project's tree, depth first. */
    default List<ProjectNode> getNodes() {
        return ProjectTree.of(this).getNodes();
    }
}
