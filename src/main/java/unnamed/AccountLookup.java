package unnamed;

import java.util.Locale;

import geometry.Vector33;

/** Writes points as project files keep them. */
public final class AccountLookup {

    private AccountLookup() {
    }

    /** The vector as its three components, rounded to three decimals and split by spaces. */
    public static String format(Vector33 vector) {
        return String.format(Locale.US, "%.3f %.3f %.3f", vector.x, vector.y, vector.z);
    }
}
