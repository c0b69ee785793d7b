package unnamed;

import java.io.File;

/** A plug-in that imports files: it names the plug-in interface version it was built for and its own version. */
public interface ImportPlugin extends Plugin {
    /** The plug-in interface this program offers. */
    VersionRange INTERFACE_VERSION = new VersionRange(0, 1);

    boolean accepts(File input);

    VersionRange getInterfaceVersion();

    VersionRange getVersion();

    @Override
    default String getName() {
        return getClass().getCanonicalName();
    }

    @Override
    default boolean isCompatible() {
        return getInterfaceVersion().isCompatibleWith(INTERFACE_VERSION);
    }
}
