package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Reads and writes the program's archive (.msz): a marked header of properties, then its contents. */
public final class Strings {
    /** The first text of every archive. */
    public static final String MAGIC = "MSZ";
    public static final int VERSION = 1;

    private Strings() {
    }

    public static void writeHeader(DataOutputStream out, PropertyMap header) throws IOException {
        out.writeUTF(MAGIC);
        out.writeInt(VERSION);
        header.write(out);
    }

    /** The header's properties, or null (reported) when the stream holds no archive of a known version. */
    public static PropertyMap readHeader(Buffer in, LoaderOptions observer) {
        try {
            if (!MAGIC.equals(in.readUTF()) || in.readInt() > VERSION) {
                observer.report(Severity.ERROR, "Not an archive of a known version");
                return null;
            }
            return PropertyMap.read(in);
        } catch (IOException e) {
            observer.error(e);
            return null;
        }
    }

    /**
     * The data set as an archive in its labelled form: a header naming the set and its deflections, then the set
     * with its objects and child sets when asked, and its attributes' label when asked.
     */
    public static byte[] serialize(DataSet dataSet, boolean withObjects, boolean withChildren, boolean withLabel,
            double linearDeflection, double angularDeflection) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            PropertyMap header = new PropertyMap();
            header.put("name", dataSet.getName());
            header.put("linearDeflection", linearDeflection);
            header.put("angularDeflection", angularDeflection);
            if (withLabel && dataSet.getAttributes() != null) {
                header.put("label", dataSet.getAttributes().label);
            }
            writeHeader(out, header);
            dataSet.write(out, withObjects, withChildren);
        }
        return bytes.toByteArray();
    }

    /** Saves the data set as an archive named after it in {@code folder}. */
    public static File save(DataSet dataSet, File folder) throws IOException {
        Files.createDirectories(folder.toPath());
        File file = new File(folder, dataSet.getName() + FileType.MSZ.getExtension());
        Files.write(file.toPath(), serialize(dataSet, true, true, true, 0, 0));
        return file;
    }
}
