/*
 * Builds a document holding four items, one of them inside a nested "walls" set, and shifts the
 * document's transform by 10 in x. A search for "wall" is expected to match names and descriptions
 * regardless of case, and to give locations with that transform applied. A blank query gives null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;

import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Transform;

class DocumentSearcherTest {

	/**
	 * Each item is an anonymous CollectionItem placed at (x, 2, 3); only the x coordinate differs
	 * between items.
	 */
	private static CollectionItem item(String name, String description, double x) {
		CollectionItem item = new CollectionItem(name, description) {
		};
		Transform placement = new Transform();
		placement.setTranslation(new Vector3d(x, 2, 3));
		item.setTransform(placement, null);
		return item;
	}

	@Test
	void findsItemsByNameOrDescriptionPlacedByTheDocumentsTransform(@TempDir Path folder) throws Exception {
		Document3 document = new Document3(Account.open(folder, true));
		DataSet root = document.getDocumentData().getRootDataSet();
		DataSet walls = new DataSet("walls");
		root.add(walls);
		walls.add(item("North wall", "", 1));
		root.add(item("Door", "", 0));
		root.add(item("Pillar", "next to the WALL", 5));
		root.add(item("Wall end", "", 0));
		// With the document moved by (10, 0, 0), North wall at x=1 is expected at x=11, with its z
		// of 3 unchanged.
		document.getTransform(false).setTranslation(new Vector3d(10, 0, 0));

		List<SearchMatch> matches = new DocumentSearcher(Workspace.getInstance()).search("wall", document);

		// Door has "wall" in neither field, so three of the four match. The expected order is Wall
		// end, then North wall, then Pillar, which matches only through its upper-case
		// description.
		assertEquals(3, matches.size());
		assertEquals("Wall end", matches.get(0).getCandidate().getItem().getName());
		assertEquals("North wall", matches.get(1).getCandidate().getItem().getName());
		assertEquals("Pillar", matches.get(2).getCandidate().getItem().getName());
		assertEquals(11.0, matches.get(1).getLocation().x);
		assertEquals(3.0, matches.get(1).getLocation().z);
	}

	@Test
	void blankSearchCannotLoad(@TempDir Path folder) throws Exception {
		// A single space counts as blank and yields null rather than an empty list.
		assertNull(new DocumentSearcher(Workspace.getInstance()).search(" ", new Document3(Account.open(folder, true))));
	}
}
