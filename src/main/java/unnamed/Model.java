package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The session's data as stored: the folder it lies in; its state holds the store of the project nodes the tools work on. */
public class Model {

    private Path location;
    private final State state = new State();

    public Model(Path location) {
        this.location = location;
    }

    public Path getLocation() {
        return location;
    }

    public void setLocation(Path location) {
        this.location = location;
    }

    public State getState() {
        return state;
    }

    /** The model's current state. */
    public static class State {
        private final NodeStore nodeStore = new NodeStore();

        public NodeStore getNodeStore() {
            return nodeStore;
        }
    }

    /** The project nodes the tools work on. */
    public static class NodeStore {
        private final List<Object> nodes = new ArrayList<>();

        public List<Object> getNodes() {
            return nodes;
        }

        public void setNodes(List<?> nodes) {
            this.nodes.clear();
            this.nodes.addAll(nodes);
        }
    }
}
