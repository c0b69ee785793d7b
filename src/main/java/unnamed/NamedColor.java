/*
 * Pairs a color name with an AWT Color through JavaFX's Pair, and offers the key and value under
 * named getters.
 */
package unnamed;

import java.awt.Color;

import javafx.util.Pair;

public class NamedColor extends Pair<String, Color> {
	public NamedColor(String name, Color color) {
		super(name, color);
	}

	public String getName() {
		return getKey();
	}

	public Color getColor() {
		return getValue();
	}
}
