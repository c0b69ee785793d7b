package unnamed;

import java.nio.file.Path;

/** The session's data as stored: the folder it lies in. */
public class Model {

    private Path location;

    public Model(Path location) {
        this.location = location;
    }

    public Path getLocation() {
        return location;
    }

    public void setLocation(Path location) {
        this.location = location;
    }
}
