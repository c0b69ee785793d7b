package unnamed;

/** A context menu entry with its label and icon that runs an action. */
public class ActionItem extends Match {

    private final boolean checked;
    private final String icon;

    public ActionItem(Messages label, boolean checked, String icon, Runnable action) {
        super(label.toString(), null, action);
        this.checked = checked;
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getIcon() {
        return icon;
    }
}
