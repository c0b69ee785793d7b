package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The open project's controller: its bookings (the 4D planning), the routes its objects move along, the objects
 * of its scene, and the workspace it lives in.
 */
public class Project2 {

    private final List<Booking> bookings = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final List<Document2> objects = new ArrayList<>();

    public List<Booking> getBookings() {
        return bookings;
    }

    public Workspace getWorkspace() {
        return Workspace.getInstance();
    }

    public List<Route> getRoutes() {
        return routes;
    }

    /** A new route, numbered after the project's routes; it joins them when added. */
    public Route createRoute() {
        return new Route("" + (routes.size() + 1));
    }

    public void addRoute(Route route) {
        if (!routes.contains(route)) {
            routes.add(route);
        }
    }

    /** Keeps the route's edits: brings it up to date and makes sure the project has it. */
    public void saveRoute(Route route) {
        route.update();
        addRoute(route);
    }

    /** The objects of the scene. */
    public List<Document2> getObjects() {
        return objects;
    }
}
