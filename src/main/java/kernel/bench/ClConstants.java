package kernel.bench;

/** Element types of the OpenCL buffers, with their size in bytes. */
public final class ClConstants {
    public static final int CL_UCHAR = 1;
    public static final int CL_INT = 2;
    public static final int CL_FLOAT = 3;

    private ClConstants() {
    }

    /** Bytes of one element of {@code type}. */
    public static int sizeOf(int type) {
        return type == CL_UCHAR ? 1 : 4;
    }
}
