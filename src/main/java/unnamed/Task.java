package unnamed;

import geometry.PointF;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A planned task: a name, a time span and the resources assigned to it; marked when it conflicts with another. */
public class Task {

    private final String name;
    private final Calendar startDate;
    private final Calendar endDate;
    private final List<Assignment> assignments = new ArrayList<>();
    private boolean conflicting;

    public Task(String name, Calendar startDate, Calendar endDate) {
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public List<Assignment> getAssignments() {
        return assignments;
    }

    public boolean isConflicting() {
        return conflicting;
    }

    public void setConflicting(boolean conflicting) {
        this.conflicting = conflicting;
    }

    /**
     * Draws this task's part of {@code schedule} (from {@code start} to {@code end}) as a bar {@code rectWidth} wide
     * at {@code p}, when that time falls in the month of {@code visibleMonth}; with {@code measure} it only
     * tells. Returns whether it falls there.
     */
    public boolean render(boolean measure, PointF p, Graphics2D g, Schedule schedule, RenderContext context,
            Calendar visibleMonth, Theme theme, int rectWidth, Calendar start, Calendar end) {
        Calendar monthStart = (Calendar) visibleMonth.clone();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        monthStart.set(Calendar.MILLISECOND, 0);
        Calendar monthEnd = (Calendar) monthStart.clone();
        monthEnd.add(Calendar.MONTH, 1);
        if (!start.before(monthEnd) || !end.after(monthStart)) {
            return false;
        }
        if (!measure) {
            int height = g.getFontMetrics().getHeight();
            g.setColor(conflicting ? theme.conflictColor : theme.taskColor);
            g.fillRect((int) p.x, (int) p.y, rectWidth, height);
            g.setColor(theme.textColor);
            g.drawString(name, (int) p.x + 2, (int) p.y + height - g.getFontMetrics().getDescent());
        }
        return true;
    }
}
