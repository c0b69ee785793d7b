package unnamed;

import java.awt.Color;
import java.io.Closeable;
import java.sql.Connection;
import java.util.List;

public interface DataStore extends MediaSelectionListener, Writable, Closeable {

	Connection getConnection();

	/** The root entry of the data-set tree the store keeps for its document. */
	EntryHandle getRoot();

	/**
	 * A new data set named {@code name} holding {@code value}, with {@code values}, under the set of id
	 * {@code parentId} (the root where no set has it), stored; its entry.
	 */
	EntryHandle create(String name, int value, long parentId, PropertyMap values);

	/** Gives {@code set} the colour, and with {@code all} its items and the sets below it too; null resets it. */
	static void applyColor(DataSet set, Color color, boolean all) {
		set.setColor(color);
		if (all) {
			set.forEachItem(item -> item.setColor(color, true, false));
			set.getChildren().forEach(child -> applyColor(child, color, true));
		}
	}

	void putValue(String key, String value);

	int findId(String in, String row);

	String nameOf(String key, final int row);

	int countRows(String tab, String in);

	int insertRow(String tabName, int index, String recordName, String documentName);

	int updateRow(String table, String key, int id);

	int deleteRow(String table, int rownum, int id);

	void applyItem(DataSet item, boolean saved);

	void processItem(CollectionItem item, boolean outer) throws Exception;

	void addItems(List<DataSet> item);

	void addEntries(List<CollectionItem> item, String desc);

	void assignTags(CollectionItem item, List<String> tags);

	void attachRecords(List<CollectionItem> docData, PropertyMap props);

	void commit();

	boolean hasKey(String key);

	Object getItem(int itemIndex);

	String getLabel(int itemIndex);

	boolean isPresent(ImageLoader2 store);

	void renameItem(ImageLoader2 store, String newName);

	void setTags(ImageLoader2 store, final List<String> tags);

	void setOption(DataSet item, String m, boolean srcIsCollection);

	void setOptions(DataSet item, List<String> optionNames, boolean viewWithError);

	boolean removeItem(ImageLoader2 store);

	boolean moveItem(ImageLoader2 store, Document3 target);

	void removeAt(int itemIndex);

	void scrollTo(int itemIdx);

	List<ImageLoader2> listItems(Album album);

}
