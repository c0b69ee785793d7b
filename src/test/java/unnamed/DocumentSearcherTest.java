package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class DocumentSearcherTest {

	@Test
	void findsItemsByNameOrCommentPlacedByTheDocumentsTransform() {
		Document3 document = new Document3();
		document.getItems().add(new Item(1, "North wall", 1, 2, 3, ItemKind.USER_DEFINED, true));
		document.getItems().add(new Item(2, "Door", 0, 0, 0, ItemKind.USER_DEFINED, true));
		Item pillar = new Item(3, "Pillar", 5, 0, 0, ItemKind.USER_DEFINED, true);
		pillar.setComment("next to the WALL");
		document.getItems().add(pillar);
		document.getItems().add(new Item(4, "Wall end", 0, 0, 7, ItemKind.USER_DEFINED, true));
		document.getTransform(true).setTranslation(new org.jogamp.vecmath.Vector3d(10, 0, 0));

		List<SearchMatch> matches = new DocumentSearcher(Workspace.getInstance()).search("wall", document);

		assertEquals(3, matches.size());
		assertEquals("Wall end", matches.get(0).getCandidate().getItem().getName());
		assertEquals("North wall", matches.get(1).getCandidate().getItem().getName());
		assertEquals("Pillar", matches.get(2).getCandidate().getItem().getName());
		assertEquals(11.0, matches.get(1).getLocation().x);
		assertEquals(3.0, matches.get(1).getLocation().z);
	}

	@Test
	void blankSearchCannotLoad() {
		assertNull(new DocumentSearcher(Workspace.getInstance()).search(" ", new Document3()));
	}
}
