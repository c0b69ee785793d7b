package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NonNullMatcherTest {

	@Test
	void matchesEveryObjectButNull() {
		NonNullMatcher matcher = new NonNullMatcher();
		assertTrue(matcher.matches(""));
		assertFalse(matcher.matches(null));
		assertTrue(matcher.isCompatible(matcher));
	}
}
