package unnamed;

/** An item a search found, with the place of the match in its text as the value results are ordered by. */
class NodeInfo {
	final CollectionItem item;
	final int value;

	NodeInfo(CollectionItem item, int value) {
		this.item = item;
		this.value = value;
	}
}
