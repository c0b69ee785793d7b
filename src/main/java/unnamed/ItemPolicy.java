package unnamed;

/** How an item is added to a document: whether it joins the master data, the selection and the record. */
public class ItemPolicy {
    public final boolean master;
    public final boolean selection;
    public final boolean record;

    public ItemPolicy(boolean master, boolean selection, boolean record) {
        this.master = master;
        this.selection = selection;
        this.record = record;
    }
}
