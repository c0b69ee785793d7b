package unnamed;

/** Packs values of points into ints. */
public final class Colors {

    private Colors() {
    }

    /** A unit normal packed in an int: each component from -1..1 in {@code bits} bits, x highest. */
    public static int packNormal(double x, double y, double z, int bits) {
        int max = (1 << bits) - 1;
        return (quantize(x, max) << (2 * bits)) | (quantize(y, max) << bits) | quantize(z, max);
    }

    private static int quantize(double v, int max) {
        return (int) Math.round((Math.max(-1.0, Math.min(1.0, v)) + 1.0) / 2.0 * max);
    }
}
