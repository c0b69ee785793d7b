package unnamed;

import javax.swing.JPanel;

/** Fills the panel of a tab with its items, as the tab's settings list them. */
public interface PanelFactory {

    /** Adds the items of {@code spec} that {@code settings} list to {@code panel}, read with {@code keys}. */
    void addItems(JPanel panel, TabSpec spec, PropertyMap settings, String[] keys);

    /** The panel of {@code spec}, laid out by {@code layout} and filled by {@code factory}. */
    static JPanel buildPanel(TabSpec spec, PropertyMap settings, PanelFactory factory, ItemBuilder layout,
            String[] keys) {
        JPanel panel = new JPanel(layout.build());
        factory.addItems(panel, spec, settings, keys);
        return panel;
    }
}
