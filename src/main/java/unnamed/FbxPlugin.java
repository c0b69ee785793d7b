package unnamed;

/** The FBX import format. */
public class FbxPlugin extends CadFormat {
    public FbxPlugin() {
        super("FBX", CadExchangePlugin.fbxFormats);
    }
}
