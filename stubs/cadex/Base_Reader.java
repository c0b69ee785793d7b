// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** A reader of one CAD format: the stand-in reads no format, so every file fails to read. */
public abstract class Base_Reader {
    private boolean read;

    public boolean ReadFile(String path) {
        read = false;
        return read;
    }

    /** Fills the model with what was read; nothing was. */
    public boolean Transfer(ModelData_Model model) {
        return read;
    }
}
