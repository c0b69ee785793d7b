package processing;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import geometry.Transform;
import unnamed.ItemStore;
import unnamed.ItemTitle;
import unnamed.Model;
import unnamed.Node2;
import unnamed.NodeOptions;
import unnamed.Outcome;
import unnamed.PointType;
import unnamed.ScanRecord;
import unnamed.Status;
import unnamed.TaskLog;
import imaging.DataKind;

/**
 * Stand-in for the point-cloud and panorama processing engine, which is not part of this program: a run says in
 * the task's log that the engine is not here and fails. It keeps the settings a dialog gives a task, and makes no
 * scan: a computed preview and an execution end with no result.
 */
public class Task {
    private String name;
    private Object output;
    private Path directory = Paths.get("");
    private Transform transform = new Transform();
    private PointType pointType;
    private DataKind kind;
    private boolean autoSave;
    private String description = "";
    private String outputFile = "";
    private Node2 target;
    private Status status = Status.UNKNOWN;

    private Task(String name) {
        this.name = name;
    }

    public static Task create(ItemStore store, Path target, PointType type, DataKind kind, String name,
            boolean preview, boolean keep) {
        return new Task(name);
    }

    /** A task making a scan of {@code type} named {@code name} in the folder of {@code model}. */
    public static Task create(Model model, Transform world, PointType type, DataKind kind, String name,
            boolean preview, boolean keep) {
        Task task = new Task(name);
        if (model != null && model.getLocation() != null) {
            task.directory = model.getLocation();
        }
        task.transform = new Transform(world);
        task.pointType = type;
        task.kind = kind;
        return task;
    }

    public Task withSource(Path source) {
        return this;
    }

    public Task withName(String name) {
        return this;
    }

    public Task withOverwrite(boolean overwrite) {
        return this;
    }

    public boolean run(Outcome expected, Object listener, TaskLog log, boolean wait) {
        log.add(new ItemTitle("No processing engine to process " + name));
        return false;
    }

    public Object getOutput() {
        return output;
    }

    /** Whether the engine rendered the scan: never, without it. */
    public boolean isRendered() {
        return getScan() != null;
    }

    public Path getDirectory() {
        return directory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The nodes a new scan may go under: the task's folder. */
    public List<Node2> getTargets() {
        List<Node2> targets = new ArrayList<>();
        targets.add(new Node2(directory));
        return targets;
    }

    public List<Path> getTargetPaths() {
        List<Path> paths = new ArrayList<>();
        getTargets().forEach(node -> paths.add(node.getPath(false)));
        return paths;
    }

    public Node2 getTarget() {
        return target;
    }

    /** The scan the engine made: none without it. */
    public ScanRecord getScan() {
        return null;
    }

    public DataKind getQuality() {
        return kind;
    }

    public void setDataKind(DataKind kind) {
        this.kind = kind;
    }

    public void setTransform(Transform transform) {
        this.transform = new Transform(transform);
    }

    public Transform getTransform() {
        return new Transform(transform);
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public PointType getPointType() {
        return pointType;
    }

    public void setPointType(PointType pointType) {
        this.pointType = pointType;
    }

    public Task setDescription(String description) {
        this.description = description;
        return this;
    }

    public Task setOutputFile(String outputFile) {
        this.outputFile = outputFile;
        return this;
    }

    /** Whether {@code name} can name the scan's file: not empty, without a folder unless {@code allowRecursive}. */
    public boolean isNameValid(boolean allowRecursive, String name) {
        return name != null && !name.isBlank() && (allowRecursive || !name.contains("/") && !name.contains("\\"));
    }

    public static boolean isSupportedImage(BufferedImage image) {
        return image != null && image.getWidth() > 0 && image.getHeight() > 0;
    }

    /** A preview run: without the engine it ends at once with no result. */
    public CompletableFuture<Outcome> compute() {
        return CompletableFuture.completedFuture(Outcome.of(Status.UNKNOWN));
    }

    /** The run that makes the scan: without the engine it says so in {@code options} and ends with no result. */
    public CompletableFuture<Void> execute(Outcome result, File source, Node2 target, boolean accepted,
            NodeOptions options) {
        this.target = target;
        status = Status.UNKNOWN;
        options.error("No processing engine to make " + name);
        return CompletableFuture.completedFuture(null);
    }

    public int getRunningJobs() {
        return 0;
    }

    public Status getStatus() {
        return status;
    }
}
