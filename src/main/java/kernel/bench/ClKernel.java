package kernel.bench;

import com.jogamp.opencl.CLKernel;

/** A kernel of the context's program: its arguments are pushed in order or set by index, then it is run. */
public class ClKernel {
    final CLKernel kernel;
    private final ClContext context;

    ClKernel(CLKernel kernel, ClContext context) {
        this.kernel = kernel;
        this.context = context;
    }

    /** Starts the arguments again from the first. */
    public void clearArgs() {
        kernel.rewind();
    }

    public ClKernel pushInt(int value) {
        kernel.putArg(value);
        return this;
    }

    public ClKernel setBuffer(ClBuffer buffer) {
        kernel.putArg(buffer.buffer);
        return this;
    }

    /** Adds local memory for {@code count} ints as the next argument. */
    public ClKernel pushLocal(int count) {
        kernel.putNullArg(count * ClConstants.sizeOf(ClConstants.CL_INT));
        return this;
    }

    public void setInt(int index, int value) {
        kernel.setArg(index, value);
    }

    public void setBuffer(int index, ClBuffer buffer) {
        kernel.setArg(index, buffer.buffer);
    }

    /** Runs the kernel over {@code global} items from {@code offset}; a {@code local} of 0 lets the device choose. */
    public void enqueue(int offset, int global, int local) {
        context.queue().put1DRangeKernel(kernel, offset, global, local);
    }
}
