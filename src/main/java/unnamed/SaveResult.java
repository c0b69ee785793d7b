package unnamed;

/** How saving or sharing a document ended, with the options the save ran with. */
public class SaveResult {

    private ChangeListener2 result = ChangeListener2.CANCELED;
    private final LoaderOptions options = new LoaderOptions();

    public ChangeListener2 getResult() {
        return result;
    }

    public void setResult(ChangeListener2 result) {
        this.result = result;
    }

    public LoaderOptions getOptions() {
        return options;
    }
}
