/*
 * Drives the OpenCL wrapper end to end: it builds a kernel that multiplies each int by a FACTOR
 * macro set to 2, sizes the launch, writes input, sets arguments, runs, reads back and checks one
 * result. It then checks that bad source compiles to null and that release leaves the context not
 * ready.
 */
package kernel.bench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.IntBuffer;

import org.junit.jupiter.api.Test;

import com.jogamp.opencl.CLMemory;

/** Runs a kernel the way KernelBenchmark's integer-grid run does, on the machine's OpenCL device. */
class ClContextTest {

    @Test
    void runsAKernelOverAnIntGridAndReadsTheResultBack() {
        ClContext cl = ClContext.create();
        assertTrue(cl.isReady());
        try {
            // No source has been added yet, so no kernel by this name exists.
            assertNull(cl.kernel("twice"));
            cl.addSource("__kernel void twice(int w, int h, __global const int* in, __global int* out) {"
                    + " int i = get_global_id(0); if (i < w * h) out[i] = in[i] * FACTOR; }");
            cl.build("FACTOR", "2");
            assertNotNull(cl.compile(""));
            ClKernel k = cl.kernel("twice");
            int ns = cl.groupCount(k, 100);
            assertEquals(0, ns % cl.warpSize());
            ClBuffer in = cl.createBuffer(ns, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
            ClBuffer out = cl.createBuffer(ns, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.WRITE_ONLY});
            int[] values = new int[ns];
            for (int i = 0; i < ns; i++) {
                values[i] = i;
            }
            in.write(values);
            k.clearArgs();
            // Arguments are pushed in the kernel's parameter order; w times h gives 100, so work
            // items past index 99 write nothing.
            k.pushInt(10).pushInt(10).setBuffer(in).setBuffer(out);
            cl.transfer(in, true);
            k.enqueue(0, ns, 0);
            cl.finishQueue();
            cl.readBack(out, true);
            IntBuffer result = (IntBuffer) out.map();
            // Input 99 times FACTOR 2 gives 198.
            assertEquals(198, result.get(99));
            cl.addSource("this is no kernel");
            // Source that is not a valid kernel makes compile return null.
            assertNull(cl.compile(""));
        } finally {
            cl.release();
        }
        assertTrue(!cl.isReady());
    }
}
