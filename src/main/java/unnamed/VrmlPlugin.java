package unnamed;

/** The VRML import format. */
public class VrmlPlugin extends CadFormat {
    public VrmlPlugin() {
        super("VRML", CadExchangePlugin.vrmlFormats);
    }
}
