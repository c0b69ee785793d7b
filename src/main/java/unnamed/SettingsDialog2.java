/*
 * Builds a modal settings dialog that edits one ConfigData object through checkboxes, spinners, a
 * text field and a four-way radio group, laid out in two titled MigLayout panels above an
 * OK/Cancel bar. Every label, tooltip and layout constraint comes from the static strings table,
 * which the static initializer fills before any constructor runs. The constructor builds the
 * widgets, then calls loadSettings to copy the settings into them. OK calls saveSettings, which
 * writes the widgets back and hides the dialog; Cancel and Escape only hide it. The checkD
 * listener is the exception: it writes to settings as soon as it is clicked, so Cancel does not
 * undo what it changed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog2 extends JDialog {
	private static final long	serialVersionUID	= 1L;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it for the Escape key.
	 */
	ActionListener				escapeListener		= e -> closeDialog();
	private final JPanel		contentPanel		= new JPanel();
	
	/**
	 * The dialog owns this object and fills it only from loadSettings and saveSettings, plus the
	 * checkD listener. Fields that the widgets do not cover keep whatever ConfigData starts with.
	 */
	private ConfigData			settings			= new ConfigData();
	private JCheckBox			checkF;
	private JCheckBox			checkG;
	private JCheckBox			checkK;
	private JPanel				groupPanel1;
	private JPanel				groupPanel2;
	
	/**
	 * Returns the live object, not a copy. With APPLICATION_MODAL, setVisible(true) blocks the
	 * caller until the dialog hides, so reading this afterwards sees what saveSettings wrote.
	 */
	public ConfigData getSettings() {
		return this.settings;
	}
	
	private JSpinner	spinnerY;
	
	private JCheckBox	checkX;
	private JCheckBox	checkRange;
	private JCheckBox	checkM;
	
	private JCheckBox	checkP;
	private JCheckBox	checkS;
	private JSpinner	spinnerT;
	private JCheckBox	checkAlwaysOn;
	
	private JSpinner	spinnerRange;
	
	private JCheckBox	checkW;
	private JCheckBox	checkD;
	private JCheckBox	checkQ;
	private JCheckBox	checkO;
	private JCheckBox	checkR;
	private JCheckBox	checkN;
	private JCheckBox	checkH;
	private JTextField	textJ;
	private JLabel		labelZ;
	private JCheckBox	checkZ;
	private JCheckBox	checkE;
	private JPanel		inputPanel;
	private JRadioButton	radioLeft;
	private JRadioButton	radioZero;
	private JLabel		labelX;
	private JRadioButton	radioRight;
	private JRadioButton	radioFlip;
	private final ButtonGroup	radioGroup		= new ButtonGroup();
	private JCheckBox	checkA;
	private JSpinner	spinnerC;
	private JCheckBox	checkLimit;
	private JSpinner	spinnerLimit;
	private JLabel		labelN;
	private JSpinner	spinnerU;
	private JCheckBox	checkC;
	private JLabel		labelQ;
	private JSpinner	spinnerM;
	private JCheckBox	checkB;
	private JCheckBox	checkT;
	private JSpinner	spinnerM2;
	
	public SettingsDialog2(Window window) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		this.addComponentListener(new ComponentWatcher(this));
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child component has
		// focus.
		getRootPane().registerKeyboardAction(this.escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		this.setBounds(100, 100, 642, 779);
		this.getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		this.getContentPane().add(this.contentPanel, strings[51]);
		this.contentPanel.setLayout(new MigLayout(strings[71], strings[32], strings[59]));
		
		this.groupPanel1 = new JPanel();
		this.groupPanel1.setBorder(new TitledBorder(UIManager.getBorder(strings[72]), strings[142], TitledBorder.LEADING,
			TitledBorder.TOP, null, new Color(0, 0, 0)));
		this.contentPanel.add(this.groupPanel1, strings[68]);
		this.groupPanel1.setLayout(new MigLayout("", strings[133], strings[60]));
		
		this.checkD = new JCheckBox(strings[1]);
		this.checkD.setToolTipText(strings[110]);
		// Locks or unlocks the options. The ten checkboxes listed below are disabled while locked
		// and enabled again when unlocked.
		this.checkD.addActionListener(e -> {
			Registry[] entries = Presets.getEntries();
			this.settings.optionsLocked = this.checkD.isSelected();
			
			this.checkF.setEnabled(!this.settings.optionsLocked);
			this.checkG.setEnabled(!this.settings.optionsLocked);
			this.checkAlwaysOn.setEnabled(!this.settings.optionsLocked);
			this.checkK.setEnabled(!this.settings.optionsLocked);
			this.checkM.setEnabled(!this.settings.optionsLocked);
			this.checkP.setEnabled(!this.settings.optionsLocked);
			this.checkS.setEnabled(!this.settings.optionsLocked);
			this.checkQ.setEnabled(!this.settings.optionsLocked);
			this.checkW.setEnabled(!this.settings.optionsLocked);
			this.checkX.setEnabled(!this.settings.optionsLocked);
			// While locked, ten settings fields are first cleared to false.
			if (this.settings.optionsLocked) {
				this.settings.primaryOption = false;
				this.settings.defaultOption = false;
				this.settings.useValue = false;
				this.settings.alwaysOn = false;
				this.settings.plainOption = false;
				this.settings.enabledOption = false;
				this.settings.hintedOption = false;
				this.settings.secondaryOption = false;
				this.settings.mainFeature = false;
				this.settings.standardOption = false;
				// The lock only keeps the cleared values when Presets.getEntries() returned null.
				// Otherwise control falls through, and the lines below overwrite the cleared
				// fields with the current checkbox states.
				if (entries == null) return;
			}
			// Runs on every unlocked click, and on locked clicks with non-null entries. It copies
			// twelve option checkboxes plus checkC and checkB into settings at once, without
			// waiting for OK.
			this.settings.primaryOption = this.checkF.isSelected();
			this.settings.defaultOption = this.checkG.isSelected();
			this.settings.useValue = this.checkX.isSelected();
			this.settings.alwaysOn = this.checkAlwaysOn.isSelected();
			this.settings.standardOption = this.checkW.isSelected();
			this.settings.plainOption = this.checkK.isSelected();
			this.settings.enabledOption = this.checkM.isSelected();
			this.settings.hintedOption = this.checkO.isSelected();
			this.settings.secondaryOption = this.checkP.isSelected();
			this.settings.mainFeature = this.checkQ.isSelected();
			this.settings.highlightOption = this.checkR.isSelected();
			this.settings.tooltipOption = this.checkE.isSelected();
			
			this.settings.detailedOption = this.checkC.isSelected();
			this.settings.additionalOption = this.checkB.isSelected();
		});
		this.groupPanel1.add(this.checkD, strings[106]);
		
		this.checkE = new JCheckBox(strings[41]);
		this.checkE.setToolTipText(strings[3]);
		this.groupPanel1.add(this.checkE, strings[85]);
		
		this.checkK = new JCheckBox(strings[28]);
		this.groupPanel1.add(this.checkK, strings[66]);
		
		this.checkF = new JCheckBox(strings[134]);
		this.checkF.setForeground(new Color(25, 25, 112));
		this.checkF.setToolTipText(strings[65]);
		this.groupPanel1.add(this.checkF, strings[73]);
		
		this.checkG = new JCheckBox(strings[42]);
		this.groupPanel1.add(this.checkG, strings[27]);
		// The setSelected defaults in this constructor hold only until loadSettings runs at its
		// end. They survive only for widgets that loadSettings does not touch, such as checkS,
		// checkR, checkA and the radio buttons.
		this.checkG.setSelected(true);
		
		this.checkC = new JCheckBox(strings[53]);
		String s = strings[129];
		s += strings[137];
		s += strings[74];
		s += strings[77];
		// The four table entries are joined first, then wrapped by composeTooltip.
		this.checkC.setToolTipText(composeTooltip(s));
		this.checkC.setSelected(false);
		this.groupPanel1.add(this.checkC, strings[127]);
		
		this.checkB = new JCheckBox(strings[86]);
		this.checkB.setToolTipText(strings[128]);
		this.checkB.setSelected(false);
		this.groupPanel1.add(this.checkB, strings[107]);
		
		this.inputPanel = new JPanel();
		this.inputPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		this.groupPanel1.add(this.inputPanel, strings[125]);
		this.inputPanel.setLayout(new MigLayout("", strings[76], strings[117]));
		
		this.checkX = new JCheckBox(strings[94]);
		this.inputPanel.add(this.checkX, strings[105]);
		this.checkX.setSelected(true);
		
		this.textJ = new JTextField();
		this.inputPanel.add(this.textJ, strings[39]);
		this.textJ.setHorizontalAlignment(SwingConstants.CENTER);
		this.textJ.setText(strings[123]);
		this.textJ.setColumns(10);
		
		this.labelX = new JLabel(strings[29]);
		this.inputPanel.add(this.labelX, strings[21]);
		
		this.radioLeft = new JRadioButton(strings[89]);
		// Adding each radio button to radioGroup makes them mutually exclusive. saveSettings turns
		// the selected one into settings.rotation.
		this.radioGroup.add(this.radioLeft);
		this.inputPanel.add(this.radioLeft, strings[16]);
		
		this.radioZero = new JRadioButton(strings[96]);
		this.radioGroup.add(this.radioZero);
		// radioZero is the default. It needs no test in saveSettings because rotation starts from
		// 0.0 there.
		this.radioZero.setSelected(true);
		this.inputPanel.add(this.radioZero, strings[135]);
		
		this.radioRight = new JRadioButton(strings[88]);
		this.radioGroup.add(this.radioRight);
		this.inputPanel.add(this.radioRight, strings[17]);
		
		this.radioFlip = new JRadioButton(strings[93]);
		this.radioGroup.add(this.radioFlip);
		this.inputPanel.add(this.radioFlip, strings[25]);
		
		this.checkAlwaysOn = new JCheckBox(strings[75]);
		this.checkAlwaysOn.setSelected(true);
		this.groupPanel1.add(this.checkAlwaysOn, strings[61]);
		
		this.checkW = new JCheckBox(strings[132]);
		this.checkW.setForeground(Color.BLACK);
		this.groupPanel1.add(this.checkW, strings[37]);
		
		this.checkM = new JCheckBox(strings[67]);
		this.checkM.setToolTipText(strings[115]);
		this.checkM.setSelected(true);
		this.groupPanel1.add(this.checkM, strings[112]);
		
		this.checkO = new JCheckBox(strings[139]);
		this.checkO.setForeground(Color.BLACK);
		this.checkO.setToolTipText(strings[57]);
		this.groupPanel1.add(this.checkO, strings[99]);
		
		this.checkP = new JCheckBox(strings[2]);
		this.checkP.setToolTipText(strings[52]);
		this.groupPanel1.add(this.checkP, strings[6]);
		
		this.checkLimit = new JCheckBox(strings[30]);
		// Starts disabled, and nothing in this class enables it. saveSettings turns it into
		// settings.limit.
		this.checkLimit.setEnabled(false);
		this.checkLimit.setToolTipText(strings[40]);
		this.groupPanel1.add(this.checkLimit, strings[83]);
		
		this.checkT = new JCheckBox(strings[23]);
		this.checkT.setToolTipText(strings[44]);
		this.checkT.setEnabled(false);
		this.groupPanel1.add(this.checkT, strings[69]);
		
		this.checkS = new JCheckBox(strings[18]);
		this.checkS.setToolTipText(strings[46]);
		this.groupPanel1.add(this.checkS, strings[11]);
		
		this.spinnerT = new JSpinner();
		// Range 512 to 4096 in steps of 512, so the arrows offer eight values: 512, 1024, … 4096.
		this.spinnerT.setModel(new SpinnerNumberModel(512, 512, 4096, 512));
		this.spinnerT.setToolTipText(strings[138]);
		this.groupPanel1.add(this.spinnerT, strings[13]);
		
		this.checkQ = new JCheckBox(strings[34]);
		this.checkQ.setForeground(new Color(25, 25, 112));
		// An ActionListener fires only on user clicks, not on setSelected. So checkA stays
		// disabled after the setSelected(true) below and after loadSettings, until checkQ is
		// clicked.
		this.checkQ.addActionListener(e -> this.checkA.setEnabled(this.checkQ.isSelected()));
		this.checkQ.setToolTipText(strings[119]);
		this.checkQ.setSelected(true);
		this.groupPanel1.add(this.checkQ, strings[80]);
		
		this.checkA = new JCheckBox(strings[19]);
		this.checkA.setEnabled(false);
		this.checkA.setSelected(false);
		this.groupPanel1.add(this.checkA, strings[58]);
		
		this.checkR = new JCheckBox(strings[122]);
		this.checkR.setForeground(new Color(25, 25, 112));
		this.groupPanel1.add(this.checkR, strings[24]);
		
		this.labelZ = new JLabel(strings[22]);
		this.labelZ.setForeground(new Color(25, 25, 112));
		this.groupPanel1.add(this.labelZ, strings[141]);
		
		this.checkN = new JCheckBox(strings[97]);
		this.checkN.setToolTipText(strings[120]);
		this.groupPanel1.add(this.checkN, strings[33]);
		
		this.spinnerC = new JSpinner();
		// A null maximum leaves the spinner unbounded upward. Values start at 74 and go down to 0.
		this.spinnerC.setModel(new SpinnerNumberModel(Integer.valueOf(74), Integer.valueOf(0), null, Integer.valueOf(1)));
		this.spinnerC.setToolTipText(strings[126]);
		this.groupPanel1.add(this.spinnerC, strings[14]);
		
		this.spinnerLimit = new JSpinner();
		this.spinnerLimit.setEnabled(false);
		// Disabled, like checkLimit. Its range is 2048 to 32768 in steps of 1024, starting at the
		// maximum.
		this.spinnerLimit.setModel(new SpinnerNumberModel(32768, 2048, 32768, 1024));
		this.spinnerLimit.setToolTipText(strings[98]);
		this.groupPanel1.add(this.spinnerLimit, strings[49]);
		
		this.labelN = new JLabel(strings[131]);
		this.groupPanel1.add(this.labelN, strings[91]);
		
		this.spinnerU = new JSpinner();
		// Limited to 0 to 255. saveSettings copies the value into settings.level.
		this.spinnerU.setModel(new SpinnerNumberModel(255, 0, 255, 1));
		this.spinnerU.setToolTipText(strings[54]);
		this.groupPanel1.add(this.spinnerU, strings[55]);
		
		// No model is set, so JSpinner uses its default SpinnerNumberModel. saveSettings does not
		// read this spinner.
		this.spinnerM = new JSpinner();
		this.spinnerM.setEnabled(false);
		this.spinnerM.setToolTipText(strings[4]);
		this.groupPanel1.add(this.spinnerM, strings[9]);
		
		this.groupPanel2 = new JPanel();
		this.groupPanel2.setBorder(new TitledBorder(UIManager.getBorder(strings[64]), strings[81],
			TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		this.contentPanel.add(this.groupPanel2, strings[113]);
		this.groupPanel2.setLayout(new MigLayout("", strings[87], strings[43]));
		
		this.checkZ = new JCheckBox(strings[84]);
		this.checkZ.setSelected(true);
		this.groupPanel2.add(this.checkZ, strings[103]);
		
		this.checkH = new JCheckBox(strings[45]);
		this.checkH.setSelected(true);
		this.groupPanel2.add(this.checkH, strings[78]);
		
		this.spinnerY = new JSpinner();
		this.spinnerY.setToolTipText(strings[15]);
		// Range 1024 to 20480 in steps of 1024, starting at 4096. Its value goes to
		// settings.amount.
		this.spinnerY.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
		this.groupPanel2.add(this.spinnerY, strings[136]);
		
		this.checkRange = new JCheckBox(strings[56]);
		this.checkRange.setEnabled(false);
		this.checkRange.setSelected(true);
		this.groupPanel2.add(this.checkRange, strings[35]);
		
		this.spinnerRange = new JSpinner();
		// Checked once, before loadSettings. The result decides whether Registry.submit runs at
		// the end of the constructor.
		boolean hasEntries = Presets.getEntries() != null;
		this.spinnerRange.setEnabled(false);
		this.spinnerRange.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
		this.spinnerRange.setToolTipText(strings[47]);
		this.groupPanel2.add(this.spinnerRange, strings[114]);
		
		this.labelQ = new JLabel(strings[36]);
		this.groupPanel2.add(this.labelQ, strings[95]);
		
		this.spinnerM2 = new JSpinner();
		this.spinnerM2.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512));
		this.spinnerM2.setToolTipText(strings[31]);
		this.groupPanel2.add(this.spinnerM2, strings[90]);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getContentPane().add(buttonPane, strings[50]);
		JButton okButton = new JButton(strings[108]);
		// Only OK persists the widget states. Cancel and Escape leave settings as they were, apart
		// from writes made by the checkD listener.
		okButton.addActionListener(e -> SettingsDialog2.this.saveSettings());
		okButton.setActionCommand(strings[109]);
		buttonPane.add(okButton);
		// Enter in any field triggers OK through the root pane's default button.
		this.getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton(strings[62]);
		cancelButton.addActionListener(e -> SettingsDialog2.this.closeDialog());
		cancelButton.setActionCommand(strings[10]);
		buttonPane.add(cancelButton);
		
		// This must come after every widget is created, because loadSettings dereferences the
		// widget fields directly.
		loadSettings();
		// Passes a zero-filled three-element array, and only when entries existed at the check
		// above.
		if (hasEntries) Registry.submit(new int[3]);
	}
	
	/**
	 * Pushes settings into the widgets, for the subset of fields it lists. setSelected fires no
	 * ActionEvent here, so the checkD and checkQ listeners do not run during loading.
	 */
	final void loadSettings() {
		checkF.setSelected(this.settings.primaryOption);
		checkG.setSelected(this.settings.defaultOption);
		checkX.setSelected(this.settings.useValue);
		textJ.setText(this.settings.valueText);
		checkAlwaysOn.setSelected(this.settings.alwaysOn);
		checkW.setSelected(this.settings.standardOption);
		checkK.setSelected(this.settings.plainOption);
		checkM.setSelected(this.settings.enabledOption);
		checkO.setSelected(this.settings.hintedOption);
		checkP.setSelected(this.settings.secondaryOption);
		spinnerT.setValue(this.settings.size);
		spinnerM2.setValue(this.settings.capacity);
		checkC.setSelected(this.settings.detailedOption);
		checkB.setSelected(this.settings.additionalOption);
		checkQ.setSelected(this.settings.mainFeature);
		checkN.setSelected(this.settings.countEnabled);
		spinnerU.setValue(this.settings.level);
		checkZ.setSelected(this.settings.groupOption);
		checkH.setSelected(this.settings.amountEnabled);
		spinnerY.setValue(this.settings.amount);
		checkE.setSelected(this.settings.tooltipOption);
	}
	
	/**
	 * Pulls every widget state into settings and then hides the dialog, which releases the modal
	 * setVisible(true) in the caller.
	 */
	private void saveSettings() {
		// Fields ANDed with !optionsLocked are saved as false while the lock is on, whatever their
		// checkbox shows. For example, checkF selected with the lock on stores primaryOption =
		// false.
		this.settings.primaryOption = this.checkF.isSelected() && !this.settings.optionsLocked;
		this.settings.defaultOption = this.checkG.isSelected() && !this.settings.optionsLocked;
		this.settings.useValue = this.checkX.isSelected() && !this.settings.optionsLocked;
		this.settings.valueText = this.textJ.getText();
		this.settings.alwaysOn = this.checkAlwaysOn.isSelected() && !this.settings.optionsLocked;
		this.settings.standardOption = this.checkW.isSelected() && !this.settings.optionsLocked;
		this.settings.plainOption = this.checkK.isSelected() && !this.settings.optionsLocked;
		this.settings.enabledOption = this.checkM.isSelected() && !this.settings.optionsLocked;
		// hintedOption, like the other fields not ANDed, ignores the lock and takes the checkbox
		// state as it is.
		this.settings.hintedOption = this.checkO.isSelected();
		this.settings.secondaryOption = this.checkP.isSelected() && !this.settings.optionsLocked;
		this.settings.detailedOption = this.checkC.isSelected();
		this.settings.additionalOption = this.checkB.isSelected();
		this.settings.sizeEnabled = this.checkS.isSelected();
		// The cast holds because each model was built from int values, so getValue returns an
		// Integer.
		this.settings.size = ((Integer) this.spinnerT.getValue()).intValue();
		this.settings.capacity = ((Integer) this.spinnerM2.getValue()).intValue();
		this.settings.mainFeature = this.checkQ.isSelected() && !this.settings.optionsLocked;
		this.settings.subFeature = this.checkA.isSelected();
		this.settings.countEnabled = this.checkN.isSelected();
		this.settings.count = ((Integer) this.spinnerC.getValue()).intValue();
		this.settings.level = ((Integer) this.spinnerU.getValue()).intValue();
		this.settings.highlightOption = this.checkR.isSelected();
		this.settings.groupOption = this.checkZ.isSelected();
		this.settings.amountEnabled = this.checkH.isSelected();
		this.settings.amount = ((Integer) this.spinnerY.getValue()).intValue();
		this.settings.tooltipOption = this.checkE.isSelected();
		// Resets rotation to 0, then overrides it for the selected button: radioLeft gives -π/2,
		// radioRight π/2, radioFlip π. Only one button can be selected, so at most one override
		// applies.
		this.settings.rotation = 0.0D;
		if (this.radioLeft.isSelected()) this.settings.rotation = (-1.5707963267948966D);
		if (this.radioRight.isSelected()) this.settings.rotation = 1.5707963267948966D;
		if (this.radioFlip.isSelected()) this.settings.rotation = 3.141592653589793D;
		// -1 means no limit. Otherwise the spinner value is used, for example 32768 at its
		// default.
		this.settings.limit = this.checkLimit.isSelected() ? ((Integer) this.spinnerLimit.getValue()).intValue() : -1;
		// Hiding rather than disposing keeps the dialog and its widgets reusable on the next
		// setVisible(true).
		this.setVisible(false);
	}
	
	/**
	 * Shared by all instances and by the static composeTooltip, and indexed by fixed positions
	 * throughout the class.
	 */
	private static final String strings[];
	
	// decodes the string table: two encoded blocks of length-prefixed chunks
	static {
		// Sized for 143 entries. count advances once for each decoded chunk across both blocks.
		String[] decoded = new String[143];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first chunk's length is the code value of this char. Each later length is read from
		// the data character that follows a chunk.
		char chunkLength = ')';
		int pos = -1;
		int seed = 53;
		boolean secondPart = false;
		while (true) {
			pos++;
			// pos is incremented first to step past the length character, so each chunk starts
			// just after its prefix.
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				// Cycles through seven keys by position within the chunk, so character 7 reuses
				// the key of character 0.
				switch (index % 7) {
					case 0:
						key = 33;
						break;
					case 1:
						key = 35;
						break;
					case 2:
						key = 28;
						break;
					case 3:
						key = 75;
						break;
					case 4:
						key = 102;
						break;
					case 5:
						key = 67;
						break;
					default:
						key = 37;
						break;
				}
				// Each character is XORed with the block seed combined with the positional key.
				// The two blocks use different seeds.
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			// Interning lets equal table entries share one String instance.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// If data remains, the character at pos gives the next chunk's length and the loop
			// continues.
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// Reaching the end of the second block ends the loop.
			if (secondPart) {
				break;
			}
			// On reaching the end of the first block, the loop switches to the second block with
			// its own starting length and seed 51, and keeps appending at the same count.
			data = "";
			dataLength = data.length();
			chunkLength = '\t';
			pos = -1;
			seed = 51;
			secondPart = true;
		}
		strings = decoded;
	}
	
	/**
	 * Used by Cancel and Escape. It hides the dialog without calling saveSettings, so the widget
	 * edits are dropped from settings.
	 */
	private void closeDialog() {
		this.setVisible(false);
	}
	
	/**
	 * Wraps the given text in fixed table entries. Twenty-one entries come before it, then
	 * strings[0], the text, strings[101], and two closing entries.
	 */
	private static String composeTooltip(String tooltip) {
		String s = "";
		s = s + strings[130];
		s = s + strings[102];
		s = s + strings[26];
		s = s + strings[104];
		s = s + strings[92];
		s = s + strings[12];
		s = s + strings[118];
		s = s + strings[140];
		s = s + strings[7];
		s = s + strings[100];
		s = s + strings[20];
		s = s + strings[70];
		s = s + strings[79];
		s = s + strings[5];
		s = s + strings[121];
		s = s + strings[82];
		s = s + strings[48];
		s = s + strings[116];
		s = s + strings[38];
		s = s + strings[124];
		s = s + strings[63];
		// The caller's text is the only variable part. Every other piece comes from the table.
		s = s + strings[0] + tooltip + strings[101];
		s = s + strings[111];
		return s + strings[8];
	}
}
