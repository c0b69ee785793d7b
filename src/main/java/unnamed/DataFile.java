package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the records of one binary section of a container file. The section starts with a header (section id 1,
 * its logical length, the physical offset of its first data packet); the packets follow one another, each holding
 * a buffer per field, and one {@link ChunkedDoubleReader} per field reads that field's values across them.
 */
public class DataFile {
    final File file;
    final Schema schema;
    final int blockSize;

    /** The number of records read so far. */
    long position;
    long recordsRead;

    private final long end;
    private final long dataStart;
    private final List<ChunkFile> packets = new ArrayList<>();
    private final ChunkedDoubleReader[] readers;

    public DataFile(File file, Schema schema, int blockSize) throws IOException {
        this.file = file;
        this.schema = schema;
        this.blockSize = blockSize;
        byte[] header = new byte[32];
        try (SeekableInput in = new SeekableInput(new FileInputStream(file), blockSize)) {
            in.seek(schema.offset);
            in.read(header);
        }
        ByteBuffer bb = ByteBuffer.wrap(header).order(Config2.byteOrder);
        if (bb.get(0) != 1) {
            throw new IOException("No binary section at " + schema.offset + " in " + file);
        }
        end = Offsets.nextOffset(schema.offset, (int) bb.getLong(8), blockSize);
        dataStart = bb.getLong(16);
        readers = new ChunkedDoubleReader[schema.fieldCount()];
        for (int i = 0; i < readers.length; i++) {
            readers[i] = new ChunkedDoubleReader(this, i, schema.decoders.get(i));
        }
    }

    /** The data packet {@code seq} of the section, or null past its last one. */
    ChunkFile getChunkFile(int seq) throws IOException {
        while (packets.size() <= seq) {
            long next = packets.isEmpty() ? dataStart : packets.get(packets.size() - 1).cursorOffset;
            // Index and empty packets (type 0 and 2) lie between the data packets: step over them.
            byte[] header = new byte[4];
            while (next < end) {
                try (SeekableInput in = new SeekableInput(new FileInputStream(file), blockSize)) {
                    in.seek(next);
                    in.read(header);
                }
                if (header[0] == 1) {
                    break;
                }
                next = Offsets.nextOffset(next, Short.toUnsignedInt(ByteBuffer.wrap(header).order(Config2.byteOrder)
                        .getShort(2)) + 1, blockSize);
            }
            if (next >= end) {
                return null;
            }
            packets.add(new ChunkFile(this, next));
        }
        return packets.get(seq);
    }

    public boolean hasNext() {
        return position < schema.count;
    }

    public boolean hasMore() {
        return hasNext();
    }

    /** The next record. */
    public Record next() throws IOException {
        Number[] values = new Number[readers.length];
        for (int i = 0; i < readers.length; i++) {
            values[i] = readers[i].nextNumber();
        }
        position++;
        recordsRead++;
        return new Record(schema, values);
    }

    /** The next {@code size} records, fewer at the end. */
    public Sample readBlock(int size) throws IOException {
        return readSample(new Sample(schema, (int) Math.min(size, schema.count - position)));
    }

    /** Fills {@code sample} with the next records, as many as it holds or as are left. */
    public Sample readSample(Sample sample) throws IOException {
        int n = (int) Math.min(sample.capacity(), schema.count - position);
        for (int i = 0; i < readers.length; i++) {
            if (readers[i].readDoubles(sample.values[i], 0, n) < n) {
                throw new IOException("The data of " + file + " ends before record " + (position + n));
            }
        }
        sample.length = n;
        position += n;
        recordsRead += n;
        return sample;
    }
}
