package unnamed;

import java.io.File;
import java.io.FileInputStream;

/**
 * The document file formats, each known by its extension: the name in lower case after a dot. The program's own
 * archives are import formats: MSZ and VSZ archives are read by the archive loader, MSZ2 projects by the project
 * loader; the program holds no reader for RVM and OBJ files.
 */
public enum FileType implements DataSource, ImportFormat {
    MSZ,
    MSZ2,
    VSZ,
    RVM,
    OBJ;

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String[] getExtensions() {
        return new String[] { getExtension() };
    }

    @Override
    public boolean accepts(File file) {
        return file.getName().toLowerCase().endsWith(getExtension());
    }

    @Override
    public DataSet load(ImportedFile file) {
        if (this == MSZ2) {
            return new ProjectLoader(file).load();
        }
        if (this == RVM || this == OBJ) {
            Log.warn("No reader for {}", file.getFile());
            return null;
        }
        EntryHandle entry = file.getEntryHandle();
        try (Buffer in = new Buffer(new FileInputStream(file.getFile()))) {
            ArchiveLoader loader = new ArchiveLoader(file.getWorkspace(), entry != null ? entry.getDocument() : null);
            LoaderOptions options = new LoaderOptions();
            options.silent = file.isSilent();
            options.entryHandle = entry;
            loader.setOptions(options);
            return loader.load(in);
        } catch (Exception e) {
            Log.error(e, "Can't read {}", file.getFile());
            return null;
        }
    }

    /** True when the descriptor's extension is this format's. */
    public boolean matches(Descriptor descriptor) {
        return descriptor != null && ("." + name()).equalsIgnoreCase(descriptor.getExtension());
    }

    /** The code a format is stored under: its name in lower case. */
    public record Code(String value) {
    }

    public Code getCode() {
        return new Code(name().toLowerCase());
    }

    /** The extension, with its dot. */
    public String getExtension() {
        return "." + name().toLowerCase();
    }

    /** The file name for a document called {@code name}; an extension {@code name} has is replaced when asked. */
    public String toFileName(String name, boolean replaceExtension) {
        int dot = name.lastIndexOf('.');
        if (replaceExtension && dot > 0) {
            name = name.substring(0, dot);
        }
        return name + getExtension();
    }

    /** The type of the file the data set was read from, by its name, or null. */
    public static FileType forDataSet(DataSet dataSet) {
        if (dataSet == null || dataSet.getName() == null) {
            return null;
        }
        for (FileType type : values()) {
            if (dataSet.getName().toLowerCase().endsWith(type.getExtension())) {
                return type;
            }
        }
        return null;
    }
}
