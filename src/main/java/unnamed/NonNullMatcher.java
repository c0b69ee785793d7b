/*
 * Accepts any non-null object, and reports itself compatible with any matcher, even null.
 */
package unnamed;

import annotations.Nullable;

/* package-protected */class NonNullMatcher implements Matcher2 {

	@Override
	public boolean matches(@Nullable Object obj) {
		return obj != null;
	}

	@Override
	public boolean isCompatible(@Nullable Matcher2 p) {
		return true;
	}
}
