package unnamed;

/** A block of records read from a binary section: {@code length} records, one column of values per field. */
public class Sample {
    public int length;
    final double[][] values;
    private final Schema schema;

    public Sample(Schema schema, int capacity) {
        this.schema = schema;
        values = new double[schema.fieldCount()][capacity];
    }

    int capacity() {
        return values.length == 0 ? 0 : values[0].length;
    }

    /** The value of field {@code field} in record {@code k}. */
    public Number get(int k, int field) {
        return values[field][k];
    }

    public Number get(int k, String field) {
        return get(k, schema.indexOf(field));
    }
}
