package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

/**
 * A data set of the project: its name and colour, and its pairs (an item of the set with the item it is matched
 * to), one of which is the selected one.
 */
public class DataSet {
	private final String name;
	private final Color borderColor;
	private final List<Pair<Item, Item>> pairs = new ArrayList<>();
	private Pair<Item, Item> selectedPair;

	public DataSet(String name, Color borderColor) {
		this.name = name;
		this.borderColor = borderColor;
	}

	public String getDisplayText() {
		return name;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public List<Pair<Item, Item>> getPairs() {
		return pairs;
	}

	public Pair<Item, Item> getSelectedPair() {
		return selectedPair;
	}

	public void setSelectedPair(Pair<Item, Item> pair) {
		selectedPair = pair;
	}
}
