// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** A reader of one CAD format: the stand-in reads no format, so every file fails to read. */
public abstract class Base_Reader {
    /** Reads the file, telling its progress to {@code status}; false when it can't be read. */
    public boolean ReadFile(String path, Base_ProgressStatus status) {
        return false;
    }

    /** Fills the model with what was read; false as nothing was. */
    public boolean Transfer(ModelData_Model model) {
        return false;
    }
}
