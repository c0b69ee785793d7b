package unnamed;

import java.util.List;

/** A part of the model: its faces. */
public class ModelPart {
    private final List<MeshFace> faces;

    public ModelPart(List<MeshFace> faces) {
        this.faces = faces;
    }

    /** The part's first face; null for a part without faces. */
    public MeshFace getFirstFace() {
        return faces == null || faces.isEmpty() ? null : faces.get(0);
    }
}
