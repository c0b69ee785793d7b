package core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;

import unnamed.AppConfig;
import unnamed.AppContext3;
import unnamed.Document3;
import unnamed.Log;
import unnamed.Messages2;
import unnamed.NodeOptions;
import unnamed.Status;
import unnamed.Variant;
import unnamed.Workspace;

/**
 * The publishing state: the demo presets in force, the view variant the scans were built in, the sizes of the matches
 * the last build found, and whether the running build was asked to stop; it starts the program's tasks. It builds
 * the open document's project: its files and a description of it copied into the build folder, which is kept for
 * publishing until the next build unless the cache is not to be kept.
 */
public final class Config {

    private static final Config instance = new Config();

    /** Whether a build's offset is fixed, so that the offset can't be edited. */
    public static boolean offsetLocked;

    private final List<Float> matchSizes = new ArrayList<>();
    private Variant variant = Variant.ORIG;
    private boolean advanced;
    private volatile boolean cancelRequested;
    private final Path outputDir = Paths.get(System.getProperty("java.io.tmpdir"), "publish-build");
    private Project activeProject;
    private Document3 activeDocument;
    private volatile boolean building;
    private boolean keepCache = true;
    private Path publishDir;
    private CompletableFuture<Status> currentBuild = CompletableFuture.completedFuture(Status.SKIPPED);

    private Config() {
    }

    public static Config getInstance() {
        return instance;
    }

    /** Whether the presets are applied with the advanced options. */
    public boolean isAdvanced() {
        return advanced;
    }

    public Variant getVariant() {
        return variant;
    }

    /** What a build in {@code variant} gives, in the user's language; null for none. */
    public static String describe(Variant variant) {
        return variant == null ? null : Messages2.get(variant.name());
    }

    /** The sizes among {@code sizes} (the last build's where null) of at least {@code minSize}. */
    public List<Float> getMatches(List<Float> sizes, float minSize) {
        List<Float> matches = new ArrayList<>();
        for (Float size : sizes == null ? matchSizes : sizes) {
            if (size >= minSize) {
                matches.add(size);
            }
        }
        return matches;
    }

    /** Puts {@code preset} in force for its mode, with the advanced options where {@code advanced}. */
    public void applyPreset(Preset preset, boolean advanced) {
        this.advanced = advanced;
        AppConfig.getInstance().setPreset(preset.getMode(), preset);
    }

    /** Readies a new apply: a stop asked of an earlier build no longer holds. */
    public void prepareApply() {
        cancelRequested = false;
    }

    public void requestCancel() {
        cancelRequested = true;
    }

    public boolean isCancelRequested() {
        return cancelRequested;
    }

    /** A task named {@code title}, started; it reports to the program's log. */
    public NodeOptions startTask(String title) {
        NodeOptions task = new NodeOptions(title, 0f);
        task.setStatus("started");
        return task;
    }

    public static Config instance() {
        return getInstance();
    }

    /** The project of the open document (named as it, else as its folder), made anew when another document is open. */
    public Project getActiveProject() {
        Document3 document = AppContext3.getInstance().getDocument();
        if (activeProject == null || document != activeDocument) {
            activeDocument = document;
            Path folder = document == null ? null : document.getRootPath();
            List<Path> files = new ArrayList<>();
            if (folder != null && Files.isDirectory(folder)) {
                try (Stream<Path> list = Files.list(folder)) {
                    list.filter(Files::isRegularFile).sorted().forEach(files::add);
                } catch (IOException e) {
                    Log.logger.error(Log.stackTrace(e));
                }
            }
            String name = document == null ? null : document.getName();
            if (name == null) {
                name = folder == null || folder.getFileName() == null ? "" : folder.getFileName().toString();
            }
            activeProject = new Project(name, files);
        }
        return activeProject;
    }

    /** The files a build of the active project copies. */
    public Set<Path> getBuildItems() {
        return new LinkedHashSet<>(getActiveProject().getContents());
    }

    /**
     * Builds the active project into the build folder: its files, then "project.properties" with its name,
     * description, date, level and demo mode; SKIPPED when the build was asked to stop.
     */
    public CompletableFuture<Status> build(Object options) {
        Project project = getActiveProject();
        prepareApply();
        building = true;
        currentBuild = CompletableFuture.supplyAsync(() -> {
            try {
                clearBuild();
                Files.createDirectories(outputDir);
                for (Path file : project.getContents()) {
                    if (isCancelRequested()) {
                        return Status.SKIPPED;
                    }
                    Files.copy(file, outputDir.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
                Properties description = new Properties();
                description.setProperty("name", project.getName());
                description.setProperty("description", project.getDescription());
                description.setProperty("date", String.valueOf(project.getDate()));
                description.setProperty("level", project.getLevel().name());
                description.setProperty("demoMode", project.getDemoMode().name());
                try (Writer writer = Files.newBufferedWriter(outputDir.resolve("project.properties"))) {
                    description.store(writer, null);
                }
                return Status.SUCCESS;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                building = false;
            }
        });
        return currentBuild;
    }

    public boolean isBuilding() {
        return building;
    }

    /** Asks the running build to stop. */
    public void cancelBuild() {
        requestCancel();
    }

    /** Whether the running build was asked to stop and has not yet. */
    public boolean isCancelling() {
        return building && isCancelRequested();
    }

    /** Asks the running build to stop for {@code requester} (logged where {@code log}), waiting for it where {@code wait}. */
    public void stopBuild(boolean wait, boolean log, Object requester) {
        requestCancel();
        if (log) {
            Log.logger.info("Build stopped for {}", requester);
        }
        if (wait) {
            currentBuild.exceptionally(e -> Status.SKIPPED).join();
        }
    }

    /** Deletes the build folder. */
    public void clearBuild() {
        FileUtils.deleteQuietly(outputDir.toFile());
    }

    /** The build no longer matches the project: it is deleted, unless one is running. */
    public void invalidateBuild() {
        if (!building) {
            clearBuild();
        }
    }

    /** Drops the build of {@code projects} where they hold the active one, unless it or the cache is to be kept. */
    public void discardProjects(List<Project> projects, boolean keep) {
        if (!keep && !keepCache && projects.contains(activeProject)) {
            invalidateBuild();
        }
    }

    public boolean isKeepCache() {
        return keepCache;
    }

    public void setKeepCache(boolean keepCache) {
        this.keepCache = keepCache;
    }

    /** Has the views drawn anew. */
    public void refresh() {
        Workspace.getInstance().repaintViews();
    }

    public Path getOutputDir() {
        return outputDir;
    }

    public Path getPublishDir() {
        return publishDir;
    }

    public void setPublishDir(Path publishDir) {
        this.publishDir = publishDir;
    }
}
