package kernel.bench;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.jogamp.opencl.CLBuffer;

/** An OpenCL buffer with its host copy, read as ints, floats or bytes after its element type. */
public class ClBuffer {
    final CLBuffer<ByteBuffer> buffer;
    private final int type;

    ClBuffer(CLBuffer<ByteBuffer> buffer, int type) {
        this.buffer = buffer;
        this.type = type;
    }

    /** Writes {@code values} into the host copy from its start. */
    public void write(int[] values) {
        buffer.getBuffer().asIntBuffer().put(values);
    }

    public void write(float[] values) {
        buffer.getBuffer().asFloatBuffer().put(values);
    }

    /** The host copy as a buffer of the element type: IntBuffer, FloatBuffer or ByteBuffer. */
    public Buffer map() {
        ByteBuffer bytes = buffer.getBuffer();
        bytes.rewind();
        if (type == ClConstants.CL_INT) {
            return bytes.asIntBuffer();
        }
        if (type == ClConstants.CL_FLOAT) {
            return bytes.asFloatBuffer();
        }
        return bytes;
    }
}
