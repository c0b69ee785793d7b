package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MatrixListEventsTest {

    /** Removing items tells the model listeners of a deleted item and the source listeners of a removed group. */
    @Test
    void removingItemsTellsTheMatrixListsListeners() {
        List<ModelEvent> modelEvents = new ArrayList<>();
        List<Source> sourceEvents = new ArrayList<>();
        Workspace.getInstance().addMediaSelectionListener(modelEvents::add);
        AppContext3.getInstance().addSourceListener(sourceEvents::add);
        Project2 project = new Project2(null);
        Assembly item = new Assembly(null);
        DataSet group = new DataSet("walls");
        project.removeNode(item);
        project.removeNode(group);
        assertEquals(ModelEvent.Type.ITEM_DELETED, modelEvents.get(0).getType());
        assertSame(item, modelEvents.get(0).getItem());
        assertEquals(Source.Type.GROUPS_REMOVED, sourceEvents.get(0).getType());
        assertEquals(List.of(group), sourceEvents.get(0).getItems());
    }

    /** A route made after an earlier one was removed takes a name no other route has, so lookup finds it. */
    @Test
    void aRouteMadeAfterARemovalIsFoundByItsOwnName() {
        Project2 project = new Project2(null);
        for (int i = 0; i < 3; i++) {
            project.addRoute(project.createRoute());
        }
        project.removeRoute(project.getRoutes().get(0));
        Route route = project.createRoute();
        project.addRoute(route);
        assertSame(route, project.findRoute(route.getName()));
    }
}
