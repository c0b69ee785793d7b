package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the logical bytes of a paged container file: each page of {@code pageSize} bytes ends in a 4-byte
 * checksum, which is skipped. Offsets given to {@link #seek(long)} are physical.
 */
public class SeekableInput implements Closeable {
    private final InputStream in;
    private final int pageSize;
    private long physical;

    public SeekableInput(InputStream in, int pageSize) {
        this.in = in;
        this.pageSize = pageSize;
    }

    /** Moves forward to the physical offset {@code offset}. */
    public void seek(long offset) throws IOException {
        if (offset < physical) {
            throw new IOException("Can't seek back from " + physical + " to " + offset);
        }
        skip(offset - physical);
    }

    /** Fills {@code buffer} with the next logical bytes; returns their count. */
    public int read(byte[] buffer) throws IOException {
        int done = 0;
        while (done < buffer.length) {
            int inPage = (int) (physical % pageSize);
            int left = pageSize - 4 - inPage;
            if (left <= 0) {
                skip(pageSize - inPage);
                continue;
            }
            int n = in.read(buffer, done, Math.min(left, buffer.length - done));
            if (n < 0) {
                throw new EOFException();
            }
            done += n;
            physical += n;
        }
        return done;
    }

    private void skip(long count) throws IOException {
        while (count > 0) {
            long n = in.skip(count);
            if (n <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                n = 1;
            }
            count -= n;
            physical += n;
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
