package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** PluginScanner loads each plug-in class by the name NameRemapper gives; with no table loaded names stay as given. */
class NameRemapperTest {
    @Test
    void namesStayAsGivenWithoutATable() throws Exception {
        for (String name : new String[] {"unnamed.CadExchangePlugin", "unnamed/CadExchangePlugin", "[Lunnamed.Plugin;", "[[I", "", null}) {
            assertEquals(name, NameRemapper.remapTypeDescriptor(name));
        }
        assertEquals("initialize", NameRemapper.remapMethodName("initialize", Plugin.class, new Class[] {Workspace.class, PluginScanner.class}));
        assertEquals("unnamed.PluginBinding", Class.forName(NameRemapper.remapTypeDescriptor("unnamed.PluginBinding")).getName());
    }
}
