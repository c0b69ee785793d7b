package unnamed;

import java.util.Calendar;

/** A goal of a schedule: a name and its start and end time. */
public class Goal {

    private String name;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Calendar getStart() {
        return start;
    }

    public Calendar getEnd() {
        return end;
    }
}
