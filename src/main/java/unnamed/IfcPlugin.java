package unnamed;

/** The IFC import format. */
public class IfcPlugin extends CadFormat {
    public IfcPlugin() {
        super("IFC", CadExchangePlugin.ifcFormats);
    }
}
