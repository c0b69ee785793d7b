package unnamed;

/** Holds the place of a plug-in that isn't installed, so the plug-in list keeps its order. */
public class PluginStub extends Plugin2 {
}
