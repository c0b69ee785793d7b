package unnamed;

import geometry.Transform;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/** A named set of scene objects, with child sets, as loaded from a file. */
public class DataSet {
    private String name;
    private PropertyMap properties = new PropertyMap();
    private final List<SceneObject> objects = new ArrayList<>();
    private final List<DataSet> children = new ArrayList<>();
    private Color color;
    private boolean visible = true;
    private BaseSceneLoader loader;
    private Document3 document;
    private DataSetAttributes attributes;

    public DataSet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PropertyMap getProperties() {
        return properties;
    }

    public void setProperties(PropertyMap properties) {
        this.properties = properties;
    }

    public List<SceneObject> getObjects() {
        return objects;
    }

    public List<DataSet> getChildren() {
        return children;
    }

    public void addChild(DataSet child) {
        children.add(child);
    }

    public void add(SceneObject object) {
        objects.add(object);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** True when the set holds only meshes (its geometry was simplified to triangles). */
    public boolean isSimplified() {
        return objects.stream().allMatch(o -> o.getType() == SceneObject.MESH);
    }

    /** This set and all below it, depth first. */
    public void visit(Consumer<DataSet> visitor) {
        visitor.accept(this);
        for (DataSet child : children) {
            child.visit(visitor);
        }
    }

    public BaseSceneLoader getLoader() {
        return loader;
    }

    public void setLoader(BaseSceneLoader loader) {
        this.loader = loader;
    }

    public Document3 getDocument() {
        return document;
    }

    public void setDocument(Document3 document) {
        this.document = document;
    }

    public DataSetAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(DataSetAttributes attributes) {
        this.attributes = attributes;
    }

    /** Reads the properties of one chapter of an archive. */
    public static PropertyMap readChapter(Buffer in, String heading, String geometry) throws IOException {
        return PropertyMap.read(in);
    }

    /**
     * Reads a data set written by {@link #write}: its name, properties, objects and child sets. The objects are
     * transformed, counted by type and added to the set, or handed to the document's importer when printing on
     * demand; at most {@code maxCount} objects are read, invalid ones are counted as failed.
     */
    public static DataSet read(Buffer in, String heading, String geometry, DataSet target, String rootName, Object data,
            Color color, EntryHandle entry, boolean printOnDemand, boolean writeToFile, boolean useArbitraryFile,
            Path archiveSource, Transform transform, RenderMode renderMode, File dataSourceFile,
            Map<String, List<ZipEntryPath>> zipIndex, LoaderOptions observer, String[] columns, long[] timings,
            PropertyMap typeCounts, AtomicInteger processed, AtomicInteger failed, SliderCounter counter)
            throws IOException {
        String name = in.readUTF();
        DataSet dataSet = target != null ? target : new DataSet(rootName != null ? rootName : name);
        dataSet.getProperties().putAll(PropertyMap.read(in));
        if (color != null) {
            dataSet.setColor(color);
        }
        Document3 document = entry != null ? entry.getDocument() : null;
        dataSet.setDocument(document);
        for (int i = 0, n = in.readInt(); i < n; i++) {
            long start = System.nanoTime();
            SceneObject object = SceneObjectReader.read(in, document, heading, geometry, archiveSource);
            counter.increment();
            if (!object.isValid()) {
                observer.report(new Message("Invalid object {0}", object.getName()));
                failed.incrementAndGet();
                continue;
            }
            if (transform != null) {
                object.applyTransform(transform);
            }
            processed.incrementAndGet();
            if (printOnDemand && document != null && document.getImporter() != null) {
                document.getImporter().importObject(object, entry, renderMode, writeToFile, (int) object.getIndex(),
                        dataSourceFile, zipIndex);
            } else {
                dataSet.add(object);
            }
            object.finish();
            typeCounts.put(object.getType(), typeCounts.getInt(object.getType(), 0) + 1);
            if (timings != null) {
                timings[0] += System.nanoTime() - start;
            }
        }
        for (int i = 0, n = in.readInt(); i < n; i++) {
            dataSet.addChild(read(in, heading, geometry, null, null, data, color, entry, printOnDemand, writeToFile,
                    useArbitraryFile, archiveSource, transform, renderMode, dataSourceFile, zipIndex, observer, columns,
                    timings, typeCounts, processed, failed, counter));
        }
        return dataSet;
    }

    /** Writes the set in the form {@link #read} reads; objects and child sets only when asked. */
    public void write(DataOutputStream out, boolean withObjects, boolean withChildren) throws IOException {
        out.writeUTF(name == null ? "" : name);
        properties.write(out);
        out.writeInt(withObjects ? objects.size() : 0);
        if (withObjects) {
            for (SceneObject object : objects) {
                object.write(out);
            }
        }
        out.writeInt(withChildren ? children.size() : 0);
        if (withChildren) {
            for (DataSet child : children) {
                child.write(out, withObjects, true);
            }
        }
    }
}
