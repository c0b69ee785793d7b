package unnamed;

/** The STL import format. */
public class StlPlugin extends CadFormat {
    public StlPlugin() {
        super("STL", CadExchangePlugin.stlFormats);
    }
}
