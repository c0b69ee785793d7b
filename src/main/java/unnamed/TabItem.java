package unnamed;

/** A tab of a tool dialog as its options name it: title and tooltip. */
public class TabItem {

    private final String title;
    private final String tip;

    public TabItem(String title, String tip) {
        this.title = title;
        this.tip = tip;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }
}
