package unnamed;

/** The Parasolid import format. */
public class ParaPlugin extends CadFormat {
    public ParaPlugin() {
        super("Parasolid", CadExchangePlugin.paraFormats);
    }
}
