package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/** A stream of the program's binary archives, read value by value. */
public class Buffer extends DataInputStream {
    public Buffer(InputStream in) {
        super(in);
    }
}
