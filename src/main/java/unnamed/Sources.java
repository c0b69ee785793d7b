package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Where imported data is read from. */
public final class Sources {

    private Sources() {
    }

    /** A source whose data is read as a stream, opened afresh on each call. */
    public interface StreamSource {
        InputStream open() throws IOException;
    }
}
