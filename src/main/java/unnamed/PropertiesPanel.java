package unnamed;

import java.awt.BorderLayout;

/** The properties view: the form of the selected node, made by the provider registered for its kind. */
public class PropertiesPanel extends BasePanel {

    public PropertiesPanel(Workspace owner) {
        super(owner);
        setLayout(new BorderLayout());
        registerHandler(ImportOptions.class, new AbstractPropertyPanel() {
        });
    }

    /** The provider registered for the node's class or the nearest of its superclasses; null where none is. */
    private static PanelProvider providerFor(ItemFactory node) {
        for (Class<?> type = node.getClass(); type != null; type = type.getSuperclass()) {
            PanelProvider provider = handlers.get(type);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    @Override
    public void refresh() {
        removeAll();
        PanelProvider provider = currentNode == null ? null : providerFor(currentNode);
        if (provider != null) {
            add(provider.createComponent(currentNode), BorderLayout.CENTER);
        }
        dirty = false;
        revalidate();
        repaint();
    }
}
