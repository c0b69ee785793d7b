package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.util.Observable;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.EventListenerList;

import geometry.Vector3;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with a value editor and step buttons that translate or rotate along
 * the selected direction.
 */
public class ShapeHandlePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String[] labels;

	public static final String MODE_NEGATE;
	public static final String MODE_LENGTH;
	public static final String MODE_ANGLE;
	public static final int STEP_FINE = 1;
	public static final int STEP_COARSE = 2;

	public static boolean snapping = false;

	private static Action toggleAction;

	private static String[] strings;

	/**
	 * Decodes the packed string table.
	 */
	static {
		String[] decoded = new String[57];
		int count = 0;
		setStrings((String[]) null);
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0010';
		int position = -1;
		int key = 26;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength)
					.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 2;
					break;
				default:
					mask = 70;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// second block of packed strings
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0005';
			position = -1;
			key = 23;
			lastBlock = true;
		}
		labels = decoded;
		MODE_NEGATE = labels[51];
		MODE_ANGLE = labels[5];
		MODE_LENGTH = labels[7];
		toggleAction = new ToggleAction2(null);
	}

	private JPanel contentPanel;
	private boolean notifying = false;

	private String mode = labels[20];
	private int scale = 1;
	private Workspace owner = null;
	private final EventListenerList listenerList = new EventListenerList();
	public UnitHandle handle;
	private JButton incrementButton;
	private JButton decrementButton;
	private int inset = 1;
	private double factor = 1.0;
	private JPanel buttonPanel;
	private JToggleButton negateToggle;
	private JToggleButton lengthToggle;
	private JToggleButton angleToggle;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JPanel valuePanel;
	private JLabel valueLabel;
	private final TransformMode kind;
	private ConfigModel model = AppContext.getConfigModel();
	private JToggleButton snapToggle;

	public void addValueListener(ValueListener l) {
		listenerList.add(ValueListener.class, l);
	}

	public void removeValueListener(ValueListener l) {
		listenerList.remove(ValueListener.class, l);
	}

	public ValueListener[] getValueListeners() {
		return listenerList.getListeners(ValueListener.class);
	}

	public ConfigModel getModel() {
		return model;
	}

	public void setModel(ConfigModel model) {
		this.model = model;
	}

	public Double getValue() {
		UnitConverter conv = handle.getMeasure();
		switch (kind) {
		case TRANSLATE:
			conv = conv.convertToLength(LengthUnit.METRE);
			break;
		case ROTATE:
			conv = conv.convertToAngle(AngleUnit.RADIAN);
			if (getStrings() != null) {
				conv = conv.convertToLength(LengthUnit.METRE);
			}
			break;
		default:
			break;
		}
		Double value = null;
		if (conv != null) {
			value = conv.doubleValue();
		}
		return value;
	}

	public double getFactor() {
		return factor;
	}

	public ShapeHandlePanel(Workspace owner, String label,
			int step, int preferredDigits,
			final TransformMode kind) {
		setBorder(null);
		this.kind = kind;
		this.owner = owner;
		try {
			contentPanel = new JPanel();
			this.setLayout(new MigLayout(labels[11],
					labels[53],
					labels[32]));
			this.setPreferredSize(new Dimension(159, 86));
			contentPanel.setLayout(new MigLayout(labels[29], labels[9],
					labels[44]));
			add(contentPanel, labels[13]);
			{
				decrementButton = new JButton("");
				decrementButton.setIcon(IconLoader.load(
						labels[22],
						labels[23], 16));
				decrementButton.setMargin(new Insets(0, inset, 0, inset));
				decrementButton.addActionListener(event -> {
					applyStep(-1);
				});
				{
					buttonPanel = new JPanel();
					contentPanel.add(buttonPanel, labels[47]);
					buttonPanel.setLayout(new MigLayout(labels[29], labels[48],
							labels[31]));
					String buttonIcon = labels[36];
					snapToggle = new JToggleButton("");
					snapToggle.setToolTipText(new Messages(labels[2])
							.toString());
					snapToggle.setSelected(false);
					snapToggle.setOpaque(true);
					snapToggle.setMargin(new Insets(0, 0, 0, 0));
					snapToggle.setContentAreaFilled(true);
					snapToggle.setBorderPainted(true);
					snapToggle.setIcon(IconLoader.load(buttonIcon,
							labels[16], 24));
					snapToggle.setSelectedIcon(IconLoader.load(buttonIcon,
							labels[14], 24));
					buttonPanel.add(snapToggle, labels[21]);
					snapToggle.addActionListener(toggleAction);
					snapToggle.setSelected(snapping);
					negateToggle = new JToggleButton("");
					negateToggle.setSelected(true);
					mode = labels[51];
					modeGroup.add(negateToggle);
					negateToggle.setIcon(IconLoader.load(buttonIcon,
							labels[26], 24));
					negateToggle.setSelectedIcon(IconLoader.load(buttonIcon,
							labels[30], 24));
					negateToggle.setToolTipText(labels[49]);
					negateToggle.setMargin(new Insets(0, 0, 0, 0));
					negateToggle.setBorderPainted(false);
					negateToggle.setOpaque(true);
					negateToggle.setContentAreaFilled(false);
					negateToggle.addActionListener(event -> {
						mode = labels[51];
						updateLabel();
					});
					buttonPanel.add(negateToggle, labels[43]);
					lengthToggle = new JToggleButton("");
					modeGroup.add(lengthToggle);
					lengthToggle.setIcon(IconLoader.load(buttonIcon,
							labels[17], 24));
					lengthToggle.setSelectedIcon(IconLoader.load(buttonIcon,
							labels[8], 24));
					lengthToggle.setToolTipText(labels[54]);
					lengthToggle.setMargin(new Insets(0, 0, 0, 0));
					lengthToggle.setBorderPainted(false);
					lengthToggle.setFocusPainted(true);
					lengthToggle.setOpaque(true);
					lengthToggle.setContentAreaFilled(false);
					lengthToggle.addActionListener(event -> {
						mode = labels[7];
						updateLabel();
					});
					buttonPanel.add(lengthToggle, labels[15]);
					angleToggle = new JToggleButton("");
					modeGroup.add(angleToggle);
					angleToggle.setIcon(IconLoader.load(buttonIcon,
							labels[18], 24));
					angleToggle.setSelectedIcon(IconLoader.load(buttonIcon,
							labels[25], 24));
					angleToggle.setToolTipText(labels[12]);
					angleToggle.setMargin(new Insets(0, 0, 0, 0));
					angleToggle.setBorderPainted(false);
					angleToggle.setFocusPainted(true);
					angleToggle.setOpaque(true);
					angleToggle.setContentAreaFilled(false);
					angleToggle.addActionListener(event -> {
						mode = labels[5];

						updateLabel();
					});
					buttonPanel.add(angleToggle, labels[10]);
				}
			}
			contentPanel.add(decrementButton, labels[3]);

			{
				AppContext2.getCurrentElement();
				float value = 1.0f;
				createHandle(value);
			}

			incrementButton = new JButton("");
			incrementButton.addActionListener(event -> {
				applyStep(1);
			});
			incrementButton
					.setMargin(new Insets(0, inset, 0, inset));
			incrementButton.setIcon(IconLoader
					.load(labels[0],
							labels[4], 16));
			contentPanel.add(incrementButton, labels[41]);

			valuePanel = new JPanel();
			contentPanel.add(valuePanel, labels[33]);
			valuePanel.setLayout(new MigLayout(labels[29],
					labels[35],
					labels[46]));

			{
				valueLabel = new JLabel("");
				valuePanel.add(valueLabel,
						labels[40]);
			}

			Observables.register(
					(Observable, arg) -> {
						replaceHandle(Observable, arg);
					},
					Measure.LENGTH.getObservable());

			Observables
					.register((Observable, arg) -> {
						replaceHandle(Observable, arg);
					},
							Measure.ANGLE.getObservable());
			updateLabel();

			this.addHierarchyListener(evt -> {
				if ((evt.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
						&& isShowing()) {
					snapToggle.setSelected(snapping);
				}
			});

		} catch (Exception ex) {
			Log.labelText.debug(Log.toStackTrace(ex));
		}
	}

	public void refreshText(Observable obs, Object changed) {
		Component[] components = handle.getSlider().getComponents();
		boolean skipCheck = getStrings() != null;
		for (int index = 0; skipCheck || index < components.length; index++) {
			skipCheck = false;
			Component c = components[index];
			if (c instanceof JTextField) {
				((JTextField) c).setText(handle.getMeasure().getMagnitude().toText());
			}
		}

	}

	public void replaceHandle(Observable obs, Object changed) {
		contentPanel.remove(handle.getView());
		createHandle(handle.getMeasure().getMagnitude().floatValue());
		updateLabel();
	}

	private void createHandle(float value) {
		if (kind == TransformMode.TRANSLATE) {
			handle = ChangeBinder.bind(
					FieldKind.LENGTH,
					LengthUnit.getDefault(), value,

					labels[34], null);
			Observables
					.register((Observable, arg) -> {
						refreshText(Observable, arg);
					},
							Measure.LENGTH.getObservable());
		}
		if (kind == TransformMode.ROTATE) {
			handle = ChangeBinder.bind(
					FieldKind.ANGLE,
					AngleUnit.getDefault(), value,

					labels[55], null);

			Observables
					.register((Observable, arg) -> {
						refreshText(Observable, arg);
					},
							Measure.ANGLE.getObservable());

		}
		((SliderComponent) handle.getSlider())
				.addChangeListener(new ChangeHandler2(this));
		contentPanel.add(handle.getSlider(), labels[38]);
	}

	/**
	 * Updates the label showing the current value.
	 */
	public void updateLabel() {
		String typeStr = "";
		switch (Scene2.getInstance().transformMode) {
		case ROTATE:
			typeStr = labels[1];
			break;
		case TRANSLATE:
			typeStr = labels[27];
			break;
		case DEFAULT:
		default:
			break;
		}
		UnitConverter value = handle.getMeasure();
		String msg = labels[42] + Messages2.getString(labels[56]) + labels[28];
		msg = String.format(msg, value.getMagnitude().toText(),
				mode.replace(labels[52], ""));
		valueLabel.setText(msg);

		setToolTipText(new Messages(typeStr, value.getUnit().name())
				.toString());
		if (getStrings() != null) {
			AppState.update(new int[1]);
		}
	}

	/**
	 * Return JTextField for given spinner.
	 *
	 * @param spinner
	 *            JSpinner
	 * @return JTextField that is the form editor for this JSpinner, or null
	 *         if the editor is not a default editor
	 */
	public JFormattedTextField getSpinnerTextField(JSpinner spinner) {
		JComponent editor = spinner.getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			System.err.println(labels[39]
					+ spinner.getEditor().getClass() + labels[6]);
			return null;
		}
	}

	/**
	 * Moves or rotates by one step of the current value along the direction
	 * selected by the mode buttons.
	 *
	 * @param sign
	 *            ±1
	 */
	public void applyStep(int sign) {
		Manipulator mr = owner.getManipulator();
		if (mr == null) {
			return;
		}
		Renderer rs = Renderer.current();
		if (rs == null) {
			return;
		}
		Settings2 gui = Settings2.getInstance();
		ImportOptions beam = AppContext2.getCurrentImport();
		if (beam == null) {
			return;
		}
		Log.labelText.debug(labels[50] + beam.getName());
		Log.labelText.debug(
				labels[24] + (AppContext2.getCurrentElement() != null
						? AppContext2.getCurrentElement().getName() : ""));

		if (Scene2.getInstance().transformMode == TransformMode.DEFAULT) {
			return;
		}

		SolidBuilder refs = mr.getSolidBuilder();
		Vector3 translDir = null;
		if (mode.equals(labels[51])) {
			translDir = new Vector3(refs.getAxisX());
			translDir.negate();
		} else if (mode.equals(labels[37])) {
			translDir = new Vector3(refs.getAxisY());
		} else if (mode.equals(labels[19])) {
			translDir = new Vector3(refs.getAxisZ());
		}
		if (translDir == null) {
			return;
		}
		boolean okForStep = beam.canTransform(Scene2.getInstance().transformMode,
				(Layer) null);
		if (!okForStep) {
			return;
		}
		Double globalValue = getValue();
		if (globalValue == null) {
			return;
		}
		mr.setMode(beam, Scene2.getInstance().transformMode,
				gui.getStepSettings());
		mr.move(beam, translDir, globalValue * sign, rs);
		Manipulator.refresh(beam, rs.getScene(), true);

	}

	/**
	 * Notify all value listeners of a value change.
	 */
	private void notifyListeners() {
		try {
			if (!notifying) {
				notifying = true;
				ValueEvent event = null;
				for (ValueListener p : this.getValueListeners()) {
					if (event == null) {
						event = new ValueEvent(this);
					}
					p.valueChanged(event);
				}
				notifying = false;
			}
		} catch (Exception ex) {
			Log.labelText.error(labels[45] + ex.getMessage());
		}
		notifying = false;
	}

	public static void setStrings(String[] strings) {
		ShapeHandlePanel.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}

}
