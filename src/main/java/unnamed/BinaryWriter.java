package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes numbers and texts to a binary file (big-endian, texts in modified UTF-8). */
public class BinaryWriter extends DataOutputStream {

    public BinaryWriter(File file) throws IOException {
        super(new BufferedOutputStream(new FileOutputStream(file)));
    }
}
