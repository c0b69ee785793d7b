package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Where the new XML section of the container file {@code target} is written: the temporary file {@code name} in
 * {@code dir} (next to the target when no folder is given), which {@link Offsets#write(File, ContainerHeader)} puts
 * into the target.
 */
public class FileOutput extends FilterOutputStream {

    public FileOutput(File target, String name, String dir) throws IOException {
        super(new FileOutputStream(tempFile(target, name, dir)));
    }

    static File tempFile(File target, String name, String dir) {
        return new File(dir != null ? new File(dir) : target.getAbsoluteFile().getParentFile(), name);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
