package kernel.bench;

import com.jogamp.opencl.CLContext;

import unnamed.Log;

/** The program's OpenCL context over JOCL, made when it is first started. */
public class ClContext {

    private static ClContext instance;

    private CLContext context;

    /** The shared context; {@link #start()} opens it. */
    public static synchronized ClContext getInstance() {
        if (instance == null) {
            instance = new ClContext();
        }
        return instance;
    }

    /** Opens the OpenCL context; logs why when there is none. */
    public synchronized void start() {
        if (context != null) {
            return;
        }
        try {
            context = CLContext.create();
            Log.logger.info("OpenCL context: {}", context);
        } catch (Throwable e) {
            Log.logger.error("No OpenCL device: {}", e.toString());
        }
    }
}
