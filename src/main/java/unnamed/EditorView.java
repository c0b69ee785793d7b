package unnamed;

/** A view the workspace keeps: one of the program's 3D views. */
public interface EditorView {

    /** The view as the device it is shown on. */
    DeviceInfo getDevice();
}
