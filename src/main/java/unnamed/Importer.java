/*
 * Finishes one import in order. It first attaches dataSet under the target entry's set, then
 * applies visibility and the transform, then records the archive bytes, materials, images and
 * textures in the set. Only after that does it notify the load callback and then after.
 * setTextures has to be called before run, or no texture map is stored. If any step throws, the
 * exception is logged and passed to errorCallback, and the later steps are skipped.
 */
package unnamed;

import geometry.Transform;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Puts an imported data set into the document: under its target entry, transformed, with the file's archive kept in
 * its attributes, its materials, images and textures recorded; then tells the load callback, or the error callback
 * on failure.
 */
public class Importer implements Runnable {
    private final DataSet dataSet;
    private final File file;
    private final FileType type;
    private final boolean attach;
    private final boolean silent;
    private final boolean visible;
    private final SceneContext scene;
    private final boolean replace;
    private final EntryHandle target;
    private final Transform transform;
    private final Consumer<DataSet> loadCallback;
    private final Consumer<Exception> errorCallback;
    private final byte[] data;
    private final boolean keepData;
    private final PropertyMap materials;
    private final PropertyMap images;
    private final Runnable after;
    private Map<Path, Path> textures;

    public Importer(DataSet dataSet, File file, FileType type, boolean attach, boolean silent, boolean visible,
            SceneContext scene, boolean replace, EntryHandle target, Transform transform,
            Consumer<DataSet> loadCallback, Consumer<Exception> errorCallback, byte[] data, boolean keepData,
            PropertyMap materials, PropertyMap images, Runnable after) {
        this.dataSet = dataSet;
        this.file = file;
        this.type = type;
        this.attach = attach;
        this.silent = silent;
        this.visible = visible;
        this.scene = scene;
        this.replace = replace;
        this.target = target;
        this.transform = transform;
        this.loadCallback = loadCallback;
        this.errorCallback = errorCallback;
        this.data = data;
        this.keepData = keepData;
        this.materials = materials;
        this.images = images;
        this.after = after;
    }

    /** The texture files of the model, each with its copy beside the archive. */
    public void setTextures(Map<Path, Path> textures) {
        this.textures = textures;
    }

    public SceneContext getScene() {
        return scene;
    }

    @Override
    public void run() {
        try {
            // Attaching needs the attach flag and a target entry that has a data set. Without
            // these, dataSet is still processed but stays where it is.
            if (attach && target != null && target.getDataSet() != null) {
                // With replace, children that have the same name go first. So reimporting a set
                // named "site" swaps out the old "site" rather than adding a second one.
                if (replace) {
                    target.getDataSet().getChildren().removeIf(c -> dataSet.getName().equals(c.getName()));
                }
                target.getDataSet().add(dataSet);
                dataSet.setDocument(target.getDocument());
            }
            dataSet.visit(set -> {
                // The flag is ANDed in: a set that is already hidden stays hidden, and visible =
                // false hides every set in the tree.
                set.setVisible(set.isVisible() && visible);
                if (transform != null) {
                    set.getObjects().forEach(o -> o.applyTransform(transform));
                }
            });
            if (keepData) {
                // Existing attributes are reused, keeping their path and role. Otherwise new ones
                // are built from the file and the role for its type. In both cases the bytes are
                // then overwritten.
                DataSetAttributes attributes = dataSet.getAttributes() != null ? dataSet.getAttributes()
                        : new DataSetAttributes(file.toPath(), FileRole.fromType(type));
                attributes.data = data;
                dataSet.setAttributes(attributes);
            }
            // These keys are written on every run, replacing any earlier values under them.
            dataSet.getValues().put("materials", materials);
            dataSet.getValues().put("images", images);
            if (textures != null) {
                PropertyMap textureFiles = new PropertyMap();
                // Each texture source path maps to its copy, with both stored as strings.
                textures.forEach((source, copy) -> textureFiles.put(source.toString(), copy.toString()));
                dataSet.getValues().put("textures", textureFiles);
            }
            // silent only suppresses this log line. The callbacks still run.
            if (!silent) {
                Log.logger.info("Imported " + file + " as " + dataSet.getName());
            }
            // An exception thrown by loadCallback is caught below, so errorCallback can fire after
            // loadCallback has already run, and after is then skipped.
            if (loadCallback != null) {
                loadCallback.accept(dataSet);
            }
            if (after != null) {
                after.run();
            }
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            if (errorCallback != null) {
                errorCallback.accept(e);
            }
        }
    }
}
