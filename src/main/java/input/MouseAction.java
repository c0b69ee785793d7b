package input;

import unnamed.SettingOption;

/** What a mouse button does in a view: the option it is bound under and the button (1 left, 2 middle, 3 right). */
public class MouseAction {

    private final SettingOption option;
    private int button;

    public MouseAction(SettingOption option, int button) {
        this.option = option;
        this.button = button;
    }

    public SettingOption getOption() {
        return option;
    }

    public int getButton() {
        return button;
    }

    public void setButton(int button) {
        this.button = button;
    }
}
