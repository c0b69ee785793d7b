package unnamed;

import java.util.List;

/** A stage of matching a run against a part of the model: the part and its edges. */
public class RunStage {
    private final ModelPart part;
    private final List<Edge> edges;

    public RunStage(ModelPart part, List<Edge> edges) {
        this.part = part;
        this.edges = edges;
    }

    public ModelPart getPart() {
        return part;
    }

    public List<Edge> getEdges() {
        return edges;
    }
}
