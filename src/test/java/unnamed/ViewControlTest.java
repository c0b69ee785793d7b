package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Transform;
import geometry.Vector3;

class ViewControlTest {

    /** The holder keeps where its object stood as its timeline started: its initial map puts the moved object back. */
    @Test
    void initialMapPutsTheMovedObjectBackWhereItsTimelineStarts() {
        Holder holder = new Holder(null);
        Document2 object = holder.getDocument();
        Transform start = new Transform();
        start.setTranslation(new Vector3(1, 2, 3));
        object.setTransform(start, null);
        holder.initialize();
        Transform moved = new Transform();
        moved.setTranslation(new Vector3(7, 0, 0));
        object.setTransform(moved, null);
        holder.applyTransformMap(holder.getInitialTransformMap());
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
