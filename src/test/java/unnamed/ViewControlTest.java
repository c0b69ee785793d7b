package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Transform;
import geometry.Vector3;

class ViewControlTest {

    /** Reset applies the identity on the holder's starting placement: the moved object goes back there. */
    @Test
    void resetPutsTheObjectBackWhereItsTimelineStarts() {
        Holder holder = new Holder(null);
        Document2 object = holder.getDocument();
        Transform start = new Transform();
        start.setTranslation(new Vector3(1, 2, 3));
        object.setTransform(start, null);
        holder.initialize();
        Transform moved = new Transform();
        moved.setTranslation(new Vector3(7, 0, 0));
        object.applyTransform(moved, object.getPropertyMap());
        object.applyTransform(new Transform(), holder.getInitialTransformMap(), true, true, true);
        assertEquals(1.0, object.getLocalMatrix().m03, 1e-9);
    }

    /** Propagating reaches the linked holders that have a state, as the propagation reads the first one. */
    @Test
    void childrenAreTheLinkedHoldersWithAState() {
        Holder parent = new Holder(null);
        Holder withState = new Holder(null);
        withState.getStates().add(new ObjectState("s", "", parent, 0L, 1L));
        parent.update(0L, "p", null, null, null, new Transform(), List.of(withState, new Holder(null)));
        assertEquals(List.of(withState), parent.getChildren());
    }
}
