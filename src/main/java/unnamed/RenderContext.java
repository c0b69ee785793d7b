package unnamed;

import java.util.ArrayList;

/** What one drawing pass collects: the schedules drawn in it. */
public class RenderContext {
    public ArrayList<Schedule> schedules;
}
