package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads one entry of a project archive as {@link Encoder} wrote it: past its heading and placeholder to its values. */
public class DataReader extends Buffer {
    public DataReader(InputStream in) throws IOException {
        super(in);
        readUTF();
        readUTF();
    }
}
