package unnamed;

public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
