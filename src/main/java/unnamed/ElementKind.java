package unnamed;

import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_Representation;

/** The kinds of node of an imported CAD model. */
public enum ElementKind {
    ASSEMBLY, INSTANCE, PART, POLYREP, BREP;

    public static ElementKind of(ModelData_Representation representation) {
        return representation instanceof ModelData_PolyRepresentation ? POLYREP : BREP;
    }
}
