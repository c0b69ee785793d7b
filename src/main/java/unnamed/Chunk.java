package unnamed;

import java.nio.ByteBuffer;

/** The values of one field in one data packet, read one after the other by {@link #get()}. */
public class Chunk {
    /** The number of values. */
    public final int size;

    private final FieldDecoder field;
    private final ByteBuffer floats;
    private final int width;
    private final byte[] bits;
    private long bitPos;

    /** Floats of {@code width} bytes each. */
    Chunk(FieldDecoder field, ByteBuffer data, int width) {
        this.field = field;
        this.floats = data;
        this.width = width;
        this.bits = null;
        size = data.remaining() / width;
    }

    /** Bit-packed integers, after the bits that {@code previous} left unread. */
    Chunk(FieldDecoder field, ByteBuffer data, Chunk previous) {
        this.field = field;
        this.floats = null;
        this.width = field.bits();
        int carried = 0;
        byte[] rest = new byte[0];
        if (previous != null && previous.bits != null) {
            int from = (int) (previous.bitPos / 8);
            rest = java.util.Arrays.copyOfRange(previous.bits, from, previous.bits.length);
            carried = (int) (previous.bitPos % 8);
        }
        bits = new byte[rest.length + data.remaining()];
        System.arraycopy(rest, 0, bits, 0, rest.length);
        data.get(bits, rest.length, data.remaining());
        bitPos = carried;
        size = width == 0 ? Integer.MAX_VALUE : (int) ((bits.length * 8L - carried) / width);
    }

    public Number get() {
        if (bits == null) {
            return width == 4 ? (Number) floats.getFloat() : (Number) floats.getDouble();
        }
        long raw = 0;
        for (int i = 0; i < width; i++, bitPos++) {
            raw |= (long) ((bits[(int) (bitPos >>> 3)] >>> (bitPos & 7)) & 1) << i;
        }
        return field.decode(raw);
    }
}
