// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** Which representation of a part is asked for. */
public enum ModelData_RepresentationMask {
    ModelData_RM_Any
}
