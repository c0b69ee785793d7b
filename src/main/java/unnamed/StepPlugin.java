package unnamed;

/** The STEP import format. */
public class StepPlugin extends CadFormat {
    public StepPlugin() {
        super("STEP", CadExchangePlugin.stepFormats);
    }
}
