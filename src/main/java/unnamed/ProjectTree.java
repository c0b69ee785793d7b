package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonWriter;
import javax.swing.UIManager;

/**
 * The tree of the items in a project's folder. The tree tables bound to it show its tree anew when it is loaded
 * from another folder.
 */
public class ProjectTree {
	private static final Map<Project, ProjectTree> trees = new WeakHashMap<>();
	private final List<TreeTable> tables = new ArrayList<>();
	private Path directory;
	private ProjectNode root;

	public ProjectTree(Path directory) {
		load(directory);
	}

	/** The tree of {@code project}, read from its folder when first asked for. */
	public static synchronized ProjectTree of(Project project) {
		return trees.computeIfAbsent(project, p -> new ProjectTree(Paths.get(p.getDirectory())));
	}

	/** Reads the tree of {@code directory}, hidden files left out, and shows it in the bound tables. */
	public void load(Path directory) {
		this.directory = directory;
		root = build(directory);
		for (TreeTable table : tables) {
			((ProjectTreeModel) table.getTreeTableModel()).setRoot(root);
		}
	}

	private ProjectNode build(Path path) {
		boolean folder = Files.isDirectory(path);
		Path name = path.getFileName();
		ProjectNode node = new ProjectNode(new Result(name == null ? path.toString() : name.toString(),
				directory.relativize(path), UIManager.getIcon(folder ? "FileView.directoryIcon" : "FileView.fileIcon")));
		if (folder) {
			try (Stream<Path> children = Files.list(path)) {
				children.filter(child -> !child.getFileName().toString().startsWith(".")).sorted()
						.forEach(child -> node.add(build(child)));
			} catch (IOException e) {
				Log.logger.warn("{}: {}", path, e.toString());
			}
		}
		return node;
	}

	public Path getDirectory() {
		return directory;
	}

	public ProjectNode getTreeRoot() {
		return root;
	}

	/** The item of path {@code relativePath} in the project; the root's item where no node has that path. */
	public Result lookup(String relativePath) {
		for (ProjectNode node : getNodes()) {
			if (node.getResult().getRelativePath().toString().equals(relativePath)) {
				return node.getResult();
			}
		}
		return root.getResult();
	}

	public void bindTable(TreeTable table) {
		tables.add(table);
	}

	/** Writes the project's folder and the paths of its favourite items. */
	public void write(JsonWriter writer) {
		JsonArrayBuilder favorites = Json.createArrayBuilder();
		for (ProjectNode node : getNodes()) {
			if (node.getResult().isFavorite()) {
				favorites.add(node.getResult().getRelativePath().toString());
			}
		}
		writer.writeObject(Json.createObjectBuilder().add("directory", directory.toString())
				.add("favorites", favorites).build());
	}

	/** The nodes of the tree, depth first. */
	public List<ProjectNode> getNodes() {
		List<ProjectNode> nodes = new ArrayList<>();
		collect(root, nodes);
		return nodes;
	}

	private static void collect(ProjectNode node, List<ProjectNode> nodes) {
		nodes.add(node);
		for (int i = 0; i < node.getChildCount(); i++) {
			collect((ProjectNode) node.getChildAt(i), nodes);
		}
	}
}
