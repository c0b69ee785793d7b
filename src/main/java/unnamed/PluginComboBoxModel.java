package unnamed;

import javax.swing.DefaultComboBoxModel;

/** The plug-ins to choose the navigation mode of; a choice counts as a change of the panel's settings. */
public class PluginComboBoxModel extends DefaultComboBoxModel<Plugin2> {
    private static final long serialVersionUID = 1L;

    private final MouseSettingsPanel panel;

    public PluginComboBoxModel(MouseSettingsPanel panel, Plugin2[] plugins) {
        super(plugins);
        this.panel = panel;
    }

    @Override
    public void setSelectedItem(Object item) {
        super.setSelectedItem(item);
        if (panel.onChange != null) {
            panel.onChange.run();
        }
    }
}
