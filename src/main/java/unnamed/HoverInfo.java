package unnamed;

/** The part of a shape under the pointer: its kind, its index and where it was found. */
public class HoverInfo {

    public final ElementType type;
    public final int index;
    public final HoverScope scope;

    public HoverInfo(ElementType type, int index, HoverScope scope) {
        this.type = type;
        this.index = index;
        this.scope = scope;
    }
}
