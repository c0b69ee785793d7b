/*
 * Builds an always-on-top Swing window for choosing a time amount and unit, then pushes each
 * choice to the shared Viewer and shows it in a status label. A static initializer fills STRINGS
 * first, and every label, layout constraint and settings key is read from it by index. The unit
 * spinner's listener sets the amount spinner's range, and both listeners call getUnitLabel, so the
 * two spinners must exist before either listener fires. The toolbar is built from the settings and
 * defaultValues maps handed to the constructor.
 */
package unnamed;

import annotations.NonNull;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class TimerFrame extends JFrame {

	private static final String[] STRINGS;

	// Decodes the string constants: every chunk is XOR-ed with its part key and a
	// position mask; the length of each following chunk is stored in the char before it.
	static {
		String[] decoded = new String[50];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0012';
		int key = 5;
		boolean lastPart = false;
		int position = -1;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// The mask repeats every seven chars and is XOR-ed with the part key, so with key 5 a
			// char at index 8 (8 % 7 = 1, mask 44) is flipped by 5 ^ 44 = 41.
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 28;
					break;
				case 5:
					mask = 15;
					break;
				default:
					mask = 32;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moving past a chunk lands on the char holding the next chunk's length; the outer
			// loop's position++ then skips that char.
			if ((position += chunkLength) < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The second part restarts at position -1 with its own key and first chunk length;
			// lastPart makes the loop stop after this part instead of repeating it.
			lastPart = true;
			data = "";
			length = "".length();
			chunkLength = '\f';
			position = -1;
			key = 11;
		}
		STRINGS = decoded;
	}

	/**
	 * Supplies each toolbar button's title in createToolBar; defaultValues supplies the binding
	 * title.
	 */
	private final Map<String, String> settings;
	private final Map<String, String> defaultValues;
	private final JPanel contentPanel = new JPanel();
	final Viewer viewer;
	private final JPanel toolPanel = new JPanel();
	JButton toolButton1 = null;
	JButton toolButton2 = null;
	private JButton toolButton3 = null;
	JButton toolButton4 = null;
	JButton toolButton5 = null;
	private JButton toolButton6 = null;
	private JLabel statusLabel;
	private LabeledSpinner unidadSpinner;
	private LabeledSpinner cantidadSpinner;
	final String prefix = STRINGS[0x26];
	final String fallbackTitle = STRINGS[0x25];

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new TimerFrameLauncher());
	}

	/**
	 * Create the frame.
	 */
	public TimerFrame(@NonNull Viewer viewer, String title, Map<String, String> settings,
			Map<String, String> defaultValues) {
		this.viewer = viewer;
		this.settings = settings;
		this.defaultValues = defaultValues;
		this.setAlwaysOnTop(true);
		this.setTitle(title);
		// The window listener is added before the close operation is set, and a close disposes the
		// frame rather than ending the program.
		this.installCloseListener();
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", STRINGS[0x1d], STRINGS[0x5]));
		JPanel captionPanel = new JPanel();
		contentPanel.add(captionPanel, STRINGS[0x12]);
		captionPanel.setLayout(new MigLayout("", STRINGS[0x17], STRINGS[0x27]));
		JToolBar toolbarView = this.createToolBar();
		toolPanel.add(toolbarView);
		contentPanel.add(toolPanel, STRINGS[0x11]);
		TimeUnit2[] tiempos2 = TimeUnit2.values();
		String[] tiempos = new String[tiempos2.length];
		for (int i = 0; i < tiempos2.length; i++)
			tiempos[i] = tiempos2[i].name();
		cantidadSpinner = new LabeledSpinner(STRINGS[0x0], 1, 60, 1);
		// unidadSpinner is still null here, but the listener reads it only when it fires, after
		// the constructor has assigned it.
		cantidadSpinner.addActionListener((move) -> {
			int value = cantidadSpinner.getValue();
			viewer.setAmount(value);
			// When unit index 0 is selected, the amount is shown divided by 1000, so 250 is shown
			// as 0.25; other units show the amount as it is.
			double valueNew = (unidadSpinner.getValue() == 0) ? value / 1000.0 : value;
			String unit = this.getUnitLabel();
			String newStatus = STRINGS[0x26] + valueNew + " " + unit + STRINGS[0x10];
			statusLabel.setText(newStatus);
		});
		contentPanel.add(cantidadSpinner, STRINGS[0x3]); //$NON-NLS-1$
		unidadSpinner = new LabeledSpinner(STRINGS[0x28], tiempos, TimeUnit2.SECONDS.ordinal());
		// Keeps the viewer's unit in step with the spinner's initial SECONDS selection before the
		// user changes anything.
		viewer.setUnit(TimeUnit2.SECONDS);
		unidadSpinner.addActionListener((move) -> {
			TimeUnit2 suba;
			suba = tiempos2[unidadSpinner.getValue().intValue()];
			// The amount goes back to 1 before the new maximum is set, so an old value such as 500
			// can't exceed a smaller range such as 24.
			cantidadSpinner.setValue(1);
			if (suba == TimeUnit2.MILLISECONDS) {
				cantidadSpinner.setMaximum(1000);
			}
			if (suba == TimeUnit2.SECONDS || suba == TimeUnit2.MINUTES) {
				cantidadSpinner.setMaximum(60);
			}
			if (suba == TimeUnit2.HOURS) {
				cantidadSpinner.setMaximum(24);
			}
			if (suba == TimeUnit2.DAY) {
				cantidadSpinner.setMaximum(31);
			}
			viewer.setUnit(suba);
			// The status is rebuilt from the new unit, with the same division by 1000 for index 0
			// as the amount listener.
			double valueNew = (unidadSpinner.getValue() == 0) ? cantidadSpinner.getValue() / 1000.0
					: cantidadSpinner.getValue().intValue();
			String unit = this.getUnitLabel();
			String newStatus = STRINGS[0x2] + valueNew + " " + unit + STRINGS[0xb];
			statusLabel.setText(newStatus);
		});
		contentPanel.add(unidadSpinner, STRINGS[0x2c]); //$NON-NLS-1$
		statusLabel = new JLabel(STRINGS[0x1c]);
		contentPanel.add(statusLabel, STRINGS[0x4]);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, STRINGS[0x31]);
			{
				JButton okButton = new JButton(STRINGS[0x14]);
				okButton.setActionCommand(STRINGS[0x1e]);
				// OK and Cancel only hide the frame; neither disposes it nor undoes values already
				// sent to the viewer.
				okButton.addActionListener((move) -> {
					this.setVisible(false);
				});
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(STRINGS[0x22]);
				cancelButton.setActionCommand(STRINGS[0x29]);
				cancelButton.addActionListener((move) -> {
					this.setVisible(false);
				});
				buttonPane.add(cancelButton);
			}
		}
	}

	protected void installCloseListener() {
		this.addWindowListener(new TimerFrameWindowListener(this));
	}

	/**
	 * All six buttons share the empty group and a 32-pixel icon size, and only the fifth starts
	 * selected.
	 */
	private JToolBar createToolBar() {
		JToolBar toolbar = new JToolBar(SwingConstants.HORIZONTAL);
		toolbar.setFloatable(false);
		String title;
		String group = "";
		int iconSize = 0x20;
		String bindingTitle;
		// A key missing from either map gives a null title or binding title, which is passed to
		// ButtonFactory unchanged.
		title = settings.get(STRINGS[0xe]);
		bindingTitle = defaultValues.get(STRINGS[0x13]);
		this.toolButton1 = ButtonFactory.createButton(null, title, title, title, title, bindingTitle, null,
				new SelectFirstAction(this, group), new Messages(STRINGS[0x1a]), iconSize);
		this.toolButton1.setSelected(false);
		toolbar.add(this.toolButton1);
		title = settings.get(STRINGS[0x1b]);
		bindingTitle = defaultValues.get(STRINGS[0x7]);
		this.toolButton2 = ButtonFactory.createButton(null, title, title, title, title, bindingTitle, null,
				new SelectSecondAction(this, group), new Messages(STRINGS[0x30]), iconSize);
		this.toolButton2.setSelected(false);
		toolbar.add(this.toolButton2);
		title = settings.get(STRINGS[0x8]);
		bindingTitle = defaultValues.get(STRINGS[0x23]);
		this.toolButton3 = ButtonFactory.createButton(null, title, title, title, title, bindingTitle, null,
				new ClearSelectionAction(this, group), new Messages(STRINGS[0xd]), iconSize);
		this.toolButton3.setSelected(false);
		toolbar.add(this.toolButton3);
		title = settings.get(STRINGS[0xc]);
		bindingTitle = defaultValues.get(STRINGS[0x15]);
		this.toolButton4 = ButtonFactory.createButton(null, title, title, title, title, bindingTitle, null,
				new SelectThirdAction(this, group), new Messages(STRINGS[0x2b]), iconSize);
		this.toolButton4.setSelected(false);
		toolbar.add(this.toolButton4);
		title = settings.get(STRINGS[0x2e]);
		bindingTitle = defaultValues.get(STRINGS[0xa]);
		this.toolButton5 = ButtonFactory.createButton(null, title, title, title, title, bindingTitle, null,
				new SelectFourthAction(this, group), new Messages(STRINGS[0x2f]), iconSize);
		this.toolButton5.setSelected(true);
		toolbar.add(this.toolButton5);
		title = settings.get(STRINGS[0x1f]);
		bindingTitle = defaultValues.get(STRINGS[0x2a]);
		this.toolButton6 = ButtonFactory.createButton(null, title, title, title, title, bindingTitle, null,
				new CaptureTimeAction(this, group), new Messages(STRINGS[0xf]), iconSize);
		this.toolButton6.setSelected(false);
		toolbar.add(this.toolButton6);
		return toolbar;
	}

	/**
	 * Chooses the label by the unit spinner's index from 0 to 4, with one string when the amount
	 * is exactly 1 and another otherwise; any other index returns the empty string.
	 */
	public String getUnitLabel() {
		String valor = "";
		String[] X = STRINGS;
		if (unidadSpinner.getValue() == 0)
			valor = (cantidadSpinner.getValue() == 1) ? X[0x6] : X[0x18];
		if (unidadSpinner.getValue() == 1)
			valor = (cantidadSpinner.getValue() == 1) ? X[0x2d] : X[0x9];
		if (unidadSpinner.getValue() == 2)
			valor = (cantidadSpinner.getValue() == 1) ? X[0x19] : X[0x16];
		if (unidadSpinner.getValue() == 3)
			valor = (cantidadSpinner.getValue() == 1) ? X[0x1] : X[0x24];
		if (unidadSpinner.getValue() == 4)
			valor = (cantidadSpinner.getValue() == 1) ? X[0x21] : X[0x20];
		return valor;

	}

}
