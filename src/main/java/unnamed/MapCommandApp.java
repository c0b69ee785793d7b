package unnamed;

import java.awt.Component;
import java.io.File;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The program driven by another program on this machine: the main window with the view of the item shown last below
 * it, and the command server on the loopback port that the {@code command.port} setting names. The program runs as
 * this application where that setting is given.
 */
public class MapCommandApp extends MapImportCommand {

    /** The setting that names the command server's port. */
    public static final String PORT_SETTING = "command.port";

    private ActionPanel panel;

    public MapCommandApp() {
        setEngine(new CommandServer(this::handle));
    }

    /** Whether the program runs as this application: the command server's port is set. */
    public static boolean accepts(String[] params) {
        return Integer.getInteger(PORT_SETTING) != null;
    }

    @Override
    public void start2(BackgroundTask task) {
        super.start2(task);
        setPort(Integer.getInteger(PORT_SETTING, DEFAULT_PORT));
    }

    @Override
    public void stop() {
        getEngine().stop();
        super.stop();
    }

    @Override
    protected Component getParentComponent() {
        if (panel == null) {
            panel = new ActionPanel(ColorMode.COLOR);
        }
        return panel.getView();
    }

    /** The view below the main window follows the item shown. */
    @Override
    public void localize(ImageLoader2 image, boolean center, boolean select) {
        super.localize(image, center, select);
        if (panel != null) {
            panel.setLoader(image);
        }
    }

    /** Each value of the command that is an address (or a file of this machine), read from there. */
    @Override
    protected Map<String, Sources.StreamSource> buildEntries(Map<String, String> params) {
        Map<String, Sources.StreamSource> entries = new LinkedHashMap<>();
        for (String value : params.values()) {
            URI address = value.matches("[A-Za-z][A-Za-z0-9+.-]*://.+") ? URI.create(value)
                    : new File(value).isFile() ? new File(value).toURI() : null;
            if (address != null) {
                Sources.StreamSource source = () -> address.toURL().openStream();
                entries.put(value, source);
                entries.put(value + getDefaultDirectory(), source);
            }
        }
        return entries;
    }

    @Override
    protected FileRole getBaseProvider() {
        return FileRole.ImportedFiles;
    }

    /** The names of a path whose parts are separated by '/' or '\'. */
    @Override
    protected String[] splitPath(String path) {
        return path.split("[/\\\\]");
    }

    /** The state of each source imported by command, by its address, and the selected item's name. */
    @Override
    protected void populateParams(PropertyMap properties) {
        pageCache.forEach((source, entry) -> properties.put(source, entry.state));
        CollectionItem selected = AppContext2.selectedItem();
        if (selected != null) {
            properties.put("selected", selected.getName());
        }
    }

    /** Shows or hides the view below the main window. */
    @Override
    public void setViewState(boolean shown, boolean refresh) {
        active = shown;
        getParentComponent().setVisible(shown);
        if (refresh && getMainWindow() != null) {
            getMainWindow().revalidate();
        }
    }
}
