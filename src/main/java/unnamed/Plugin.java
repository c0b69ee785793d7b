package unnamed;

import java.util.List;

/**
 * A plug-in that PluginScanner loads from a jar's manifest entry point: it is checked for compatibility, handed
 * its class loader, initialized with the workspace and asked for its menu entries.
 */
public interface Plugin {
    /** The name the plug-in is registered under. */
    String getName();

    /** True when the plug-in initialized and can work. */
    boolean isEnabled();

    /** True when the plug-in was built for this program's plug-in interface. */
    boolean isCompatible();

    void setClassLoader(ClassLoader classLoader);

    boolean initialize(Workspace workspace, PluginScanner scanner);

    /** Adds the plug-in's menu entries for {@code admin} to {@code matches}. */
    void collect(Object admin, List<Match> matches);
}
