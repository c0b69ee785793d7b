package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import bibliothek.util.Path;

/**
 * A view docked in the main window: a toolbar above its content. Its settings are its configuration, which its
 * controller hands on.
 */
public abstract class BaseViewer extends JPanel {
    private static final long serialVersionUID = 1L;

    protected final ParentWindow parent;
    protected final Path path;
    protected final PropertyMap context;
    protected JToolBar toolBar;
    protected ViewerPane viewer;
    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private List<Action> actionOffers = new ArrayList<>();
    private Controller controller;

    /** The controller of a view: its configuration. */
    public static final class Controller {
        private final PropertyMap config;

        Controller(PropertyMap config) {
            this.config = config;
        }

        public PropertyMap getConfig() {
            return config;
        }
    }

    protected BaseViewer(ParentWindow parent, Path path, PropertyMap settings) {
        super(new BorderLayout());
        this.parent = parent;
        this.path = path;
        this.context = settings != null ? settings : new PropertyMap();
    }

    protected void initComponents() {
        add(contentPanel, BorderLayout.CENTER);
    }

    protected void initDefaults() {
        controller = new Controller(context);
    }

    /** The toolbar: the title and a button that closes the view. */
    protected JToolBar createToolBar() {
        JToolBar bar = new JToolBar(getTitleText());
        bar.setFloatable(false);
        bar.add(new javax.swing.JLabel(getTitleText()));
        JButton close = new JButton("\u00d7");
        close.addActionListener(event -> {
            if (parent.getWindow() instanceof ViewContainer window) {
                window.detach(this);
            }
        });
        bar.add(close);
        return bar;
    }

    protected ViewerPane createViewer(PropertyMap settings) {
        return new ViewerPane();
    }

    /** Puts the toolbar above the content, then fills it. */
    protected void assemble() {
        contentPanel.add(toolBar, BorderLayout.NORTH);
        reload();
    }

    /** Builds the content anew. */
    public abstract void reload();

    /** The actions of the toolbar's buttons, which the view offers its window. */
    protected List<Action> createActionOffers() {
        List<Action> offers = new ArrayList<>();
        for (Component component : toolBar.getComponents()) {
            if (component instanceof AbstractButton button && button.getAction() != null) {
                offers.add(button.getAction());
            }
        }
        return offers;
    }

    protected void setActionOffers(List<Action> actionOffers) {
        this.actionOffers = actionOffers;
    }

    public List<Action> getActionOffers() {
        return actionOffers;
    }

    /** The folder of the view's data. */
    protected abstract java.nio.file.Path getDataPath();

    public abstract String getTitleText();

    /** The panel holding the toolbar and, below it, the content. */
    public JPanel getContentPanel() {
        return contentPanel;
    }

    public Controller getController() {
        return controller;
    }
}
