package config;

import unnamed.Environment5;
import unnamed.LookAndFeelType;

/** The program's look as the profile settings choose it: a dark theme when asked for. */
public final class Config {

	private Config() {
	}

	/** Puts the dark look (Noire) in force when {@code darkMode} is set; otherwise the look stays as it is. */
	public static void apply(boolean darkMode) {
		if (darkMode) {
			Environment5.applyTheme(LookAndFeelType.NOIRE);
		}
	}
}
