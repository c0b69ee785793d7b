package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import input.MouseAction;
import net.miginfocom.swing.MigLayout;

/** The mouse button of each action of one view, to choose (1 left, 2 middle, 3 right). */
public class MouseButtonSection extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final Integer[] BUTTONS = { 1, 2, 3 };

    private final List<MouseAction> actions;
    private final List<JComboBox<Integer>> combos = new ArrayList<>();

    public MouseButtonSection(List<MouseAction> actions, String titleKey, Runnable onChange) {
        this.actions = actions;
        setBorder(BorderFactory.createTitledBorder(Messages2.get(titleKey)));
        setLayout(new MigLayout("", "[][grow,fill]"));
        for (MouseAction action : actions) {
            JComboBox<Integer> combo = new JComboBox<>(BUTTONS);
            combo.setSelectedItem(action.getButton());
            if (onChange != null) {
                combo.addActionListener(e -> onChange.run());
            }
            add(new JLabel(Messages2.get(action.getOption().name())));
            add(combo, "wrap");
            combos.add(combo);
        }
    }

    /** How many chosen buttons can't be written: those another action of this view was given too. */
    public int getPendingCount() {
        return actions.size() - (int) combos.stream().map(JComboBox::getSelectedItem).distinct().count();
    }

    /** Chooses button {@code value} for the action of {@code option}; false where this section has no such action. */
    public boolean applyOption(SettingOption option, String value) {
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).getOption() == option) {
                combos.get(i).setSelectedItem(Integer.valueOf(value.trim()));
                return true;
            }
        }
        return false;
    }

    /** Shows the actions' buttons. */
    public boolean load() {
        for (int i = 0; i < actions.size(); i++) {
            combos.get(i).setSelectedItem(actions.get(i).getButton());
        }
        return true;
    }

    /** Writes the chosen buttons to the actions. */
    public boolean commit() {
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setButton((Integer) combos.get(i).getSelectedItem());
        }
        return true;
    }
}
