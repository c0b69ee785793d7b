package unnamed;

import annotations.Nullable;

/** A test on objects that can tell whether it may be combined with another matcher. */
interface Matcher2 {

	boolean matches(@Nullable Object obj);

	boolean isCompatible(@Nullable Matcher2 other);
}
