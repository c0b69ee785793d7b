package kernel.bench;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLKernel;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import unnamed.Log;

/**
 * The program's OpenCL context over JOCL: the fastest device with its queue, the program built from the added
 * sources, flags and definitions, its kernels, and the buffers made on it.
 */
public class ClContext {
    private static ClContext instance;

    private CLContext context;
    private CLDevice device;
    private CLCommandQueue queue;
    private CLProgram program;
    private ClKernel lastKernel;
    private final List<String> sources = new ArrayList<>();
    private final List<String> flags = new ArrayList<>();
    private final Map<String, ClKernel> kernels = new HashMap<>();
    private final List<ClBuffer> buffers = new ArrayList<>();

    /** The shared context; {@link #start()} opens its device. */
    public static synchronized ClContext getInstance() {
        if (instance == null) {
            instance = new ClContext();
        }
        return instance;
    }

    /** The shared context, started. */
    public static ClContext create() {
        ClContext cl = getInstance();
        cl.start();
        return cl;
    }

    /** Opens the fastest OpenCL device and its queue; logs why when there is none. */
    public synchronized void start() {
        if (context != null) {
            return;
        }
        try {
            context = CLContext.create();
            device = context.getMaxFlopsDevice();
            queue = device.createCommandQueue();
            Log.logger.info("OpenCL device: {}", device.getName());
        } catch (Throwable e) {
            Log.logger.error("No OpenCL device: {}", e.toString());
            release();
        }
    }

    public boolean isReady() {
        return context != null;
    }

    /** The program compiled last, or null. */
    public CLProgram program() {
        return program;
    }

    public void addSource(String source) {
        sources.add(source);
    }

    public void addFlag(String flag) {
        flags.add(flag);
    }

    /** Defines the macro {@code name} (with {@code value} when it isn't empty) for the next compile. */
    public void build(String name, String value) {
        flags.add(value == null || value.isEmpty() ? "-D" + name : "-D" + name + "=" + value);
    }

    /**
     * Compiles the sources with the flags and {@code options}, on the device opened again where it was released;
     * returns the program, or null with the log written.
     */
    public CLProgram compile(String options) {
        start();
        if (context == null) {
            return null;
        }
        CLProgram built = context.createProgram(String.join("\n", sources));
        String all = String.join(" ", flags) + " " + options;
        try {
            built.build(all.trim());
        } catch (Exception e) {
            Log.logger.error("OpenCL build failed: {}\n{}", e.getMessage(), built.getBuildLog());
            built.release();
            return null;
        }
        if (program != null) {
            program.release();
        }
        kernels.clear();
        lastKernel = null;
        program = built;
        return program;
    }

    /** Drops the program, its kernels, the sources and the flags. */
    public void reset() {
        if (program != null) {
            program.release();
        }
        program = null;
        kernels.clear();
        lastKernel = null;
        sources.clear();
        flags.clear();
    }

    /** The kernel {@code name} of the program, or null when there is no program or no such kernel. */
    public ClKernel kernel(String name) {
        if (program == null) {
            return null;
        }
        ClKernel k = kernels.get(name);
        if (k == null) {
            try {
                k = new ClKernel(program.createCLKernel(name), this);
            } catch (Exception e) {
                Log.logger.error("No OpenCL kernel {}: {}", name, e.getMessage());
                return null;
            }
            kernels.put(name, k);
        }
        lastKernel = k;
        return k;
    }

    /** A buffer of {@code count} elements of {@code components} values of {@code type} each. */
    public ClBuffer createBuffer(int count, int type, int components, CLMemory.Mem[] memFlags) {
        return add(context.createByteBuffer(count * components * ClConstants.sizeOf(type), memFlags), type);
    }

    public ClBuffer allocBuffer(int count, int type, int components, CLMemory.Mem memFlag) {
        return createBuffer(count, type, components, new CLMemory.Mem[] {memFlag});
    }

    public ClBuffer wrapBuffer(int count, int type, int components, CLMemory.Mem memFlag) {
        return createBuffer(count, type, components, new CLMemory.Mem[] {memFlag});
    }

    /** A buffer of {@code count} structures of {@code structSize} bytes. */
    public ClBuffer createStructBuffer(int count, int structSize, CLMemory.Mem[] memFlags) {
        return add(context.createByteBuffer(count * structSize, memFlags), ClConstants.CL_UCHAR);
    }

    private ClBuffer add(CLBuffer<ByteBuffer> buffer, int type) {
        ClBuffer b = new ClBuffer(buffer, type);
        buffers.add(b);
        return b;
    }

    /** Copies the host copy of {@code buffer} to the device. */
    public void transfer(ClBuffer buffer, boolean blocking) {
        queue.putWriteBuffer(buffer.buffer, blocking);
    }

    /** Copies {@code buffer} from the device to its host copy. */
    public void readBack(ClBuffer buffer, boolean blocking) {
        queue.putReadBuffer(buffer.buffer, blocking);
    }

    public void free(ClBuffer buffer) {
        if (buffer != null && buffers.remove(buffer)) {
            buffer.buffer.release();
        }
    }

    /** Frees every buffer made on the context. */
    public void releaseAll() {
        for (ClBuffer b : new ArrayList<>(buffers)) {
            free(b);
        }
    }

    /** Frees everything and closes the device; {@link #start()} opens it again. */
    public synchronized void release() {
        if (context != null) {
            releaseAll();
            reset();
            context.release();
        }
        context = null;
        device = null;
        queue = null;
    }

    /** The work-group size multiple the device prefers for the kernel taken last. */
    public int warpSize() {
        return lastKernel == null ? 1 : (int) lastKernel.kernel.getPreferredWorkGroupSizeMultiple(device);
    }

    /** {@code n} rounded up to a whole number of work groups of {@code k}. */
    public int groupCount(ClKernel k, int n) {
        return roundUp((int) k.kernel.getWorkGroupSize(device), n);
    }

    /** {@code n} rounded up to a multiple of {@code group}. */
    public int roundUp(int group, int n) {
        return (n + group - 1) / group * group;
    }

    public CLCommandQueue queue() {
        return queue;
    }

    public void finishQueue() {
        queue.finish();
    }

    /** The name of the device opened, or null while none is. */
    public synchronized String getDeviceName() {
        return device == null ? null : device.getName();
    }
}
