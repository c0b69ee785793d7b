/*
 * Holds one shared matcher per extension as static constants, built once when the class loads;
 * formats with two extensions get a second constant with the suffix _ALT.
 */
package unnamed;

/** The file extensions of the CAD formats. */
public final class FileMatchers {
    /**
     * Each extension is given in lower case and with its leading dot.
     */
    public static final ExactNameMatcher STEP = new ExactNameMatcher(".step");
    public static final ExactNameMatcher STEP_ALT = new ExactNameMatcher(".stp");
    public static final ExactNameMatcher IFC = new ExactNameMatcher(".ifc");
    public static final ExactNameMatcher STL = new ExactNameMatcher(".stl");
    public static final ExactNameMatcher VRML = new ExactNameMatcher(".wrl");
    public static final ExactNameMatcher COLLADA = new ExactNameMatcher(".dae");
    public static final ExactNameMatcher PARASOLID = new ExactNameMatcher(".x_t");
    public static final ExactNameMatcher PARASOLID_ALT = new ExactNameMatcher(".x_b");
    public static final ExactNameMatcher SOLIDWORKS = new ExactNameMatcher(".sldprt");
    public static final ExactNameMatcher SOLIDWORKS_ALT = new ExactNameMatcher(".sldasm");
    public static final ExactNameMatcher FBX = new ExactNameMatcher(".fbx");
    public static final ExactNameMatcher DXF = new ExactNameMatcher(".dxf");

    /**
     * Private, so the class is never instantiated and only its constants are used.
     */
    private FileMatchers() {
    }
}
