package unnamed;

/** Turns addresses and paths into names fit for this machine's files. */
public final class PathNormalizer {

    private PathNormalizer() {
    }

    public static final class Names {

        private Names() {
        }

        /**
         * The file name for the address {@code address}: its last path element, or with {@code keepFolders} its whole
         * path with the folder separators made '_'; the query is dropped and characters a file name can't hold
         * become '_'.
         */
        public static String toFileName(String address, boolean keepFolders) {
            String path = address.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/]*", "").replaceFirst("[?#].*$", "");
            path = path.replace('\\', '/').replaceAll("^/+|/+$", "");
            if (!keepFolders) {
                path = path.substring(path.lastIndexOf('/') + 1);
            }
            return path.replaceAll("[/:*?\"<>|\\s]", "_");
        }
    }
}
