package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The open project's controller: its bookings (the 4D planning) and the workspace it lives in. */
public class Project2 {

    private final List<Booking> bookings = new ArrayList<>();

    public List<Booking> getBookings() {
        return bookings;
    }

    public Workspace getWorkspace() {
        return Workspace.getInstance();
    }
}
