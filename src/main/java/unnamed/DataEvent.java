package unnamed;

import java.util.EventObject;

/** The program's data changed; the source is what changed it. */
public class DataEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public DataEvent(Object source) {
		super(source);
	}
}
