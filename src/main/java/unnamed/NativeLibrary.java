package unnamed;

/** A native library known by its base name, as the loader looks for its file on this platform. */
public class NativeLibrary {
    private final String name;

    public NativeLibrary(String name) {
        this.name = name;
    }

    /** The library's file name on this platform, without the "lib" prefix Unix-like systems add. */
    public String getValue() {
        String file = System.mapLibraryName(name);
        return file.startsWith("lib") && !name.startsWith("lib") ? file.substring(3) : file;
    }
}
