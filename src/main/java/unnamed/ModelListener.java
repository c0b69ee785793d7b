/*
 * Declares the callbacks a listener of the open project must implement, one per kind of change,
 * each handed an EventData; as an EventListener it can be kept in a Swing EventListenerList.
 */
package unnamed;

import java.util.EventListener;

/** Hears the open project: the project itself, its items, routes, objects, layers, settings and views. */
public interface ModelListener extends EventListener {

    /**
     * There are no default bodies, so an implementer must write every callback, even ones it
     * ignores.
     */
    void projectOpened(EventData event);

    void projectClosed(EventData event);

    void projectSaved(EventData event);

    void projectModified(EventData event);

    void itemAdded(EventData event);

    void itemRemoved(EventData event);

    void itemRenamed(EventData event);

    void itemSelected(EventData event);

    void itemDeselected(EventData event);

    void itemShown(EventData event);

    void itemHidden(EventData event);

    /**
     * Changes to an item's matrix get their own callback, apart from renames, selection and
     * visibility.
     */
    void itemMatrixModified(EventData event);

    void routeAdded(EventData event);

    void routeSelected(EventData event);

    void routeRemoved(EventData event);

    void objectAdded(EventData event);

    void objectSelected(EventData event);

    void objectRemoved(EventData event);

    void layerAdded(EventData event);

    void layerRemoved(EventData event);

    void layerModified(EventData event);

    void settingsModified(EventData event);

    void viewModified(EventData event);
}
