package unnamed;

import geometry.Point32;

import java.awt.Insets;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Panel used to display, set or modify vector values (coordinate triplets).
 */
public class VectorEditorPanel  extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private static float defaultStep = 0.5f;

	private static final String[] strings;

	static {
		String[] table = new String[19];
		int next = decodeInto(table, 0, "", '\r', 21);
		decodeInto(table, next, "", '\u0005', 70);
		strings = table;
	}

	// Decodes a run of length-prefixed, XOR-masked chunks into consecutive table slots
	private static int decodeInto(String[] table, int next, String packed, int firstLength, int key) {
		int[] mask = {32, 117, 14, 39, 25, 6, 32};
		int pos = 0;
		int length = firstLength;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int n = 0;
			do {
				chars[n] = (char) (chars[n] ^ (key ^ mask[n % 7]));
				n++;
			} while (n < chars.length);
			table[next++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return next;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}
	
	private SpinnerNumberModel createModel() {
		final SpinnerNumberModel a = new SpinnerNumberModel(0f, null, null, defaultStep);
		a.addChangeListener(this::notifyListeners);
		return a;
	}

	private String title = "";
	private EmptyBorder emptyBorder = new EmptyBorder(0,5,0,0);
	private TitledBorder titledBorder = new TitledBorder(null, strings[9], TitledBorder.LEADING,
			TitledBorder.TOP, null, null);

	private JSpinner xSpinner;
	private JSpinner ySpinner;
	private JSpinner zSpinner;
	private JToggleButton toggleButton;
	private JPanel spinnerPanel;
	private final List<Consumer<Point32>> listeners = new CopyOnWriteArrayList<Consumer<Point32>>();
	
	public boolean addListener(Consumer<Point32> l) {
		return listeners.add(l);
	}
	
	public boolean removeListener(Consumer<Point32> l) {
		return listeners.remove(l);
	}
	
	private void notifyListeners(ChangeEvent ev) {
		for (Consumer<Point32> l : listeners) {
			l.accept(getValue());
		}
	}
	
	/**
	 * Create a vector editor panel with the specified title and visible toggle button state.
	 * The toggle button is not visible if isSelectable is false.
	 */
	public VectorEditorPanel(String panelTitle, boolean isSelectable) {
		setTitle(panelTitle);
		setLayout(new MigLayout(strings[17], strings[3], ""));

		spinnerPanel = new JPanel();
		spinnerPanel.setLayout(new MigLayout(strings[5], strings[15], strings[8]));
		add(spinnerPanel, strings[1]);
		
		JLabel xLabel = new JLabel("");
		spinnerPanel.add(xLabel, strings[14]);	
		xLabel.setBorder(new CompoundBorder(xLabel.getBorder(), emptyBorder));
		xSpinner = new JSpinner();
		spinnerPanel.add(xSpinner, strings[12]);
		xSpinner.setModel(createModel());

		JLabel yLabel = new JLabel("");
		yLabel.setBorder(new CompoundBorder(yLabel.getBorder(), emptyBorder));
		spinnerPanel.add(yLabel, strings[16]);	
		ySpinner = new JSpinner();
		spinnerPanel.add(ySpinner, strings[0]);
		ySpinner.setModel(createModel());

		JLabel zLabel = new JLabel("");
		zLabel.setBorder(new CompoundBorder(zLabel.getBorder(), emptyBorder));
		spinnerPanel.add(zLabel, strings[11]);	
		zSpinner = new JSpinner();
		spinnerPanel.add(zSpinner, strings[4]);
		zSpinner.setModel(createModel());
		
		toggleButton = new JToggleButton("");
		if (isSelectable) {
			toggleButton.setToolTipText(strings[2]);
			final int size = 16;
			String resPath = strings[10];
			URL path = ResourceLoader.resolvePath(resPath+strings[18]);
			toggleButton.setIcon(Config.loadIcon(path, size));
			path = ResourceLoader.resolvePath(resPath+strings[6]);
			toggleButton.setSelectedIcon(Config.loadIcon(path, size));
			path = ResourceLoader.resolvePath(resPath+strings[7]);
			toggleButton.setRolloverIcon(Config.loadIcon(path, size));
			toggleButton.setMargin(new Insets(-2,0,-2,0));
			spinnerPanel.add(toggleButton, strings[13]);
		}
	}

	/**
	 * Create a vector editor panel with the given title and a visible toggle button.
	 * 
	 * @param panelTitle the panel title
	 */
	public VectorEditorPanel(String panelTitle) {
		this(panelTitle, true);
	}

	/**
	 * Set the panel title. If null or empty text is passed, the title is set as an empty string
	 * and the border is removed.
	 * 
	 * @param newTitle the panel title
	 */
	private void setTitle(String newTitle) {
		title = (newTitle == null) ? "" : newTitle;
		if (title.equals("")) {
			// no border
			title = "";
			setBorder(null);
		} else {
			titledBorder.setTitle(title);
			setBorder(titledBorder);
		}
		revalidate();
	}

	/*
	 * returns the spinner value (float) or 0f if the spinner is null
	 */
	private float getSpinnerValue(JSpinner spinner) {
		float val = 0f;
		if (spinner != null) {
			val = ((Number)spinner.getValue()).floatValue();
		}
		return val;
	}

	/**
	 * Return the X, Y and Z values of the Vector as a Point
	 */
	public Point32 getValue() {
		return new Point32(getSpinnerValue(xSpinner),
				getSpinnerValue(ySpinner),
				getSpinnerValue(zSpinner));
	}

	/**
	 * Set the position. If pos is null, all positions are set to 0.
	 */
	public void setValue(Point32 pos) {
		if (pos == null) {
			pos = new Point32(0.0, 0.0, 0.0);
		}
		xSpinner.setValue(pos.getX());
		ySpinner.setValue(pos.getY());
		zSpinner.setValue(pos.getZ());
	}
}
