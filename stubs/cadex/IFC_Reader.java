// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

public class IFC_Reader extends Base_Reader {
}
