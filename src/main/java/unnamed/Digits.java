package unnamed;

import java.awt.Color;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** Numbers and colours as text. */
public final class Digits {

    private Digits() {
    }

    /** The colour as "#RRGGBB" in hexadecimal. */
    public static String toText(Color color) {
        return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }

    /** True for a whole-number type (Byte, Short, Integer, Long, BigInteger and the atomic ones). */
    public static boolean isInteger(Number number) {
        return number instanceof Byte || number instanceof Short || number instanceof Integer
                || number instanceof Long || number instanceof BigInteger
                || number instanceof AtomicInteger || number instanceof AtomicLong;
    }



    /** Whether {@code text} is one or more decimal digits. */
    public static boolean isDigits(String text) {
        return text != null && !text.isEmpty() && text.chars().allMatch(Character::isDigit);
    }
}
