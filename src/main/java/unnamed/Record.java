package unnamed;

/** One record read from a binary section: a value per field of its schema. */
public class Record {
    private final Schema schema;
    private final Number[] values;

    public Record(Schema schema, Number[] values) {
        this.schema = schema;
        this.values = values;
    }

    public Number get(String field) {
        return values[schema.indexOf(field)];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : " ").append(schema.names.get(i)).append('=').append(values[i]);
        }
        return sb.toString();
    }
}
