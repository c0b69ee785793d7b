// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** A geometry of a part. */
public abstract class ModelData_Representation {
    private final String name;

    protected ModelData_Representation(String name) {
        this.name = name;
    }

    public String Name() {
        return name;
    }
}
