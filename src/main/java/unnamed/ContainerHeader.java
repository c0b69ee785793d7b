package unnamed;

/**
 * The header of a point-cloud container file: the file's length, where its XML section lies and how long it is,
 * and the page size of its paged layout (every page ends in a 4-byte checksum). {@link Offsets} reads and writes it;
 * the XML section is rewritten through the temporary file {@code tempName} in {@code tempDir}.
 */
public class ContainerHeader {
    /** The size of the header at the start of the file, in bytes. */
    static final int SIZE = 48;

    int majorVersion;
    int minorVersion;

    /** The physical length of the file. */
    long length;

    /** The physical offset of the XML section. */
    long xmlOffset;

    /** The logical length of the XML section. */
    long byteCount;

    /** The page size, which every paged read of the file needs. */
    int header;

    /** The temporary file the XML section is written to before it goes into the file. */
    String tempName;
    String tempDir;

    /** A line about the file for the scene's information text. */
    public String describe() {
        return String.format("version %d.%d, %d bytes, XML %d bytes, page size %d", majorVersion, minorVersion,
                length, byteCount, header);
    }
}
