package unnamed;

import java.util.Arrays;
import java.util.stream.Collectors;

/** A version number such as 1.4.2.0. */
public final class VersionRange {
    private final int[] parts;

    public VersionRange(int... parts) {
        this.parts = parts.clone();
    }

    /** True when the major numbers agree and this version is no newer than {@code offered}. */
    public boolean isCompatibleWith(VersionRange offered) {
        if (parts.length == 0 || offered.parts.length == 0 || parts[0] != offered.parts[0]) {
            return false;
        }
        return Arrays.compare(parts, offered.parts) <= 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VersionRange v && Arrays.equals(parts, v.parts);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(parts);
    }

    @Override
    public String toString() {
        return Arrays.stream(parts).mapToObj(String::valueOf).collect(Collectors.joining("."));
    }
}
