package unnamed;

/** The SolidWorks import format. */
public class SldPlugin extends CadFormat {
    public SldPlugin() {
        super("SolidWorks", CadExchangePlugin.sldFormats);
    }
}
