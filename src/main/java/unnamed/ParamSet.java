package unnamed;

/** The values a drag started from: a shape's data map as it was at the press. */
public class ParamSet extends PropertyMap {

    private static final long serialVersionUID = 1L;

    public ParamSet(PropertyMap values) {
        putAll(values);
    }
}
