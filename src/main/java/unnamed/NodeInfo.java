package unnamed;

/** An item a search found, with the place of the match in its text as the value results are ordered by. */
class NodeInfo {
	final Item item;
	final int value;

	NodeInfo(Item item, int value) {
		this.item = item;
		this.value = value;
	}
}
