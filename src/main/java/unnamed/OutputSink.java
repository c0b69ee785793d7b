package unnamed;

import cadex.Base_ProgressStatus;
import cadex.Base_Reader;
import cadex.ModelData_Appearance;
import cadex.ModelData_Model;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_Representation;
import cadex.ModelData_SceneGraphElement;
import cadex.ModelData_Transformation;

import geometry.Transform;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.util.Pair;

import org.apache.commons.io.FilenameUtils;

/**
 * Converts a CAD model into the program's archive: reads the file with the SDK reader registered for its extension,
 * walks the model's assemblies, instances and parts, and writes each assembly as a chapter and each part's mesh,
 * transformed into place, as a scene object of its assembly.
 */
public class OutputSink {
    private static final Map<String, Class<? extends Base_Reader>> readers = new HashMap<>();

    /** Told the progress of the conversion, from 0 to 1. */
    Consumer<Float> progressCallback;

    private final String source;
    private final ImportedFile importedFile;
    private final ModelData_Model model;
    private final Document3 document;
    private final List<PropertyMap> chapters = new ArrayList<>();
    private final List<SceneObject> objects = new ArrayList<>();
    private final Map<Path, Path> textures = new LinkedHashMap<>();
    private Pair<Path, Boolean> temporaryContentDirectory;
    private File outputFile;
    private SceneVisitor visitor;
    private boolean saveAttributes = true;
    private boolean modified;
    private int partIndex;
    /** The meshing precision: the largest distance of a mesh from the exact surface, in model units. */
    private final double linearDeflection = 0.1;
    /** The meshing precision: the largest angle between neighbouring mesh faces, in radians. */
    private final double angularDeflection = 0.5;

    public OutputSink(String source, ImportedFile importedFile, ModelData_Model model, Document3 document) {
        this.source = source;
        this.importedFile = importedFile;
        this.model = model;
        this.document = document;
        this.progressCallback = progress -> Log.logger.debug("{}: {}%", source, Math.round(progress * 100));
    }

    /** Makes files with the extension read by the SDK reader class. */
    public static void register(String extension, Class<? extends Base_Reader> readerClass) {
        readers.put(extension.toLowerCase(), readerClass);
    }

    /** The colour of the element's appearance, or null. */
    public static Color colorOf(ModelData_SceneGraphElement element) {
        ModelData_Appearance appearance = element.Appearance();
        return appearance != null ? appearance.Color() : null;
    }

    /**
     * Reads the file into the model and writes the archive; false (logged) when no reader is registered for its
     * extension or the file can't be read.
     */
    public boolean convert(String fileName, ModelData_Model model, boolean simplifyTopology,
            boolean saveSTEP214Attributes, ImportedFile file) {
        Class<? extends Base_Reader> readerClass = readers.get(FilenameUtils.getExtension(fileName).toLowerCase());
        if (readerClass == null) {
            Log.logger.error("No reader is registered for " + fileName);
            return false;
        }
        try {
            Base_Reader reader = readerClass.getDeclaredConstructor().newInstance();
            Base_ProgressStatus status = new Base_ProgressStatus();
            status.Register(new ProgressLogger(this, fileName));
            if (!reader.ReadFile(source, status) || !reader.Transfer(model)) {
                Log.logger.error("Cannot read " + source);
                return false;
            }
            Path directory = Files.createTempDirectory("model");
            temporaryContentDirectory = new Pair<>(directory, true);
            saveAttributes = saveSTEP214Attributes;
            visitor = new SceneVisitor(this);
            model.Accept(visitor);
            for (Path texture : visitor.appearancePaths.values()) {
                if (textures.containsKey(texture)) {
                    continue;
                }
                Path copy = directory.resolve("textures").resolve(texture.getFileName());
                if (Files.exists(copy)) {
                    copy = directory.resolve("textures").resolve(String.valueOf(textures.size()))
                            .resolve(texture.getFileName());
                }
                Files.createDirectories(copy.getParent());
                Files.copy(texture, copy);
                textures.put(texture, copy);
            }
            outputFile = directory.resolve(getOutputName() + FileType.MSZ.getExtension()).toFile();
            write(fileName, simplifyTopology);
            progressCallback.accept(1f);
            return true;
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** Converts the file and reads the archive back into a data set, telling the progress; null on failure. */
    public DataSet export(File exportPath, ModelData_Model model, boolean simplifyTopology,
            boolean saveSTEP214Attributes, ImportedFile file, NodeOptions progress) {
        progressCallback = value -> progress.accept(value * 0.5f, exportPath.getName());
        if (!convert(file.getFile().getName(), model, simplifyTopology, saveSTEP214Attributes, file)) {
            return null;
        }
        try (Buffer in = new Buffer(new FileInputStream(outputFile))) {
            ArchiveLoader loader = new ArchiveLoader(Workspace.current(), document);
            LoaderOptions options = new LoaderOptions();
            options.entryHandle = file.getEntryHandle() != null ? file.getEntryHandle()
                    : EntryHandle.create(null, null, Workspace.current(), getOutputName(), null, null, null, false, false);
            loader.setOptions(options);
            DataSet dataSet = loader.load(in);
            progress.accept(0.5f, exportPath.getName());
            return dataSet;
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    private void write(String fileName, boolean simplifyTopology) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)))) {
            PropertyMap header = new PropertyMap();
            header.put("name", getOutputName());
            header.put("source", fileName);
            header.put("simplified", simplifyTopology);
            header.put("linearDeflection", linearDeflection);
            header.put("angularDeflection", angularDeflection);
            Strings.writeHeader(out, header);
            out.writeInt(chapters.size());
            for (PropertyMap chapter : chapters) {
                chapter.write(out);
            }
            out.writeBoolean(true);
            out.writeInt(objects.size());
            for (SceneObject object : objects) {
                object.write(out);
            }
        }
    }

    /** Adds a chapter for an assembly of the model, under the assembly it lies in. */
    void addChapter(Assembly assembly, Assembly parent) {
        PropertyMap chapter = new PropertyMap();
        chapter.put("id", (int) assembly.getId());
        chapter.put("name", assembly.getName());
        if (parent != null) {
            chapter.put("parent", (int) parent.getId());
        }
        if (assembly.getColor() != null) {
            chapter.put("color", assembly.getColor().getRGB());
        }
        chapters.add(chapter);
    }

    /**
     * Adds a part's geometry, transformed into place, as a mesh object of the current assembly, named and coloured
     * from the model. A part with no mesh is left out, and the data then differs from the model.
     */
    public void add(ModelData_Representation representation, ModelData_Transformation transformation,
            ModelData_Appearance appearance) {
        if (!(representation instanceof ModelData_PolyRepresentation poly)) {
            Log.logger.warn("Part " + partIndex + " has no mesh and is left out");
            modified = true;
            return;
        }
        float[] coordinates = poly.Coordinates().clone();
        new Transform(transformation.Values()).apply(coordinates);
        SceneObject object = new SceneObject(SceneObject.MESH, 0, partIndex, null, new PropertyMap(), coordinates,
                poly.Triangles().clone());
        if (appearance != null) {
            object.setColor(appearance.Color(), false, false);
        }
        visitor.applyProperties(object, partIndex);
        if (!saveAttributes) {
            object.getProperties().clear();
        }
        if (object.getColor() != null) {
            object.setProperty("color", object.getColor().getRGB(), false);
        }
        objects.add(object);
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public String getOutputDir() {
        return temporaryContentDirectory != null ? temporaryContentDirectory.getKey().toString() : null;
    }

    public String getOutputName() {
        return FilenameUtils.getBaseName(source);
    }

    public File getOutputFile() {
        return outputFile;
    }

    public boolean isModified() {
        return modified;
    }

    public double getLinearDeflection() {
        return linearDeflection;
    }

    public double getAngularDeflection() {
        return angularDeflection;
    }

    /** The texture files of the model, each with its copy beside the archive. */
    public Map<Path, Path> getTextures() {
        return textures;
    }

    /** The folder the archive and textures are written to, and whether it was made for them (to delete after). */
    public Pair<Path, Boolean> getTemporaryContentDirectory() {
        return temporaryContentDirectory;
    }

    public ImportedFile getImportedFile() {
        return importedFile;
    }

    public ModelData_Model getModel() {
        return model;
    }

    /** Walks the model for the sink: every assembly becomes a chapter, starting from one for the whole model. */
    static final class SceneVisitor extends AbstractSceneVisitor {
        private final OutputSink sink;

        SceneVisitor(OutputSink sink) {
            super(sink, SceneContext.current());
            this.sink = sink;
            transformStack.push(new ModelData_Transformation());
            createAppearance(sink.getOutputName(), Palette.DEFAULT_COLOR);
        }

        @Override
        protected boolean shouldProcess() {
            return true;
        }

        @Override
        protected void beginAssembly(String assemblyName, Color color) {
            createAppearance(assemblyName, color);
        }

        @Override
        protected void pushAppearance(AppearanceEntry entry) {
            sink.addChapter(entry.getKey(), materialStack.isEmpty() ? null : materialStack.peek().getKey());
            materialStack.push(entry);
        }
    }
}
