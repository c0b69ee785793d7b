// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The textures of an appearance. */
public class ModelData_TextureSet {
    public static class TextureIterator {
        private final Iterator<ModelData_Texture> it;

        public TextureIterator(ModelData_TextureSet set) {
            it = set.textures.iterator();
        }

        public boolean HasNext() {
            return it.hasNext();
        }

        public ModelData_Texture Next() {
            return it.next();
        }
    }

    private final List<ModelData_Texture> textures = new ArrayList<>();
}
