package unnamed;

/** The device the program shows its views on, and where its queries come from. */
public class DeviceInfo {
    private final QuerySource querySource;

    public DeviceInfo(QuerySource querySource) {
        this.querySource = querySource;
    }

    public QuerySource getQuerySource() {
        return querySource;
    }
}
