package unnamed;

/** The COLLADA import format. */
public class ColladaPlugin extends CadFormat {
    public ColladaPlugin() {
        super("COLLADA", CadExchangePlugin.colladaFormats);
    }
}
