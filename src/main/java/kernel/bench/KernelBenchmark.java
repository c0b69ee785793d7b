package kernel.bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.util.function.Function;

import unnamed.AppPaths;
import unnamed.ImageFormat;
import unnamed.ImageLoader;
import unnamed.Log;

/**
 * Timing driver for OpenCL kernels.
 *
 * <p>The mode string ({@code strings[22]}) selects a kernel runner and a list of kernel names.
 * Each kernel is run a fixed number of times; the timings are printed as a table, followed by
 * the averages and the averages relative to the first kernel.</p>
 */
public class KernelBenchmark {

  /** Obfuscated string pool decoded by {@link #decodeStrings()} at class-load time. */
  private static final String[] strings = decodeStrings();

  /** The shared OpenCL context created in {@link #main} and used by all kernel runners. */
  private static ClContext cl;

  public static void main(String[] args) {
    Log.configure(strings[0]);
    cl = ClContext.create();

    if (!cl.isReady()) {
      Log.labelText.error(strings[76]);
      return;
    }

    String[] labels = new String[0];
    String[] keys = new String[0];
    int rows = 1;
    Function<String, Long> kernelTests = KernelBenchmark::unavailable;

    String mode = strings[22];
    if (mode.equals(strings[14])) {
      labels = new String[] {strings[40], strings[20]};
      keys = new String[] {strings[12], strings[55]};
      rows = 1;
      kernelTests = KernelBenchmark::renderImage;
    } else if (mode.equals(strings[35])) {
      labels = new String[] {strings[56], strings[69], strings[7]};
      keys = new String[] {strings[36], strings[54], strings[70]};
      rows = 10;
      kernelTests = KernelBenchmark::runIntKernel;
    } else if (mode.equals(strings[27])) {
      labels = new String[] {strings[33]};
      keys = new String[] {strings[13]};
      rows = 5;
      kernelTests = KernelBenchmark::runReduction;
    } else if (mode.equals(strings[3])) {
      labels = new String[] {strings[66], strings[63]};
      keys = new String[] {strings[48], strings[29]};
      rows = 1;
      kernelTests = KernelBenchmark::runSum;
    }

    long[][] data = new long[keys.length][rows];
    float[] results = new float[keys.length];

    // Run each kernel the configured number of times; a non-positive result (error code)
    // stops the remaining runs of that kernel.
    for (int i = keys.length - 1; i >= 0; i--) {
      for (int t = 0; t < rows; t++) {
        data[i][t] = kernelTests.apply(keys[i]);
        if (data[i][t] <= 0) {
          break;
        }
      }
    }
    System.out.println("");

    // Column headers.
    for (int i = 0; i < keys.length; i++) {
      System.out.print(labels[i]);
    }
    System.out.println("");

    // Print results as a per-run table: rows = run number, columns = kernel.
    for (int t = 0; t < rows; t++) {
      for (int i = 0; i < keys.length; i++) {
        System.out.printf(strings[9], data[i][t]);
      }
      System.out.println("");
    }

    // Separator line.
    for (int i = 0; i < keys.length; i++) {
      System.out.print(strings[78]);
    }
    System.out.println("");

    // Average time per kernel.
    for (int i = 0; i < keys.length; i++) {
      results[i] = average(data[i]);
      System.out.printf(strings[49], results[i]);
    }
    System.out.println("");

    // Percentage table: average time relative to kernel 0.
    for (int i = 0; i < keys.length; i++) {
      System.out.printf(strings[50], 100f * results[i] / results[0]);
    }

    System.out.println("");
    cl.release();
    System.out.println(strings[77]);
  }

  /**
   * Computes the arithmetic mean of a long array.
   *
   * @param a the array of measurements to average
   * @return the mean as a float
   */
  public static float average(long[] a) {
    float avr = 0;
    for (int i = 0; i < a.length; i++) {
      avr += a[i];
    }
    return avr / a.length;
  }

  /**
   * Logs an error and returns 0; used when the mode string matches no kernel runner.
   *
   * @param s ignored kernel name parameter (kept for uniform dispatch signature)
   * @return always 0
   */
  public static long unavailable(String s) {
    Log.labelText.error(strings[72]);
    return 0;
  }

  /**
   * Times the given kernel over a 7000×2000 integer array filled with ones.
   *
   * <p>The kernel is enqueued 20 times.</p>
   *
   * @param kernel name of the OpenCL kernel to invoke
   * @return total elapsed milliseconds for the 20 kernel enqueues, or a negative error code
   */
  public static long runIntKernel(String kernel) {
    long time = 0;
    int X = 7000, Y = 2000;

    CLProgram program = cl.program();
    int threads = 32;
    int tot = X * Y;
    int ns = cl.roundUp(threads, tot);

    if (program == null) {
      cl.addSource(strings[44]);
      cl.build(strings[10], "");
      program = cl.compile(strings[17]);
      if (program == null) {
        cl.release();
        return -2;
      }
    }

    ClKernel clKernel = cl.kernel(kernel);
    if (clKernel == null) {
      cl.release();
      return -3;
    }

    // Populate flat image array (all cells set to 1).
    int[] image = new int[ns];
    for (int y = 0; y < Y; y++) {
      for (int x = 0; x < X; x++) {
        image[x + y * X] = 1;
      }
    }

    ClBuffer i0 = null;
    ClBuffer i1 = null;
    try {
      i0 =
          cl.createBuffer(
              ns, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
      i1 =
          cl.createBuffer(
              ns, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.WRITE_ONLY});
      i0.write(image);
      clKernel.clearArgs();
      clKernel.pushInt(X).pushInt(Y).setBuffer(i0).setBuffer(i1);
    } catch (Exception e) {
      Log.labelText.error(strings[15] + e.getMessage() + "\n" + Log.stackTrace(e));
      cl.free(i0);
      cl.free(i1);
      return -1;
    }

    try {
      cl.transfer(i0, true);

      int local = cl.warpSize();
      if (ns % local != 0) {
        Log.labelText.error(strings[62]);
        cl.release();
        return -4;
      }

      time = System.currentTimeMillis();
      try {
        int tests = 20;
        for (int i = 0; i < tests; i++) {
          clKernel.enqueue(0, ns, 0);
        }
      } catch (Exception e) {
        Log.labelText.error(strings[73] + e.getMessage() + "\n" + Log.stackTrace(e));
        return -1;
      }

      cl.finishQueue();
      time = System.currentTimeMillis() - time;

      cl.readBack(i1, true);
      System.out.println(strings[25] + time + strings[61]);
    } catch (Exception e) {
      throw e;
    }

    image = new int[X * Y];
    cl.releaseAll();
    return time;
  }

  /**
   * Times the image kernel given by {@code kernel} on a test image and writes the per-pixel
   * result as a colour-coded PNG.
   *
   * @param kernel name of the OpenCL kernel to invoke; selects the number in the output file name
   * @return elapsed milliseconds until the enqueued kernel has finished, or a negative error code
   */
  public static long renderImage(String kernel) {
    CLProgram program = cl.program();
    if (program == null) {
      cl.build(strings[51], "");
      cl.addSource(strings[32]);
      cl.addSource(strings[5]);
      cl.addSource(strings[42]);
      cl.addSource(strings[38]);
      cl.addSource(strings[71]);
      program = cl.compile(strings[14]);
      if (program == null) {
        cl.release();
        return -2L;
      }
    }

    ClKernel k = cl.kernel(kernel);
    if (k == null) {
      cl.release();
      return -3L;
    }

    BufferedImage bim = ImageLoader.load(ImageLoader.locate(strings[26]));

    int xDim = bim.getWidth();
    int yDim = bim.getHeight();

    long time = 0;

    ClBuffer result = null;
    ClBuffer paletteData = null;
    ClBuffer palette = null;
    ClBuffer matrix3d = null;
    ClBuffer palette2d = null;

    int defSize = cl.groupCount(k, xDim * yDim);

    // Palette: one count followed by that many entries of six 4-byte values each.
    int entries = 2;
    int palLength = 1 + entries * 6;

    float[] identityMatrix = new float[16];
    identityMatrix[15] = 1.0f;
    identityMatrix[10] = 1.0f;
    identityMatrix[5] = 1.0f;
    identityMatrix[0] = 1.0f;

    int structSize = 28;

    try {
      result = cl.allocBuffer(defSize, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
      paletteData =
          cl.createBuffer(defSize, ClConstants.CL_UCHAR, 4, new CLMemory.Mem[] {CLMemory.Mem.READ_ONLY});
      palette = cl.wrapBuffer(palLength, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
      matrix3d =
          cl.allocBuffer(identityMatrix.length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
      palette2d =
          cl.createStructBuffer(
              defSize, structSize, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
      paletteData.write(((DataBufferInt) bim.getRaster().getDataBuffer()).getData());
    } catch (Exception e) {
      Log.labelText.error(strings[59] + e.getMessage() + "\n" + Log.stackTrace(e));
      cl.releaseAll();
      return -4L;
    }

    try {
      ByteBuffer buff = (ByteBuffer) palette.map();
      buff.rewind();
      buff.putInt(entries);

      // First entry: two ints, four floats.
      buff.putInt(0xD50);
      buff.putInt(4);
      buff.putFloat(2f);
      buff.putFloat(0.0f);
      buff.putFloat(0.0f);
      buff.putFloat(1.5f);

      // Second entry: two ints, four floats.
      buff.putInt(0xD50);
      buff.putInt(4);
      buff.putFloat(0.0f);
      buff.putFloat(0.0f);
      buff.putFloat(0.5f);
      buff.putFloat(0.4999f);
      buff.rewind();
    } catch (Exception e) {
      Log.labelText.error(strings[37] + e.getMessage() + "\n" + Log.stackTrace(e));
      return -1;
    }

    try {
      matrix3d.write(identityMatrix);
      k.clearArgs();
      k.setBuffer(result)
          .setBuffer(paletteData)
          .setBuffer(palette)
          .setBuffer(palette2d)
          .setBuffer(matrix3d)
          .pushInt(xDim)
          .pushInt(yDim);
    } catch (Exception e) {
      Log.labelText.error(strings[11] + e.getMessage() + "\n" + Log.stackTrace(e));
      return -1;
    }

    int type = 0;
    try {
      cl.transfer(paletteData, false);
      cl.transfer(matrix3d, false);
      cl.transfer(palette, false);

      // Number used in the output image file name (2 for kernel strings[2], else 1).
      if (kernel.equals(strings[2])) {
        type = 2;
      } else {
        type = 1;
      }

      time = System.currentTimeMillis();

      try {
        k.enqueue(0, defSize, 0);
      } catch (Exception e) {
        Log.labelText.error(strings[60] + e.getMessage() + "\n" + Log.stackTrace(e));
        return -1;
      }
      cl.finishQueue();
      time = System.currentTimeMillis() - time;

      System.out.println(strings[43] + time + strings[21]);

      cl.readBack(result, true);
      bim = new BufferedImage(xDim, yDim, BufferedImage.TYPE_INT_ARGB);
      final FloatBuffer buff = (FloatBuffer) result.map();

      // Map each per-pixel result value to a colour by its sign and special values.
      for (int i = 0; i < xDim * yDim; i++) {
        float value = buff.get(i);
        int x = i / xDim, y = i % xDim;
        try {
          if (value == 0) {
            bim.setRGB(y, x, Color.BLACK.getRGB());
          } else if (value == Float.POSITIVE_INFINITY) {
            bim.setRGB(y, x, Color.CYAN.getRGB());
          } else if (value == Float.NEGATIVE_INFINITY) {
            bim.setRGB(y, x, Color.RED.getRGB());
          } else if (value > 0) {
            bim.setRGB(y, x, Color.GREEN.getRGB());
          } else if (value < 0) {
            bim.setRGB(y, x, Color.YELLOW.getRGB());
          } else if (Float.isNaN(value)) {
            bim.setRGB(y, x, Color.GRAY.getRGB());
          } else {
            bim.setRGB(y, x, Color.WHITE.getRGB());
          }
        } catch (Exception e) {
          throw e;
        }
      }

      cl.free(result);
      cl.free(paletteData);
      cl.free(palette);
      cl.free(matrix3d);
      cl.free(palette2d);

    } catch (Exception e) {
      throw e;
    }

    Path path = AppPaths.dir(strings[57], new String[0]);
    String extension = ImageFormat.PNG.extension();
    ImageLoader.write(bim, path.resolve(strings[6] + type + extension), ImageFormat.PNG);
    return time;
  }

  /**
   * Times the kernels {@code strings[47]} and {@code strings[4]} on a buffer of 256³ ints.
   *
   * <p>The kernels are run four times; the returned time covers buffer creation and all four
   * runs.</p>
   *
   * @param kernel ignored kernel name parameter (kept for uniform dispatch signature)
   * @return total elapsed milliseconds for all iterations, or a negative error code
   */
  public static long runReduction(String kernel) {
    long time = 0;

    int length = 256 * 256 * 256;

    CLProgram program = cl.program();

    ClBuffer result = null;
    ClBuffer result2 = null;

    if (program == null) {
      cl.reset();
      cl.addFlag(strings[53]);
      cl.addSource(strings[39]);
      cl.build(strings[68], "");
      program = cl.compile(strings[24]);
      if (program == null) {
        Log.labelText.error(strings[1]);
        return -1;
      }
    }

    ClKernel k1 = cl.kernel(strings[47]);
    ClKernel k2 = cl.kernel(strings[4]);
    cl.kernel(strings[19]);

    int defSize = cl.groupCount(k1, length);

    time = System.currentTimeMillis();

    try {
      result =
          cl.createBuffer(
              defSize, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
      result2 =
          cl.createBuffer(
              defSize, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
    } catch (Exception e) {
      Log.labelText.error(strings[31] + e.getMessage() + "\n" + Log.stackTrace(e));
      cl.releaseAll();
      return -4;
    }

    try {
      // Run the kernels four times.
      for (int i = 0; i < 4; i++) {
        System.out.printf(strings[65], i);
        IntBuffer buff1 = (IntBuffer) result.map();
        buff1.rewind();
        for (int x = 0; x < defSize; x++) {
          // Clear the input buffer before each run.
          buff1.put(x, 0);
        }
        try {
          k1.clearArgs();
          k1.setInt(0, 1);
          k1.setBuffer(1, result);
          k2.clearArgs();
          k2.setInt(0, 2);
          k2.setBuffer(1, result);
        } catch (Exception e) {
          Log.labelText.error(strings[58] + e.getMessage() + "\n" + Log.stackTrace(e));
          return -3;
        }

        try {
          cl.transfer(result, false);

          int local = cl.warpSize();
          if (defSize % local != 0) {
            Log.labelText.error(strings[67]);
            cl.release();
            return -4;
          }
        } catch (Exception e) {
          throw e;
        }

        try {
          k1.enqueue(0, defSize, 0);
          k2.enqueue(0, defSize, 0);
          k1.clearArgs();
          k1.setInt(0, 1);
          k1.setBuffer(1, result2);
          k1.enqueue(0, defSize, 0);

          cl.readBack(result, true);
        } catch (Exception e) {
          Log.labelText.error(strings[41] + e.getMessage() + "\n" + Log.stackTrace(e));
          return -3;
        }
      }

      cl.free(result2);
      cl.free(result);
      cl.releaseAll();
      time = System.currentTimeMillis() - time;
    } catch (Exception e) {
      throw e;
    }

    return time;
  }

  /**
   * Times the two-phase summation kernels {@code strings[75]} and {@code strings[74]}.
   *
   * <p>The first kernel fills the input buffer, the second writes one partial sum per work
   * group; the partial sums and their total are printed.</p>
   *
   * @param kernel2 ignored kernel name parameter (kept for uniform dispatch signature)
   * @return elapsed milliseconds for the kernel enqueues, or a negative error code
   */
  public static long runSum(String kernel2) {
    long time = 0;

    int length = 2048;
    CLProgram program = cl.program();
    ClBuffer result1 = null;
    ClBuffer result2 = null;

    if (program == null) {
      cl.reset();
      cl.addFlag(strings[45]);
      cl.addSource(strings[52]);
      cl.build(strings[64], "");
      program = cl.compile(strings[23]);
      if (program == null) {
        Log.labelText.error(strings[28]);
        return -2;
      }
    }

    ClKernel k1 = cl.kernel(strings[75]);
    ClKernel k2 = cl.kernel(strings[74]);

    int defSize = cl.groupCount(k1, length);
    int local = cl.warpSize() / 4;
    int groups = defSize / local;
    CLCommandQueue queue = cl.queue();

    try {
      result1 =
          cl.createBuffer(
              defSize, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.READ_WRITE});
      result2 =
          cl.createBuffer(groups, ClConstants.CL_INT, 1, new CLMemory.Mem[] {CLMemory.Mem.WRITE_ONLY});
    } catch (Exception e) {
      Log.labelText.error(strings[18] + e.getMessage() + "\n" + Log.stackTrace(e));
      cl.releaseAll();
      return -4;
    }

    try {
      k1.clearArgs();
      k1.pushInt(1).setBuffer(result1);

      k2.clearArgs();
      k2.setBuffer(result1).setBuffer(result2).pushLocal(local);
    } catch (Exception e) {
      Log.labelText.error(strings[30] + e.getMessage() + "\n" + Log.stackTrace(e));
      return -3;
    }

    time = System.currentTimeMillis();

    try {
      try {
        cl.transfer(result1, true);
        k1.enqueue(0, defSize, local);
        k2.enqueue(0, defSize, local);
      } catch (Exception e) {
        Log.labelText.error(strings[16] + e.getMessage() + "\n" + Log.stackTrace(e));
        return -4;
      }

      queue.finish();
      time = System.currentTimeMillis() - time;

      cl.readBack(result2, true);
      int total = 0;
      IntBuffer buff3 = (IntBuffer) result2.map();
      buff3.rewind();

      for (int i = 0; i < groups; i++) {
        int value = buff3.get(i);
        System.out.printf(strings[8], value);
        total += value;
      }
      System.out.printf(strings[34], total);
      cl.releaseAll();
      System.out.println(strings[46] + time + strings[61]);
    } catch (Exception e) {
      throw e;
    }

    return time;
  }

  /**
   * Converts a {@code float} to its 4-byte big-endian IEEE-754 representation.
   *
   * @param value the float to convert
   * @return a 4-byte array containing the bit pattern in big-endian order
   */
  public static byte[] floatToBytes(float value) {
    int intBits = Float.floatToIntBits(value);
    return new byte[] {
      (byte) (intBits >> 24),
      (byte) (intBits >> 16),
      (byte) (intBits >> 8),
      (byte) (intBits)
    };
  }

  /**
   * Decodes the internal string pool. Entries are stored length-prefixed in two sections; each
   * character is XOR-ed with the section key and a mask repeating every seven characters.
   */
  private static String[] decodeStrings() {
    String[] strs = new String[79];
    int count = 0;
    String htmCode = "";
    int bytePointer = "".length();
    int pos = -1;
    char sectionLen = '\u0006';
    int key = 18;
    boolean lastSection = false;

    while (true) {
      pos += 1;
      char[] chars = htmCode.substring(pos, pos + sectionLen).toCharArray();

      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 108;
            break;
          case 1:
            mask = 115;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 29;
            break;
          case 5:
            mask = 76;
            break;
          default:
            mask = 26;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i += 1;
      } while (i < chars.length);

      strs[count++] = new String(chars).intern();
      pos += sectionLen;
      if (pos < bytePointer) {
        sectionLen = htmCode.charAt(pos);
      } else if (lastSection) {
        return strs;
      } else {
        htmCode = "";
        bytePointer = "".length();
        pos = -1;
        sectionLen = '\u0011';
        key = 121;
        lastSection = true;
      }
    }
  }
}
