package unnamed;

/** Who a data set belongs to, by name. */
public record Owner(String name) {

    @Override
    public String toString() {
        return name;
    }

    /** The project whose settings file is {@code file}, named as {@code format}; null where it is none or can't be read. */
    public static <T> T tryRead(java.nio.file.Path file, Class<T> type, String format) {
        if (!file.getFileName().toString().equals(format)) {
            return null;
        }
        try {
            return type.cast(Account.open(file.getParent(), false));
        } catch (java.io.IOException | ClassCastException e) {
            Log.logger.warn(Log.stackTrace(e));
            return null;
        }
    }
}
