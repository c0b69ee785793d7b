package unnamed;

/** Hears the changes of the imported data sources. */
public interface SourceListener {

    void onSourceEvent(Source event);
}
