package unnamed;

import java.nio.file.Path;
import java.util.EventListener;

/** Turns a typed path into the one meant (for instance, one that must lie in a given folder). */
public interface PathResolver extends EventListener {

    Path resolve(Path path);
}
