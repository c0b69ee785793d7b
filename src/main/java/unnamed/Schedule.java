/*
 * Represents a span between two Calendar dates, tied to lists of tasks and assignments, used for
 * drawing and for reporting resource conflicts between tasks. Exported accessors give text for
 * property lookup, such as the note, the first and second item and entry names, and the duration.
 * findAllConflicts sweeps tasks in list order, keeping earlier tasks still active, and asks
 * findConflicts to build one Schedule per shared assignment or matching resource. A static
 * counter, read through getCounter and getOffset, steers the loops in render, findConflicts,
 * findAllConflicts and toText, and findAllConflicts raises it when the AppState flags are null.
 */
package unnamed;

import annotations.Exported;

import geometry.PointF;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class Schedule implements Describable {

	private String m_label = "";
	public  String getLabel() { return m_label; }
	public void setLabel(String value) { m_label = value; }

	private boolean m_selected = false;
	public  boolean isSelected() { return m_selected; }
	public void setSelected(boolean value) { m_selected = value; }

	/**
	 * The lookup of id on this object is left to PropertyAccess; resolveText then maps null to an
	 * empty string and any other value to its toString.
	 */
	public Object resolve(String id) { return PropertyAccess.getValue(id, this); }
	
	@Exported
	public Object resolveText(String id) { Object value = resolve(id); return value == null? new String(""): value.toString(); }

	private String m_note = "";
	@Exported
	public String getNote() { return m_note; }
	public void setNote(String n) { m_note = n; }
	
	@Exported
	public String describe() { return ""; }
	public String getTitle() { return ""; }
	@Exported
	public String formatLabel(String f) { return ""; }
	@Exported
	public String formatDetail(String f) { return ""; }

	private Calendar m_start = null;
	public Calendar getStart() { return m_start; }
	public void setStart(Calendar date) { m_start = date; }

	private Calendar m_end = null;
	public Calendar getEnd() { return m_end; }
	public void setEnd(Calendar date) { m_end = date; }
	
	/**
	 * Both formatters need the matching date to be set first, since they read its time directly.
	 */
	public String formatStart(String f) { return DateFormatter.format(m_start.getTime(), f); }
	public String formatEnd(String f) { return DateFormatter.format(m_end.getTime(), f); }
	
	private static final int MINUTES_PER_DAY = 24 * 60;
	
	public double getDurationDays() {
		long startMillis = m_start.getTimeInMillis();
		long endMillis = m_end.getTimeInMillis();
		// Whole minutes are taken first by integer division and only then divided by 1440: two
		// dates 36 hours and 30 seconds apart give 2160 minutes, so 1.5 days, with the seconds
		// dropped.
		double durationDays = (double)((endMillis - startMillis) / 1000 / 60) / MINUTES_PER_DAY;
		return durationDays;
	}

	public String getDurationText() {
		return "" + getDurationDays();
	}

	@Exported
	public String formatDuration() {
		// The day count is cut to a whole number before formatting, so 1.5 days is shown as 1.
		return NumberFormat2.formatDuration((long)getDurationDays());
	}


	private ArrayList<Task> m_items = new ArrayList<Task>();
	public ArrayList<Task> getItems() { return m_items;  }
	@Exported
	public String getFirstItemName() { return m_items != null && m_items.size() >= 1? m_items.get(0).getName(): ""; }
	@Exported
	public String getSecondItemName() { return m_items != null && m_items.size() >= 2? m_items.get(1).getName(): ""; }
	
	private ArrayList<Assignment> m_entries = new ArrayList<Assignment>();
	public ArrayList<Assignment> getEntries() { return m_entries; }
	@Exported
	public String getFirstEntryName() { return m_entries != null && m_entries.size() >= 1? m_entries.get(0).getResource().getDisplayName(): ""; }
	@Exported
	public String getSecondEntryName() { return m_entries != null && m_entries.size() >= 2? m_entries.get(1).getResource().getDisplayName(): ""; }

	/**
	 * The add and remove methods keep each list free of equal duplicates and report whether the
	 * list changed.
	 */
	public boolean addEntry(Assignment task) {
		if (m_entries.contains(task) == false) {
			m_entries.add(task);
			return true;
		}
		return false;
	}

	public boolean removeEntry(Assignment task) {
		if (m_entries.contains(task)) {
			m_entries.remove(task);
			return true;
		}
		return false;
	}	
	
	public boolean addItem(Task task) {
		if (m_items.contains(task) == false) {
			m_items.add(task);
			return true;
		}
		return false;
	}

	public boolean removeItem(Task task) {
		if (m_items.contains(task)) {
			m_items.remove(task);
			return true;
		}
		return false;
	}
	
	public boolean render(boolean measure, PointF p, Graphics2D g, Calendar visibleMonth, Theme theme, RenderContext context, int rectWidth) {
		boolean drawn = false;
		int counterValue = getCounter();
		// with a non-zero counter the first pass runs without the bound check
		for (int i = 0; (i == 0 && counterValue != 0) || i < m_items.size(); ++i) {
			Task item = m_items.get(i);
			// Each task that reports drawing adds this schedule to context.schedules, which is
			// created on first use, so a schedule with two drawn tasks is added twice.
			if (item.render(measure, p, g, this, context, visibleMonth, theme, rectWidth, m_start, m_end)) {
				drawn = true;
				ArrayList<Schedule> schedules = context.schedules;
				if (schedules == null) {
					schedules = new ArrayList<Schedule>();
					context.schedules = schedules;
				}
				schedules.add(this);
			}
		}
		return drawn;
	}
	
    /**
     * Shared by all instances; getOffset turns it into 5 while it is zero and 0 otherwise.
     */
    private static int counter = 0;
	
	private static final String[] strings;
    static {
    	// decodes the string table from length-prefixed chunks
    	String[] decoded = new String[15];
    	int str = 0;
    	String s = "";
    	int length = s.length();
    	int size = 25;
    	// The counter is reset while the class loads, so getOffset starts out returning 5.
    	setCounter(0);
    	int next = -1;
    	outer:
    	while (true)
    	{
    		int cipher = 117;
    		next++;
    		String result = s.substring(next, next + size);
    		int dec = -1;
    		while (true)
    		{
    			char[] chars = result.toCharArray();
    			int idx = 0;
    			do
    			{
    				int xor;
    				switch (idx % 7)
    				{
    					case 0: xor = 50; break;
    					case 1: xor = 11; break;
    					case 2: xor = 66; break;
    					case 3: xor = 60; break;
    					case 4: xor = 122; break;
    					case 5: xor = 91; break;
    					default: xor = 107; break;
    				}
    				chars[idx] = (char)(chars[idx] ^ (cipher ^ xor));
    				idx++;
    			}
    			while (idx < chars.length);
    			String sequence = new String(chars).intern();

    			if (dec == 0)
    			{
    				decoded[str++] = sequence;
    				if ((next += size) < length)
    				{
    					// The length of the next chunk is read from the character at the current
    					// position.
    					size = s.charAt(next);
    				}
    				else
    				{
    					strings = decoded;
    					break outer;
    				}
    			}
    			else
    			{
    				decoded[str++] = sequence;
    				if ((next += size) < length)
    				{
    					size = s.charAt(next);
    					continue outer;
    				}
    				// When the first source runs out, parsing restarts on a second source with
    				// chunk size 29 and, below, the second key 111.
    				s = "";
    				length = s.length();
    				size = 29;
    				next = -1;
    			}
    			cipher = 111;
    			next++;
    			result = s.substring(next, next + size);
    			dec = 0;
    		}
    	}
    }

	public String toText() {
		int cypher = getOffset();
		String desc = m_note;
		// The text joins table entries with the note, the first two item and entry names, both
		// formatted dates and the raw day count.
		String text = strings[10] + desc + strings[7] + strings[6] + strings[8] + getFirstItemName() + strings[3] + strings[5] + getSecondItemName() + strings[9] + strings[1] + strings[5] + getFirstEntryName() + strings[9] + strings[5] + getSecondEntryName() + strings[9] + strings[13] + strings[11] + DateFormatter.format(m_start.getTime(), strings[12]) + strings[4] + DateFormatter.format(m_end.getTime(), strings[14]) + strings[9] + strings[0] + getDurationDays() + strings[9];
		// getOffset returns 0 only while the counter is non-zero, so only then are the AppState
		// flags replaced with a new five-element array.
		if (cypher == 0) AppState.setFlags(new int[5]);
		return text;
	}


	public static List<Schedule> findConflicts(Task a, Task b)
	{
		List<Schedule> conflicts = null;
		int counterValue = getCounter();
		for (int i = 0; i < a.getAssignments().size(); ++i)
		{	
			Assignment assignmentA = a.getAssignments().get(i);
			// with a non-zero counter the first pass runs without the bound check
			for (int j = 0; (j == 0 && counterValue != 0) || j < b.getAssignments().size(); ++j)
			{
				Assignment assignmentB = b.getAssignments().get(j);
				// A conflict is either the same assignment object in both tasks or a resource of a
				// that matches the key of b's resource.
				if (assignmentA == assignmentB || assignmentA.getResource().matches(assignmentB.getResource().getKey()))
				{
					Schedule schedule = new Schedule();
					a.setConflicting(true);
					b.setConflicting(true);
					schedule.addItem(a);
					schedule.addItem(b);
					schedule.addEntry(assignmentA);
					schedule.addEntry(assignmentB);
					schedule.setStart(b.getStartDate());
					// The conflict starts at b's start and ends at the earlier end date: if a ends
					// on day 10 and b on day 8, it ends on day 8.
					long milliseconds = Math.min(a.getEndDate().getTimeInMillis(), b.getEndDate().getTimeInMillis());
					Calendar end = Calendar.getInstance();
					end.setTimeInMillis(milliseconds);
					schedule.setEnd(end);
					if (conflicts == null) conflicts = new ArrayList<Schedule>();
					conflicts.add(schedule);
				}
			}
		}
		// Stays null when nothing conflicts, so callers must check for null as well as for
		// emptiness.
		return conflicts;
	}

    
	
	public static List<Schedule> findAllConflicts(List<Task> all)
	{
		List<Schedule> conflictingPlans = new ArrayList<Schedule>();
		int cypher = getOffset();
		List<Task> all2 = new ArrayList<Task>();
		// with a zero offset each loop runs its first pass without the bound check
		Iterator<Task> tasks = all.iterator();
		for (int n = 0; (n == 0 && cypher == 0) || tasks.hasNext(); ++n)
		{
			 // Every flag is cleared first, so only tasks that take part in a conflict found in
			 // this sweep end up marked.
			 tasks.next().setConflicting(false);	 
		}
		for (int i = 0; (i == 0 && cypher == 0) || i < all.size(); ++i)
		{
			Task taskA2 = all.get(i);
			long minimumDate = taskA2.getStartDate().getTimeInMillis();
			// olders is a copy of the active list, so removing expired tasks from all2 inside the
			// inner loop does not disturb this iteration.
			List<Task> olders = new ArrayList<Task>();
			Iterator<Task> active = all2.iterator();
			for (int n = 0; (n == 0 && cypher == 0) || active.hasNext(); ++n)
			{
				olders.add(active.next());
			}
			for (int j = 0; (j == 0 && cypher == 0) || j < olders.size(); ++j)
			{
				Task taskB = olders.get(j);
				// A task that ended strictly before the current one starts is dropped from the
				// active list.
				boolean earlyTime = minimumDate > taskB.getEndDate().getTimeInMillis();
				if (earlyTime)
				{
					all2.remove(taskB);
					// While the counter is zero the offset is non-zero, so expired tasks are
					// skipped; otherwise they are still checked for conflicts.
					if (cypher != 0) continue;
				}
				// The earlier task is passed first, so each conflict starts at the later-listed
				// task's start date.
				List<Schedule> conflict = findConflicts(taskB, taskA2);
				if (conflict != null && conflict.size() > 0)
				{
					conflictingPlans.addAll(conflict);
				}
			}
			all2.add(taskA2);
		}
		Iterator<Schedule> plans = conflictingPlans.iterator();
		for (int i = 0; (i == 0 && cypher == 0) || plans.hasNext(); ++i)
		{
			// Notes number the conflicts from 0 in the order they were found.
			plans.next().setNote(strings[2] + i + "");
		}
		if (AppState.getFlags() == null)
		{
			// The offset is 5 when the counter was zero, so the counter becomes 6 here and later
			// offsets return 0.
			cypher++;
			setCounter(cypher);
		}
		return conflictingPlans;
	}

	public static void setCounter(int value) { counter = value; }
	public static int getCounter() { return counter; }	
	public static int getOffset() { return getCounter() == 0? 5 : 0; }

}
