/*
 * Compiles one kernel source, asks for a kernel name it doesn't contain, releases the context,
 * then adds and compiles a second source on the same ClContext and expects that kernel to be
 * found.
 */
package kernel.bench;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** KernelBenchmark releases the context on a kernel's error and goes on with the next kernel. */
class KernelRestartTest {

    @Test
    void theNextKernelCompilesAfterARelease() {
        ClContext cl = ClContext.create();
        try {
            cl.addSource("__kernel void one(__global int* out) { out[get_global_id(0)] = 1; }");
            assertNotNull(cl.compile(""));
            assertNull(cl.kernel("missing"));
            // The release between the two compiles stands for the one after a kernel's error, and
            // the finally block releases the context a second time.
            cl.release();
            cl.addSource("__kernel void two(__global int* out) { out[get_global_id(0)] = 2; }");
            assertNotNull(cl.compile(""));
            assertNotNull(cl.kernel("two"));
        } finally {
            cl.release();
        }
    }
}
