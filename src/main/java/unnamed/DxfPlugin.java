package unnamed;

/** The DXF import format. */
public class DxfPlugin extends CadFormat {
    public DxfPlugin() {
        super("DXF", CadExchangePlugin.dxfFormats);
    }
}
