package unnamed;

import javax.swing.Icon;

/** A tab whose panel is built from settings: title, icon and tooltip. */
public class TabSpec extends TabItem {

    private final Icon icon;

    public TabSpec(String title, Icon icon, String tip) {
        super(title, tip);
        this.icon = icon;
    }

    public Icon getIcon() {
        return icon;
    }
}
