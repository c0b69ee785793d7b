/*
 * A modal Swing dialog for editing the Preset of one DemoMode. The constructor builds the form and
 * loads a copy of the stored preset into the widgets through setSettings. Pressing OK runs
 * applyChanges, which copies the widgets back into that Preset and asks for confirmation. It then
 * applies the preset through Config and hides the dialog, so showDialog, which blocks while the
 * modal dialog is visible, returns OK_OPTION. showFor wraps the whole sequence, accepts only some
 * modes, and applies the returned preset a second time after Config.prepareApply.
 */
package unnamed;

import core.Config;
import core.DemoMode;
import core.Preset;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ModeDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * The Preset being edited; setSettings replaces it, applyChanges writes the widget values into
	 * it, and the colour chooser callback changes its colours at once.
	 */
	private Preset settings = null;
	private JColorChooser colorChooser;
	private JButton primaryColorButton;
	private JButton secondaryColorButton;
	/**
	 * Chooses which colour the shared chooser callback writes: 0 for primary, any other value for
	 * secondary.
	 */
	private int colorTarget;
	private final ButtonGroup modeGroup = new ButtonGroup();
	/**
	 * Starts as CANCEL_OPTION, so closing the window any way other than OK makes showDialog report
	 * cancel.
	 */
	private int result = JOptionPane.CANCEL_OPTION;
	private DemoMode mode = DemoMode.VIRTUAL;
	private JSlider sizeSlider;
	private JRadioButton offRadio;
	private JRadioButton virtualRadio;
	private JRadioButton augmentRadio;
	private JRadioButton demoRadio;
	private JTextField firstValueField;
	private JLabel firstLabel;
	private JTextField secondValueField;
	private JLabel secondLabel;
	private DoubleSlider offsetSlider;
	private DoubleSlider scaleSlider;
	private DoubleSlider strengthSlider;
	private JSlider levelSlider;
	private JTextArea infoArea;
	private JLabel sizeLabel;
	/**
	 * Busy state read by updateEnabledState and the cancel button: 0 enables the whole form, 1
	 * disables OK, 2 disables cancel.
	 */
	private int state = 0;
	private JButton okButton;
	private JButton cancelButton;
	private JButton resetButton;
	private String okText;
	private String cancelText;
	private Config config;
	
	/**
	 * The init calls come before setSettings because it writes to every widget and would fail on
	 * an unbuilt one. updateInfoText runs after setSettings, so when a description exists it
	 * replaces the size text that updateSizeInfo put in the info area.
	 */
	public ModeDialog(Window window, DemoMode mode)
	{
		super(window, mode.getDisplayName() + Messages.get(strings[76], new Object[0]),
				Dialog.ModalityType.APPLICATION_MODAL);
		this.mode = mode;
		config = Config.getInstance();
		okText = Messages.get(strings[52], new Object[0]);
		cancelText = Messages.get(strings[58], new Object[0]);
		colorChooser = new JColorChooser();
		// An empty preview panel hides the chooser's default preview.
		colorChooser.setPreviewPanel(new JPanel());
		getContentPane()
				.setLayout(new MigLayout("", strings[3], strings[31]));
		initInfoArea();
		initSizeControls();
		initValueFields();
		initModeRadios();
		initColorButtons();
		initScaleSlider();
		initStrengthSlider();
		initLevelSlider();
		initOffsetSlider();
		initActionButtons();
		pack();
		setLocationRelativeTo(window);
		// The stored preset is wrapped in a new Preset so edits land on that object rather than
		// the one AppConfig returned.
		setSettings(new Preset(AppConfig.getInstance().getPreset(this.mode)));
		updateInfoText();
		updateEnabledState();
	}
	
	private void initSizeControls()
	{
		String tooltip = Messages.get(strings[42], new Object[0]);
		String labelConstraints = strings[38];
		sizeLabel = new JLabel(
				Messages.get(strings[36], new Object[0]) + "");
		getContentPane().add(sizeLabel, labelConstraints);
		sizeLabel.setToolTipText(tooltip);
		String sliderConstraints = strings[54];
		// The range is 1 to 128; setValue(0) is clamped to the minimum 1 by the slider model until
		// setSettings sets the real size.
		sizeSlider = new JSlider(1, 128);
		sizeSlider.setToolTipText(tooltip);
		sizeSlider.setValue(0);
		getContentPane().add(sizeSlider, sliderConstraints);
		FormRows.installSliderUI(sizeSlider,
				integer -> integer + strings[78]);
		sizeSlider.addChangeListener(new SizeChangeListener(this));
	}
	
	private void initValueFields()
	{
		String firstTooltip = Messages.get(strings[13], new Object[0]);
		String firstLabelConstraints = strings[1];
		firstLabel = new JLabel(
				Messages.get(strings[64], new Object[0]) + strings[21]);
		getContentPane().add(firstLabel, firstLabelConstraints);
		firstLabel.setToolTipText(firstTooltip);
		String firstFieldConstraints = strings[72];
		firstValueField = new JTextField();
		firstValueField.setToolTipText(firstTooltip);
		firstValueField.setColumns(10);
		getContentPane().add(firstValueField, firstFieldConstraints);
		String secondTooltip = Messages.get(strings[48], new Object[0]);
		String secondLabelConstraints = strings[29];
		secondLabel = new JLabel(
				Messages.get(strings[30], new Object[0]) + strings[26]);
		secondLabel.setToolTipText(secondTooltip);
		getContentPane().add(secondLabel, secondLabelConstraints);
		String secondFieldConstraints = strings[69];
		secondValueField = new JTextField();
		secondValueField.setToolTipText(secondTooltip);
		secondValueField.setColumns(10);
		getContentPane().add(secondValueField, secondFieldConstraints);
	}
	
	private void initModeRadios()
	{
		String labelConstraints = strings[25];
		JLabel label = new JLabel(
				Messages.get(strings[35], new Object[0]) + "");
		getContentPane().add(label, labelConstraints);
		offRadio = new JRadioButton(Messages.get(strings[77], new Object[0]));
		offRadio.setToolTipText(Messages.get(strings[7], new Object[0]));
		modeGroup.add(offRadio);
		// Every radio re-runs updateFieldEnabled so the value fields follow the selected type at
		// once, without waiting for OK.
		offRadio.addActionListener(event -> updateFieldEnabled());
		getContentPane().add(offRadio, strings[50]);
		virtualRadio = new JRadioButton(
				Messages.get(strings[61], new Object[0]));
		virtualRadio.setToolTipText(Messages.get(strings[18], new Object[0]));
		modeGroup.add(virtualRadio);
		virtualRadio.addActionListener(event -> updateFieldEnabled());
		getContentPane().add(virtualRadio, strings[34]);
		String augmentConstraints = strings[71];
		augmentRadio = new JRadioButton(Messages.get(strings[39], new Object[0]));
		augmentRadio.setToolTipText(Messages.get(strings[73], new Object[0]));
		modeGroup.add(augmentRadio);
		augmentRadio.addActionListener(event -> updateFieldEnabled());
		getContentPane().add(augmentRadio, augmentConstraints);
		String demoConstraints = strings[71];
		demoRadio = new JRadioButton(Messages.get(strings[45], new Object[0]));
		demoRadio.setToolTipText(Messages.get(strings[55], new Object[0]));
		modeGroup.add(demoRadio);
		demoRadio.addActionListener(event -> updateFieldEnabled());
		getContentPane().add(demoRadio, demoConstraints);
	}
	
	private void initColorButtons()
	{
		String labelConstraints = strings[43];
		JLabel label = new JLabel(
				Messages.get(strings[59], new Object[0]) + "");
		getContentPane().add(label, labelConstraints);
		// One listener serves both colour buttons and uses colorTarget to pick the one that was
		// clicked. The alpha is raised to at least 1, so a fully transparent pick (alpha 0) is
		// stored with alpha 1.
		ActionListener colorOK = event ->
		{
			Color color = colorChooser.getColor();
			if (color != null)
			{
				int alpha = ImageLoader.getAlpha(color);
				color = new Color(color.getRed(), color.getGreen(),
						color.getBlue(), Math.max(1, alpha));
				if (colorTarget == 0)
				{
					settings.setPrimaryColor(color);
					primaryColorButton.setBackground(color);
					return;
				}
				settings.setSecondaryColor(color);
				secondaryColorButton.setBackground(color);
			}
		};
		// With no cancel listener, cancelling the chooser just closes it and leaves the preset
		// unchanged.
		ActionListener colorCancel = null;
		primaryColorButton = new JButton(Messages.get(strings[33], new Object[0]));
		primaryColorButton.setToolTipText(Messages.get(strings[63], new Object[0]));
		primaryColorButton.addActionListener(event ->
		{
			colorTarget = 0;
			// The chooser dialog is modal and shares one JColorChooser, so it opens showing
			// whichever colour was last chosen for either button.
			JDialog dialog = JColorChooser.createDialog(this, strings[47],
					true, colorChooser, colorOK, colorCancel);
			dialog.setVisible(true);
		});
		getContentPane().add(primaryColorButton, strings[56]);
		secondaryColorButton = new JButton(
				Messages.get(strings[20], new Object[0]));
		secondaryColorButton.setToolTipText(Messages.get(strings[11], new Object[0]));
		secondaryColorButton.addActionListener(event ->
		{
			colorTarget = 1;
			JDialog dialog = JColorChooser.createDialog(this, strings[41],
					true, colorChooser, colorOK, colorCancel);
			dialog.setVisible(true);
		});
		getContentPane().add(secondaryColorButton, strings[57]);
		ChangeBinder.refresh();
	}
	
	private void initScaleSlider()
	{
		String tooltip = Messages.get(strings[6], new Object[0]);
		JLabel label = new JLabel(Messages.get(strings[49], new Object[0]) + "");
		label.setToolTipText(tooltip);
		String labelConstraints = strings[80];
		getContentPane().add(label, labelConstraints);
		// The bounds and step are float 0.1 and 4.1 widened to double, matching the float values
		// that applyChanges stores in the Preset.
		scaleSlider = new DoubleSlider(0.10000000149011612D, 4.099999904632568D,
				0.10000000149011612D);
		scaleSlider.setToolTipText(tooltip);
		String sliderConstraints = strings[74];
		getContentPane().add(scaleSlider, sliderConstraints);
		FormRows.installSliderUI(scaleSlider,
				scaleSlider.getValueMapper().andThen(d -> String.format(strings[4], d)));
	}
	
	private void initStrengthSlider()
	{
		String tooltip = Messages.get(strings[8], new Object[0]);
		String labelConstraints = strings[46];
		JLabel label = new JLabel(
				Messages.get(strings[60], new Object[0]) + "");
		label.setToolTipText(tooltip);
		getContentPane().add(label, labelConstraints);
		strengthSlider = new DoubleSlider(0.10000000149011612D, 6.099999904632568D,
				0.10000000149011612D);
		strengthSlider.setToolTipText(tooltip);
		getContentPane().add(strengthSlider, strings[67]);
		FormRows.installSliderUI(strengthSlider, strengthSlider.getValueMapper()
				.andThen(d -> String.format(strings[10], d)));
	}
	
	private void initLevelSlider()
	{
		String s = Messages.get(strings[12], new Object[0]);
		JLabel label = new JLabel(Messages.get(strings[28], new Object[0]) + "");
		label.setToolTipText(s);
		getContentPane().add(label, strings[0]);
		levelSlider = new JSlider(1, 2);
		levelSlider.setToolTipText(s);
		levelSlider.setValue(1);
		getContentPane().add(levelSlider, strings[75]);
		FormRows.installSliderUI(levelSlider, integer -> "" + integer);
	}
	
	private void initOffsetSlider()
	{
		String tooltip = Messages.get(strings[37], new Object[0]);
		String labelConstraints = strings[5];
		JLabel label = new JLabel(Messages.get(strings[17], new Object[0]) + "");
		label.setToolTipText(tooltip);
		getContentPane().add(label, labelConstraints);
		// Offset runs from -1 to 1 in steps of 0.1.
		offsetSlider = new DoubleSlider(-1.0D, 1.0D, 0.1D);
		offsetSlider.setToolTipText(tooltip);
		// The label table keys are integer positions of the underlying slider, not offset values.
		Hashtable labels = new Hashtable();
		labels.put(0, new JLabel(Messages.get(strings[22], new Object[0])));
		labels.put(20, new JLabel(Messages.get(strings[51], new Object[0])));
		offsetSlider.setLabelTable(labels);
		offsetSlider.setPaintLabels(true);
		getContentPane().add(offsetSlider, strings[65]);
		FormRows.installSliderUI(offsetSlider,
				offsetSlider.getValueMapper().andThen(d -> String.format(strings[66], d)));
	}
	
	private void initInfoArea()
	{
		String constraints = strings[19];
		infoArea = new JTextArea();
		infoArea.setWrapStyleWord(true);
		infoArea.setLineWrap(true);
		infoArea.setEditable(false);
		getContentPane().add(infoArea, constraints);
	}
	
	private void initActionButtons()
	{
		String resetConstraints = strings[15];
		resetButton = new JButton(Messages.get(strings[83], new Object[0]));
		resetButton.addActionListener(event -> reset());
		getContentPane().add(resetButton, resetConstraints);
		String okConstraints = strings[9];
		okButton = new JButton(okText);
		okButton.setIcon(IconLoader.load(strings[16], strings[79], 12));
		okButton.addActionListener(event ->
		{
			// Nothing is saved or closed if parsing fails or the user answers No.
			if (!applyChanges()) return;
			// saveSettings here uses the Config's advanced flag; showFor applies the same preset
			// again with its own flag.
			saveSettings(settings, config.isAdvanced());
			updateEnabledState();
			result = JOptionPane.OK_OPTION;
			setVisible(false);
		});
		getContentPane().add(okButton, okConstraints);
		String cancelConstraints = strings[23];
		cancelButton = new JButton(cancelText);
		cancelButton.setIcon(IconLoader.load(strings[81], strings[44], 12));
		// The button is relabelled and disabled first, so a second click cannot repeat the
		// request.
		cancelButton.addActionListener(event ->
		{
			cancelButton.setText(Messages.get(strings[14], new Object[0]));
			cancelButton.setEnabled(false);
			// Only DEMO_HQ_FLATTEN in state 1 asks Config to cancel and keeps the dialog open;
			// every other mode or state just hides it, and result stays CANCEL_OPTION.
			if (mode != DemoMode.DEMO_HQ_FLATTEN || state != 1)
			{
				setVisible(false);
				return;
			}
			Config.getInstance().requestCancel();
		});
		getContentPane().add(cancelButton, cancelConstraints);
	}
	
	private void updateInfoText()
	{
		String template;
		Variant v = config.getVariant();
		// When no variant is set the user gets a warning, but the method still goes on with a null
		// variant.
		if (v == null) {
			JOptionPane.showMessageDialog(null, Messages.get(strings[82], new Object[0]), "",
					JOptionPane.WARNING_MESSAGE);
		}
		if ((template = Config.describe(v)) != null) {
			// The ORIG variant in DEMO_PATCH mode gets three extra message parts appended to the
			// description.
			if (v == Variant.ORIG && mode == DemoMode.DEMO_PATCH)
			{
				template += Messages.get(strings[53], new Object[0])
						+ Messages.get(strings[27], new Object[0]) + Messages.get(strings[2], new Object[0]);
			}
			infoArea.setText(template);
			ChangeBinder.setHighlight(infoArea, 2);
		}
	}
	
	private void updateEnabledState()
	{
		int state = this.state;
		boolean windowEnabled = (state == 0);
		// Everything is switched on or off first, then specific controls are overridden; the order
		// matters because the recursive call would undo the overrides below.
		ChangeBinder.setEnabledRecursively(this, windowEnabled);
		okButton.setEnabled(state != 1);
		resetButton.setEnabled(windowEnabled);
		cancelButton.setEnabled(!Config.getInstance().isCancelRequested() && state != 2);
		if (windowEnabled)
		{
			updateFieldEnabled();
		}
		// The size controls stay disabled for VIRTUAL mode whatever the state is.
		boolean sizeEnabled = (mode != DemoMode.VIRTUAL);
		sizeLabel.setEnabled(sizeEnabled);
		sizeSlider.setEnabled(sizeEnabled);
		offsetSlider.setEnabled(!Config.offsetLocked);
	}
	
	private void reset()
	{
		// A null preset makes setSettings start over from a fresh Preset for the current mode,
		// which discards edits that have not been applied.
		setSettings((Preset) null);
	}
	
	private void setSettings(Preset preset)
	{
		// The radios are cleared first, so a type outside 0 to 3 leaves none selected;
		// updateFieldEnabled then enables the colour and first-value fields and disables the
		// second-value field.
		settings = (preset == null) ? new Preset(mode) : preset;
		modeGroup.clearSelection();
		switch (settings.getType())
		{
			case 0:
				offRadio.setSelected(true);
				break;
			case 1:
				virtualRadio.setSelected(true);
				break;
			case 2:
				augmentRadio.setSelected(true);
				break;
			case 3:
				demoRadio.setSelected(true);
				break;
		}
		updateFieldEnabled();
		primaryColorButton.setBackground(settings.getPrimaryColor());
		secondaryColorButton.setBackground(settings.getSecondaryColor());
		firstValueField.setText(String.format(strings[24], settings.getFirstValue()));
		secondValueField.setText(String.format(strings[62], settings.getSecondValue()));
		offsetSlider.setDoubleValue(settings.getOffset());
		scaleSlider.setDoubleValue(settings.getScale());
		strengthSlider.setDoubleValue(settings.getStrength());
		levelSlider.setValue(settings.getLevel());
		sizeSlider.setValue(settings.getSize());
		updateSizeInfo();
	}
	
	/**
	 * Not private, so other classes in this package can refresh the size info after the size
	 * slider moves.
	 */
	final void updateSizeInfo()
	{
		// Only DEMO_PATCH and DEMO_HQ_FLATTEN show a match count; for other modes the info area
		// keeps its description.
		if (mode != DemoMode.DEMO_PATCH && mode != DemoMode.DEMO_HQ_FLATTEN) return;
		float level = sizeSlider.getValue();
		int size = config.getMatches(null, level).size();
		int state = 0;
		// Highlight 0 marks at least one match; with none, DEMO_PATCH uses 2 and DEMO_HQ_FLATTEN
		// uses 3. For example, zero matches in DEMO_PATCH highlights the label and the info area
		// with 2.
		if (size <= 0) state = mode == DemoMode.DEMO_PATCH ? 2 : 3;
		ChangeBinder.setHighlight(sizeLabel, state);
		ChangeBinder.setHighlight(infoArea, state);
		infoArea.setText(size + Messages.get(strings[68], new Object[0]));
	}
	
	private void updateFieldEnabled()
	{
		// Off disables the secondary colour and the first value; only the virtual type uses the
		// second value.
		secondaryColorButton.setEnabled(!offRadio.isSelected());
		firstValueField.setEnabled(!offRadio.isSelected());
		firstLabel.setEnabled(!offRadio.isSelected());
		secondValueField.setEnabled(virtualRadio.isSelected());
		secondLabel.setEnabled(virtualRadio.isSelected());
	}
	
	public boolean applyChanges()
	{
		// When no radio is selected the stored type stays as it was.
		if (offRadio.isSelected())
		{
			settings.setType((byte) 0);
		} else if (virtualRadio.isSelected())
		{
			settings.setType((byte) 1);
		} else if (augmentRadio.isSelected())
		{
			settings.setType((byte) 2);
		} else if (demoRadio.isSelected()) settings.setType((byte) 3);
		// The first value must lie in 0 to 100 and the second in 0 to 1. On any parse failure the
		// method beeps, logs and returns false, but the type set above has already been changed.
		try
		{
			settings.setFirstValue(IntParser.parse(firstValueField.getText(), 0.0D, 100.0D).floatValue());
			settings.setSecondValue(IntParser.parse(secondValueField.getText(), 0.0D, 1.0D).floatValue());
		} catch (Exception e)
		{
			Toolkit.getDefaultToolkit().beep();
			Log.LOGGER.error(Log.describe(e));
			return false;
		}
		settings.setOffset((float) offsetSlider.getDoubleValue());
		settings.setScale((float) scaleSlider.getDoubleValue());
		settings.setStrength((float) strengthSlider.getDoubleValue());
		settings.setLevel((byte) levelSlider.getValue());
		settings.setSize((byte) sizeSlider.getValue());
		Config.getInstance();
		Window ancestor = SwingUtilities.getWindowAncestor(this);
		int answer = JOptionPane.showConfirmDialog(ancestor,
				Messages.get(strings[70], new Object[0]), Messages.get(strings[40], new Object[0]),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		// Only an explicit No rejects the change; closing the confirmation window returns
		// CLOSED_OPTION, which counts as yes.
		if (answer == JOptionPane.NO_OPTION)
		{
			return false;
		}
		return true;

	}
	
	public Preset getSettings()
	{
		return settings;
	}
	
	/**
	 * setVisible blocks on a modal dialog, so result is read only after OK or cancel has hidden
	 * it.
	 */
	public int showDialog()
	{
		setVisible(true);
		return result;
	}
	
	public static boolean showFor(Window window, DemoMode mode, boolean isAdvanced)
	{
		// Only modes that getSwitchMap maps to 2, 3 or 4 (VIRTUAL, DEMO_PATCH, DEMO_HQ_FLATTEN)
		// open the dialog. DISABLED (1), AUGMENT (5) and any unmapped mode (0) are logged and
		// refused.
		switch (getSwitchMap()[mode.ordinal()])
		{
			case 2:
			case 3:
			case 4:
				break;
			default:
				Log.LOGGER.error(strings[32] + mode);
				return false;
		}
		ModeDialog m = new ModeDialog(window, mode);
		if (m.showDialog() == JOptionPane.OK_OPTION)
		{
			Preset preset = m.getSettings();
			// prepareApply runs before the preset is applied; the OK button has already applied it
			// once inside the dialog.
			Config.getInstance().prepareApply();
			saveSettings(preset, isAdvanced);
			return true;
		} else
		{
			return false;
		}
	}
	
	private static void saveSettings(Preset preset, boolean isAdvanced)
	{
		Config config = Config.getInstance();
		config.applyPreset(preset, isAdvanced);
		// The views are repainted so the applied preset shows at once.
		Workspace.getInstance().repaintViews();
	}
	
	/**
	 * Builds, once, a table from DemoMode ordinal to a fixed case number and caches it in the
	 * volatile field. Concurrent first calls may each build one, but every build holds the same
	 * values.
	 */
	static int[] getSwitchMap()
	{
		int[] switchMap;
		if ((switchMap = ModeDialog.switchMap) != null) return switchMap;
		switchMap = new int[DemoMode.values().length];
		try
		{
			// NoSuchFieldError is caught for each constant so that a missing enum constant at run
			// time leaves its slot 0 instead of failing the whole table.
			switchMap[DemoMode.AUGMENT.ordinal()] = 5;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			switchMap[DemoMode.DEMO_HQ_FLATTEN.ordinal()] = 4;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			switchMap[DemoMode.DEMO_PATCH.ordinal()] = 3;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			switchMap[DemoMode.DISABLED.ordinal()] = 1;
		} catch (NoSuchFieldError e)
		{
		}
		try
		{
			switchMap[DemoMode.VIRTUAL.ordinal()] = 2;
		} catch (NoSuchFieldError e)
		{
		}
		ModeDialog.switchMap = switchMap;
		return switchMap;
	}
	
	private static volatile int[] switchMap = null;
	
	private static final String[] strings;
	
	// Decodes the string table.
	static
	{
		// Fills a table of 84 entries that strings then holds.
		String[] decoded = new String[84];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Each chunk is preceded by a character that gives its length; chunkLength holds the
		// length of the chunk now being read.
		char chunkLength = '\u0015';
		int offset = -1;
	outer:
		while (true)
		{
			int seed = 88;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int nextStage = -1;
			while (true)
			{
				int stage = nextStage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int checkEnd;
				if (charCount <= 1)
				{
					checkEnd = 0;
				} else
				{
					checkEnd = 1;
				}
				while (true)
				{
					if (checkEnd != 0)
					{
						if (charCount <= position)
						{
							// When every character of a chunk is done, the result is interned and
							// stored in the next slot, and the next length character is read.
							String value = new String(chars).intern();
							switch (stage)
							{
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(offset);
										break;
									}
									// case 0 is the second data pass; when it runs out, the filled
									// table is published to strings and the loop ends.
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(offset);
										continue outer;
									}
									// The default branch ends the first data pass and sets up a
									// second pass with seed 57 and a new starting length.
									data = "";
									dataLength = "".length();
									chunkLength = '!';
									offset = -1;
									break;
							}
							seed = 57;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							nextStage = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int mask = seed;
					int index = position;
					while (true)
					{
						char original = chars[index];
						int key;
						// The key depends on position modulo 7, so keys repeat every seven
						// characters.
						switch (position % 7)
						{
							case 0:
								key = 107;
								break;
							case 1:
								key = 10;
								break;
							case 2:
								key = 77;
								break;
							case 3:
								key = 21;
								break;
							case 4:
								key = 59;
								break;
							case 5:
								key = 18;
								break;
							default:
								key = 120;
								break;
						}
						// Each character is XORed with the seed combined with the positional key.
						chars[index] = (char) (original ^ (mask ^ key));
						position++;
						if (seed != 0)
						{
							checkEnd = 1;
							break;
						}
						mask = seed;
						index = seed;
					}
				}
			}
		}
	}
}
