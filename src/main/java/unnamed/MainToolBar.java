package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import geometry.Vector3;

public class MainToolBar {

	AppContext2 context; // initialisiert mit Konstruktor
	private static Selection[] tokens;
	private JToolBar toolBar;
	private boolean built = false ;
	private JRadioButton primaryRadio = null;
	private JRadioButton secondaryRadio = null;
	private JRadioButton tertiaryRadio = null;
	private JRadioButton quaternaryRadio = null;
	
	private JRadioButton firstOptionRadio = null;
	private JRadioButton secondOptionRadio = null;
	private JRadioButton thirdOptionRadio = null;
	private JRadioButton fourthOptionRadio = null;
	private JRadioButton fifthOptionRadio = null;
	private JRadioButton sixthOptionRadio = null;
	
	private JButton primaryButton = null;
	private JButton secondaryButton = null;
	private JButton tertiaryButton = null;
	private JButton quaternaryButton = null;
	private JButton extraButton = null;
	
	private JLabel statusLabel = null;
	
	private ProgressPanel progressPanel = new ProgressPanel();
	
	private Clipboard clipboard = null;
	
	public JToolBar getToolBar() {
		return toolBar;
	}

	public MainToolBar(AppContext2 context) {
		this.context = context;
		this.toolBar = buildToolBar();
	}

	private JToolBar buildToolBar() {
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);

		String iconbase = labels[40];
		int s = 26;

		JToolBar radioPanel = new JToolBar();
		radioPanel.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

		Messages m = Messages.DEFAULT;
		String radioIcon = iconbase + labels[30];
		Messages tooltip;

		// action für primaryRadio
		tooltip = new Messages(labels[20]);
		JRadioButton radio = ButtonFactory.createImageRadio(m,
				ButtonFactory.buttonText(labels[14], labels[25], labels[31]), radioIcon, null, null, tooltip, s);
		radio.addActionListener(e -> applySettings(1, 1, context.getSecondaryState()));
		radioPanel.add(radio);
		primaryRadio = radio;

		// action für secondaryRadio
		tooltip = new Messages(labels[78]);
		radio = ButtonFactory.createImageRadio(m,
				ButtonFactory.buttonText(labels[4], labels[43], labels[60]), radioIcon, null, null, tooltip, s);
		radio.addActionListener(e -> applySettings(1, 2, context.getSecondaryState()));
		radio.setDisabledIcon(IconLoader.load(radioIcon, labels[49], s));
		radioPanel.add(radio);
		secondaryRadio = radio;

		// action für tertiaryRadio
		tooltip = new Messages(labels[56]);
		radio = ButtonFactory.createImageRadio(m,
				ButtonFactory.buttonText(labels[37], labels[51], labels[67]), radioIcon, null, null, tooltip, s);
		radio.addActionListener(e -> applySettings(2, context.getTargetState(), 2));
		radioPanel.add(radio);
		tertiaryRadio = radio;

		// action für quaternaryRadio
		tooltip = new Messages(labels[15]);
		radio = ButtonFactory.createImageRadio(m,
				ButtonFactory.buttonText(labels[12], labels[48], labels[45]), radioIcon, null, null, tooltip, s);
		radio.addActionListener(e -> applySettings(2, context.getTargetState(), 1));
		radioPanel.add(radio);
		quaternaryRadio = radio;

		radioIcon = labels[59];
		tooltip = new Messages(labels[65]);
		radio = ButtonFactory.createRadio(m, radioIcon, radioIcon, radioIcon, radioIcon, iconbase, null,
				new GroupActionOne(this, ""), tooltip, s);
		radioPanel.add(radio);
		firstOptionRadio = radio;
		firstOptionRadio.setSelected(true);

		radioIcon = labels[81];
		String altIcon = labels[19];
		tooltip = new Messages(labels[70]);
		radio = ButtonFactory.createRadio(m, radioIcon, altIcon, altIcon, altIcon, iconbase, null,
				new GroupActionTwo(this, ""), tooltip, s);
		radioPanel.add(radio);
		secondOptionRadio = radio;
		secondOptionRadio.setSelected(true);

		radioIcon = labels[53];
		tooltip = new Messages(labels[2]);
		radio = ButtonFactory.createRadio(m, radioIcon, radioIcon, radioIcon, radioIcon, iconbase, null,
				new GroupActionThree(this, ""), tooltip, s);
		radioPanel.add(radio);
		thirdOptionRadio = radio;
		thirdOptionRadio.setSelected(true);

		radioIcon = labels[71];
		String rolloverIcon = labels[77];
		String pressedIcon = labels[39];
		String selectedIcon = labels[72];
		tooltip = new Messages(labels[82]);
		radio = ButtonFactory.createRadio(m, radioIcon, rolloverIcon, pressedIcon, selectedIcon, iconbase, null,
				new GroupActionFour(this, ""), tooltip, s);
		radioPanel.add(radio);
		fourthOptionRadio = radio;
		fourthOptionRadio.setSelected(context.isFourthOptionActive());
		
		radioIcon = labels[41];
		tooltip = new Messages(labels[26]);
		radio = ButtonFactory.createRadio(m, radioIcon, radioIcon, radioIcon, radioIcon, iconbase, null,
				new GroupActionFive(this, ""), tooltip, s);
		radioPanel.add(radio);
		fifthOptionRadio = radio;

		radioIcon = labels[24];
		tooltip = new Messages(labels[29]);
		radio = ButtonFactory.createRadio(m, radioIcon, radioIcon, radioIcon, radioIcon, iconbase, null,
				new GroupActionSix(this, ""), tooltip, s);
		radioPanel.add(radio);
		sixthOptionRadio = radio;

		toolBar.add(radioPanel);

		// buttons
		toolBar.addSeparator();
		JToolBar buttonPanel = new JToolBar();
		buttonPanel.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		buttonPanel.addSeparator();

		context.getCurrentState();

		String buttonIcon = labels[16];
		tooltip = new Messages(labels[61]);
		JButton button = ButtonFactory.createButton(m, buttonIcon, buttonIcon, buttonIcon, buttonIcon, iconbase, null,
				new ButtonActionOne(this, ""), tooltip, s);
		button.setEnabled(Settings2.PLATINE_DETECTION.isEnabled());
		buttonPanel.add(button);
		buttonPanel.addSeparator();
		primaryButton = button;
		button.setDisabledIcon(IconLoader.load(iconbase, labels[22], s));

		buttonIcon = labels[54];
		tooltip = new Messages(labels[42]);
		button = ButtonFactory.createButton(m, buttonIcon, buttonIcon, buttonIcon, buttonIcon, iconbase, null,
				new ButtonActionTwo(this, ""), tooltip, s);
		button.setEnabled(Settings2.PLATINE_DETECTION.isEnabled());
		buttonPanel.add(button);
		buttonPanel.addSeparator();
		secondaryButton = button;
		button.setDisabledIcon(IconLoader.load(iconbase, labels[23], s));

		buttonIcon = labels[68];
		rolloverIcon = labels[57];
		pressedIcon = labels[11];
		selectedIcon = labels[73];
		tooltip = new Messages(labels[21]);
		button = ButtonFactory.createButton(m, buttonIcon, rolloverIcon, pressedIcon, selectedIcon, iconbase, null,
				new ButtonActionThree(this, ""), tooltip, s);
		button.setEnabled(Settings2.PLATINE_DETECTION.isEnabled());
		buttonPanel.add(button);
		buttonPanel.addSeparator();
		tertiaryButton = button;
		button.setDisabledIcon(IconLoader.load(iconbase, labels[47], s));

		buttonIcon = labels[10];
		rolloverIcon = labels[69];
		pressedIcon = labels[79];
		selectedIcon = labels[63];
		tooltip = new Messages(labels[27]);
		button = ButtonFactory.createButton(m, buttonIcon, rolloverIcon, pressedIcon, selectedIcon, iconbase, null,
				new ButtonActionFour(this, ""), tooltip, s);
		button.setEnabled(Settings2.PLATINE_DETECTION.isEnabled());

		buttonPanel.add(button);
		buttonPanel.addSeparator();
		quaternaryButton = button;
		button.setDisabledIcon(IconLoader.load(iconbase, labels[34], s));

		toolBar.add(buttonPanel);

		buttonIcon = labels[5];
		tooltip = new Messages(labels[80]);
		button = ButtonFactory.createButton(m, buttonIcon, buttonIcon, buttonIcon, buttonIcon, iconbase, null,
				new ButtonActionFive(this, ""), tooltip, s);

		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(button);
		extraButton = button;

		// statusLabel
		JLabel viewStatusLabel = new JLabel(labels[75]);
		viewStatusLabel.setFont(new Font(labels[76], Font.BOLD, 14));
		viewStatusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));

		String copyStr = Messages.get(labels[50], new Object[] {});
		addCopyPopup(viewStatusLabel, copyStr, true);
		toolBar.add(viewStatusLabel);
		statusLabel = viewStatusLabel;

		built = true;
		toolBar.invalidate();
		return toolBar;
	}

	private void addCopyPopup(JLabel viewStatusLabel, String copyStr,
			boolean copyLastPart) {

		JPopupMenu popup = new JPopupMenu();
		attachPopup(viewStatusLabel, popup);
		JMenuItem menuItem = new JMenuItem(copyStr);
		menuItem.addActionListener(e -> {
			String text = viewStatusLabel.getText();
			if (copyLastPart) {
				String suffix = labels[6];
				if (text.contains(suffix)) {
					int keyIndex = text.indexOf(suffix);
					text = text.substring(keyIndex + 1);
				}
				if (text.contains("")) {
					int keyIndex = text.indexOf("");
					text = text.substring(0, keyIndex);
				}
			}
			text = text.trim();
			StringSelection stringSelection = new StringSelection(text);

			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, null);
		});
		popup.add(menuItem);
	}

	private static void attachPopup(Component c, final JPopupMenu popup) {
		c.addMouseListener(new PopupTrigger(popup));
	}

	/**
	 * Updates the tool bar States
	 */
	public void updateControls() {
		tokens = getTokens();
		
		if (!built) return;
		
		boolean status = true;
		AppState state = context.getCurrentState();
		primaryRadio.setVisible(status);
		secondaryRadio.setVisible(status);
		tertiaryRadio.setVisible(status);
		quaternaryRadio.setVisible(status);
		firstOptionRadio.setVisible(status);
		secondOptionRadio.setVisible(status);
		thirdOptionRadio.setVisible(status);
		fourthOptionRadio.setVisible(status);
		fifthOptionRadio.setVisible(status);
		sixthOptionRadio.setVisible(status);
		
		primaryButton.setVisible(status);
		secondaryButton.setVisible(status);
		quaternaryButton.setVisible(status);
		tertiaryButton.setVisible(status);
		extraButton.setVisible(status);
		statusLabel.setVisible(status);

		if (state == null) {
			return;
		}

		Vector3 normal = state.getNormal();
		boolean isHorizontal = false;

		if (Math.abs(normal.y) == 1.d)
			isHorizontal = true;

		if (isHorizontal) {
			tertiaryRadio.setToolTipText(Messages
					.get(labels[64], new Object[] {}));
			quaternaryRadio.setToolTipText(Messages.get(labels[62],
					new Object[] {}));
		} else {
			tertiaryRadio.setToolTipText(Messages.get(labels[0],
					new Object[] {}));
			quaternaryRadio.setToolTipText(Messages.get(labels[9],
					new Object[] {}));
		}

		if (isHorizontal && tokens == null) {
			tertiaryRadio.setToolTipText(Messages.get(labels[0],
					new Object[] {}));
			quaternaryRadio.setToolTipText(Messages.get(labels[9],
					new Object[] {}));
		}

		boolean primaryMode = context.getPrimaryState() == 1;
		if (primaryMode) {
			String ele = state.getElementName();
			if (ele.equals(labels[7]) || ele.equals(labels[13]) || ele.equals(labels[74]) || ele.equals(labels[8]) || ele.equals(labels[52])) {
				secondaryRadio.setEnabled(false);
				if (tokens == null)
					secondaryRadio.setEnabled(true);
			} else {
				secondaryRadio.setEnabled(true);
			}
			primaryRadio.setSelected(context.getTargetState() == 1);
			secondaryRadio.setSelected(!(context.getTargetState() == 1));
			tertiaryRadio.setSelected(false);
			quaternaryRadio.setSelected(false);

		}
		if (!primaryMode || tokens == null) {
			primaryRadio.setSelected(false);
			secondaryRadio.setSelected(false);
			tertiaryRadio.setSelected(context.getSecondaryState() == 2);
			quaternaryRadio.setSelected(context.getSecondaryState() == 1);
		}

		status = state.hasOptions();
		firstOptionRadio.setVisible(status);
		secondOptionRadio.setVisible(status);
		thirdOptionRadio.setVisible(status);
		fourthOptionRadio.setVisible(status);
		fifthOptionRadio.setVisible(status);
		sixthOptionRadio.setVisible(status);
		
		secondaryButton.setVisible(status);
		quaternaryButton.setVisible(status);
		tertiaryButton.setVisible(status);
		extraButton.setVisible(status);
		
		String name = state.getName();
		if (state.getName().startsWith(labels[17]))
			name = labels[38];
		secondaryButton.setMinimumSize(new Dimension(50, 40));
		boolean capable = state.hasCapability((byte) 2);
		if (!capable) {
			primaryButton.setEnabled(false);
			primaryButton.setToolTipText(Messages.get(
					labels[66], new Object[] {}));

			secondaryButton.setEnabled(false);
			secondaryButton.setToolTipText(Messages.get(
					labels[36], new Object[] {}));

			quaternaryButton.setEnabled(false);
			statusLabel.setText(name
					+ labels[58]
					+ state.getStatusText()
					+ Messages.get(labels[35], new Object[] {}));
			statusLabel.setToolTipText(statusLabel.getText());
			statusLabel.setFont(new Font(labels[55], Font.ITALIC,
					14));
			statusLabel.setForeground(Color.GRAY);
		}
		if (capable || tokens == null) {
			primaryButton.setEnabled(true);
			primaryButton.setToolTipText(Messages.get(labels[44],
					new Object[] {}));

			secondaryButton.setEnabled(true);
			secondaryButton.setToolTipText(Messages.get(labels[18],
					new Object[] {}));

			quaternaryButton.setEnabled(true);
			statusLabel.setText(name + labels[6] + state.getStatusText());
			statusLabel.setToolTipText(statusLabel.getText());
			statusLabel.setFont(new Font(labels[76], Font.BOLD, 14));
			statusLabel.setForeground(Color.BLACK);
			secondaryButton.setMinimumSize(new Dimension(100, 40));
		}
		tertiaryButton.setMinimumSize(new Dimension(50, 40));
		tertiaryButton.setEnabled(false);
		tertiaryButton.setToolTipText(Messages.get(labels[21], new Object[] {}));
		String ele = state.getElementName();
		if (!state.hasCapability((byte) 2) || !state.isSpecialActionAvailable()) {
			return;
		}
		if (!(ele.equals(labels[1]) || ele.equals(labels[3])))
			return;

		tertiaryButton.setEnabled(true);
		tertiaryButton.setToolTipText(Messages.get(labels[33],
				new Object[] {}));
		tertiaryButton.setMinimumSize(new Dimension(100, 40));
	}

	public void applySettings(int primaryState, int targetState, int secondaryState) {
		
		AppState state = context.getCurrentState();

		if (state != null) {
			if (primaryState == 1) {
			String ele = state.getElementName();
			if (ele.equals(labels[1]) || ele.equals(labels[28]) || ele.equals(labels[46]) || ele.equals(labels[3]) || ele.equals(labels[32]))
				targetState = 1;
			}
		}
		
		context.setPrimaryState(primaryState);
		context.setTargetState(targetState);
		context.setSecondaryState(secondaryState);
		context.applyStates();
		updateControls();
	}

	private static final String[] labels;
	// decodes the packed string table
	static {
		String[] decoded = new String[83];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		Selection[] initialTokens = new Selection[3];
		char partLength = '!';
		int start = -1;
		setTokens(initialTokens);
		int baseKey = 65;
		boolean lastBlock = false;
		while (true) {
			char[] charArray = data.substring(++start, start + partLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 21;
					break;
				case 4:
					key = 103;
					break;
				case 5:
					key = 82;
					break;
				default:
					key = 118;
					break;
				}
				charArray[i] = (char) (charArray[i] ^ (baseKey ^ key));
				i++;
			} while (i < charArray.length);
			decoded[count++] = new String(charArray).intern();
			if ((start += partLength) < dataLength) {
				partLength = data.charAt(start);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = '\u000f';
			start = -1;
			baseKey = 32;
			lastBlock = true;
		}
		labels = decoded;
	}
	
	/**
	 * Sets the tool bar States
	 * @param tokens
	 */
	public static void setTokens(Selection[] tokens) {
		MainToolBar.tokens = tokens;
	}
	
	/**
	 * Gets the tool bar States
	 * @return Selection[]
	 */
	public static Selection[] getTokens() {
		return tokens;
	}
}
