package unnamed;

/** The state of a scene node in a view: the view it is shown in (null while it is shown in none). */
public class NodeViewState {

    public final DeviceInfo view;

    public NodeViewState(DeviceInfo view) {
        this.view = view;
    }

    /** Whether the node is shown in a view. */
    public boolean isValid() {
        return view != null;
    }

    @Override
    public String toString() {
        return view == null ? "not shown" : "shown in " + view.getName();
    }
}
