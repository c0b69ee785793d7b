/*
 * Builds a Swing panel from nested MigLayout panels: a toolbar of toggle buttons and a check box,
 * an etched form with name, value, search, colour and amount inputs, a coordinate editor, a
 * five-column result table, and a row of footer labels. Every layout constraint, label text and
 * icon name is read by index from a static string table, which the static initializer fills before
 * any instance can exist. The constructor reads a feature flag first and acts on it only after
 * every component is added. main hands the panel's start-up to the Swing event thread.
 */
package unnamed;

import geometry.Locatable;
import geometry.Point32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class LocationPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private JTextField searchField;
	private JTextField amountField;
	private JTextField nameField;
	/**
	 * Holds this panel itself, assigned as the constructor's first step.
	 */
	LocationPanel host;
	/**
	 * Assigned 400 at the end of the static initializer, after the string table is filled.
	 */
	private static int maxSize;
	
	private JTextField valueField;
	private JTable table;
	public LocationPanel() {
		host=this;
		// Every strings index used in this constructor must stay within 0..82, because the table
		// is built with exactly 83 slots.
		setLayout(new MigLayout(strings[25], strings[34], strings[31]));
		
		JPanel panel = new JPanel();
		add(panel, strings[29]);
		panel.setLayout(new MigLayout(strings[74], strings[40], strings[0]));
		
		JPanel panel_2 = new JPanel();
		panel.add(panel_2, strings[41]);
		
		JToggleButton tglbtnMenu = new JToggleButton("");
		panel_2.add(tglbtnMenu);
		// The flag is read once into a local here and applied only at the very end of the
		// constructor.
		boolean featureEnabled;
		{
			featureEnabled=FeatureFlags2.isEnabled();
		}
		
		JPanel panel_6 = new JPanel();
		panel.add(panel_6, strings[71]);
		panel_6.setLayout(new MigLayout("", strings[5], strings[4]));
		
		JToggleButton toggleButton = new JToggleButton("");
		panel_6.add(toggleButton, strings[61]);
		
		JToggleButton toggleButton_1 = new JToggleButton("");
		panel_6.add(toggleButton_1, strings[78]);
		
		JToggleButton toggleButton_2 = new JToggleButton("");
		panel_6.add(toggleButton_2, strings[6]);
		
		JButton btnNewButton = new JButton("");
		panel_6.add(btnNewButton, strings[81]);
		
		JCheckBox checkBox = new JCheckBox(strings[10]);
		panel.add(checkBox, strings[47]);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(panel_1, strings[23]);
		panel_1.setLayout(new MigLayout("", strings[75], strings[65]));
		
		JPanel panel_3 = new JPanel();
		panel_1.add(panel_3, strings[50]);
		panel_3.setLayout(new MigLayout(strings[74], strings[2], strings[51]));
		
		JLabel lblName = new JLabel(strings[72]);
		panel_3.add(lblName, strings[18]);
		
		nameField = new JTextField();
		nameField.setColumns(10);
		panel_3.add(nameField, strings[62]);
		
		JPanel panel_4 = new JPanel();
		panel_1.add(panel_4, strings[32]);
		panel_4.setLayout(new MigLayout(strings[74], strings[7], strings[48]));
		
		JLabel lblValue = new JLabel(strings[35]);
		panel_4.add(lblValue, strings[11]);
		
		valueField = new JTextField();
		valueField.setColumns(10);
		panel_4.add(valueField, strings[33]);
		
		JPanel panel_5 = new JPanel();
		panel_1.add(panel_5, strings[56]);
		panel_5.setLayout(new MigLayout(strings[74], strings[7], strings[8]));
		
		JPanel panel_15 = new JPanel();
		panel_5.add(panel_15, strings[9]);
		panel_15.setLayout(new MigLayout(strings[74], strings[49], strings[52]));
		
		JLabel lblNewLabel = new JLabel(strings[22]);
		panel_15.add(lblNewLabel, strings[27]);
		
		JToggleButton tglbtnNewToggleButton = new JToggleButton("");
		panel_15.add(tglbtnNewToggleButton, strings[64]);
		// Margins, border, focus ring and content fill are all removed, so the two icons set below
		// are the only visible sign of the toggle state.
		tglbtnNewToggleButton.setHorizontalTextPosition(SwingConstants.LEFT);
		tglbtnNewToggleButton.setHorizontalAlignment(SwingConstants.RIGHT);
		tglbtnNewToggleButton.setMargin(new Insets(0, 0, 0, 0));
		tglbtnNewToggleButton.setBorderPainted(false);
		tglbtnNewToggleButton.setFocusPainted(false);
		tglbtnNewToggleButton.setContentAreaFilled(false);
		tglbtnNewToggleButton.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		// The unselected and selected icons are each loaded from a pair of table entries with a
		// size argument of 16, and Swing swaps them as the button toggles.
		tglbtnNewToggleButton.setIcon(IconLoader.load(strings[43],strings[12],16));
		tglbtnNewToggleButton.setSelectedIcon(IconLoader.load(strings[14],strings[45],16));
		
		searchField = new JTextField();
		panel_5.add(searchField, strings[1]);
		searchField.setColumns(10);
		
		JPanel panel_18 = new JPanel();
		panel_1.add(panel_18, strings[66]);
		panel_18.setLayout(new MigLayout(strings[74], strings[7], strings[69]));
		
		JPanel panel_9 = new JPanel();
		panel_18.add(panel_9, strings[9]);
		panel_9.setLayout(new MigLayout(strings[74], strings[24], strings[42]));
		
		JLabel lblColourLocation = new JLabel(strings[55]);
		lblColourLocation.setHorizontalAlignment(SwingConstants.LEFT);
		panel_9.add(lblColourLocation, strings[37]);
		
		JToggleButton colourPickerButton = new JToggleButton("");
		// Styled the same way as the earlier toggle button, so only its two icons show whether it
		// is selected.
		panel_9.add(colourPickerButton, strings[26]);
		colourPickerButton.setMargin(new Insets(0, 0, 0, 0));
		colourPickerButton.setHorizontalTextPosition(SwingConstants.LEFT);
		colourPickerButton.setHorizontalAlignment(SwingConstants.RIGHT);
		colourPickerButton.setFocusPainted(false);
		colourPickerButton.setContentAreaFilled(false);
		colourPickerButton.setBorderPainted(false);
		colourPickerButton.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		colourPickerButton.setIcon(IconLoader.load(strings[14],strings[21],16));
		colourPickerButton.setSelectedIcon(IconLoader.load(strings[14],strings[58],16));
		
		
		JTextArea textArea = new JTextArea();
		textArea.setText(strings[59]);
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_18.add(textArea, strings[1]);
		
		JPanel panel_19 = new JPanel();
		panel_1.add(panel_19, strings[15]);
		panel_19.setLayout(new MigLayout(strings[74], strings[7], strings[16]));
		
		JLabel lblAmount = new JLabel(strings[63]);
		panel_19.add(lblAmount, strings[38]);
		
		amountField = new JTextField();
		amountField.setColumns(10);
		panel_19.add(amountField, strings[53]);
		
		JButton btnAmount = new JButton(strings[80]);
		panel_19.add(btnAmount, strings[76]);
		
		JPanel panel_12 = new JPanel();
		add(panel_12, strings[67]);
		panel_12.setLayout(new MigLayout("", strings[7], strings[48]));
		
		JLabel lblCoords = new JLabel(strings[73]);
		panel_12.add(lblCoords, strings[77]);
		
		PositionEditor coordinateEditLine = new PositionEditor(Messages.DEFAULT,false,FieldKind.POSITION3,ItemState.ENABLED,null);
		panel_12.add(coordinateEditLine, strings[1]);
		// The editor starts out showing the fixed point (500480.123, 600879.345, 7000.678) rather
		// than an empty value.
		coordinateEditLine.setValue((Locatable) new Point32(500480.123,600879.345,7000.678));
		
		JPanel panel_11 = new JPanel();
		add(panel_11, strings[28]);
		panel_11.setLayout(new MigLayout("", strings[75], strings[75]));
		
		JScrollPane scrollPane = new JScrollPane();
		panel_11.add(scrollPane, strings[9]);
		
		table = new JTable();
		// Single selection combined with cell selection limits the user to one selected cell at a
		// time.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// The model receives this panel, four starting rows of five cells each, and five column
		// headers. Only the first row's last cell is an empty string; every other cell is null.
		// The width calls below address columns 0 to 4, so this column count must stay at five.
		table.setModel(new ResultTableModel(this,new Object[][] {{null, null, null, null, ""},new Object[5],new Object[5],new Object[5],},new String[] {strings[68], strings[36], strings[13], strings[30], strings[19]}));
		// Column 0 is pinned at 25 by equal preferred, minimum and maximum widths. Column 4 cannot
		// be resized and stays between 25 and 40. Column 3 keeps its default width.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		scrollPane.setViewportView(table);
		
		JPanel panel_13 = new JPanel();
		add(panel_13, strings[60]);
		panel_13.setLayout(new MigLayout("", strings[82], strings[70]));
		
		JLabel lblFooter = new JLabel(strings[79]);
		panel_13.add(lblFooter, strings[77]);
		
		JLabel lblFooterSecond = new JLabel(strings[57]);
		panel_13.add(lblFooterSecond, strings[54]);
		
		JLabel lblFooterThird = new JLabel(strings[46]);
		panel_13.add(lblFooterThird, strings[17]);
		
		JLabel lblFooterFourth = new JLabel(strings[3]);
		panel_13.add(lblFooterFourth, strings[44]);
		
		JLabel lblFooterFifth = new JLabel(strings[20]);
		panel_13.add(lblFooterFifth, strings[39]);
		// This runs only after the whole component tree is built, so it never precedes the layout
		// work above.
		if(featureEnabled) {
			AppState.setFlags(new int[3]);
		}
	}
	public static void main(String[] args) {
		
		// invokeLater queues the launcher so that it runs on the Swing event dispatch thread
		// rather than on the main thread.
		EventQueue.invokeLater(new LocationPanelLauncher());
	}
	/**
	 * Filled once by the static initializer below; the constructor only reads from it.
	 */
	private static final String[] strings;
	// Decodes the string table used by the constructor.
	static {
		// Each extracted chunk fills the next slot, so the two blocks together must yield no more
		// than 83 chunks.
		String[] decoded=new String[83];
		int count=0;
		String curr="";
		char chunkSize=14;
		int inc=-1;
		int keyOffset=11;
		boolean lastBlock=false;
		int[] keys={25,85,24,45,29,95,53};
		while(true) {
			// Because ++inc is evaluated before inc+chunkSize, the first chunk spans [0,14). If
			// the character at 14 holds length n, the next pass reads [15,15+n). Every later chunk
			// is therefore preceded by one character that gives its length.
			char[] chars=curr.substring(++inc,inc+chunkSize).toCharArray();
			int i=0;
			do {
				// Each character is XORed with keyOffset ^ keys[i%7], so the key pattern repeats
				// every seven characters. Applying the same XOR again restores the input.
				chars[i]^=(keyOffset^keys[i%7]);
				i++;
			} while(i<chars.length);
			decoded[count++]=new String(chars).intern();
			// This advances past the chunk. If text remains, the character found there becomes the
			// next chunk's length.
			if((inc+=chunkSize)<curr.length()) {
				chunkSize=curr.charAt(inc);
				continue;
			}
			// lastBlock is set only when switching to the second block, so the loop processes
			// exactly two blocks and then stops.
			if(lastBlock) {
				break;
			}
			curr="";
			// The second block starts with its own initial chunk length of 21 and key offset of
			// 45, and it reuses the same seven-entry key array.
			chunkSize=21;
			inc=-1;
			keyOffset=45;
			lastBlock=true;
		}
		strings=decoded;
		maxSize=400;
	}
}
