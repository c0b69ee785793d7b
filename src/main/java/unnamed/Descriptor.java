package unnamed;

/** A kind of file, known by its extension (with the leading dot, as in ".txt"). */
public class Descriptor {

    private final String extension;

    public Descriptor(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
