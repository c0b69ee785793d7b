package unnamed;

import geometry.Transform;

/** Stand-in for a scan the processing engine makes (see processing.Task): its file type and placement. */
public class ScanRecord {

    /** The kind of file a scan is kept in, known by its extension. */
    public static final class Format {
        private final String extension;

        Format(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    public static final Format FILE_TYPE = new Format(".scan");

    private final Transform transform;

    public ScanRecord(Transform transform) {
        this.transform = new Transform(transform);
    }

    public Transform getTransform() {
        return new Transform(transform);
    }
}
