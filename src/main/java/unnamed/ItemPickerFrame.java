/*
 * Shows a dialog frame for one Holder, listing its group items in an eight-column table and
 * letting the user pick another Holder with the same owner by name. The owner's other holders fill
 * a combo box and a name-to-holder map. The Add button appends the chosen holder to the table and
 * the parallel rowItems list. OK links the selected holder and the chosen one in both directions,
 * then hides the frame. Labels, titles and MigLayout constraints are read by index from a string
 * table that a static initializer builds once at class load.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class ItemPickerFrame extends JFrame implements KeyHandler, MouseListener {
	private JPanel contentPanel;
	/**
	 * Rows are added in the same order as holders are appended to rowItems, so row i of this model
	 * matches rowItems.get(i).
	 */
	DefaultTableModel tableModel;
	JTable table;
	Project2 context = null;
	private Holder selected = null;
	Booking parent = null;
	ArrayList<Holder> rowItems = new ArrayList<Holder>();
	/**
	 * Filled in buildSelectionPanel with every holder of the owner except the selected one; a
	 * later holder with the same name replaces an earlier one.
	 */
	private HashMap<String, Holder>itemsByName = new HashMap<String, Holder>();
	private JTextField nameField;
	private JComboBox comboBox;
	private static final String[] strings;

	// Decodes the packed string table used for labels and layout constraints
	static {
		// The second decode call starts writing at the count returned by the first, so both
		// segments together fill this 69-slot table in order.
		String[] table = new String[69];
		int count = decodeStrings(table, 0, "", '\u001f', 118);
		decodeStrings(table, count, "", '\f', 48);
		strings = table;
	}

	// Each packed segment holds chunks prefixed by their length; the first length is given separately
	private static int decodeStrings(String[] table, int count, String packed, int firstLength, int key) {
		int length = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int n = 0;
			do {
				int mask;
				// The mask repeats with period seven over a chunk's char positions, so positions 0
				// and 7 use 38 and position 8 uses 117; each char is XORed with key ^ mask.
				switch (n % 7) {
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 117;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 5;
						break;
					case 4:
						mask = 71;
						break;
					case 5:
						mask = 65;
						break;
					default:
						mask = 56;
						break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			table[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * Returns the live list, not a copy, so callers see and share later additions from the Add
	 * button.
	 */
	public ArrayList<Holder> getRowItems() {
		return rowItems;
	}

	/**
	 * Create the frame.
	 */
	public ItemPickerFrame(String title, Project2 context, Holder selected) {
		this.context = context;
		this.selected = selected;
		// parent must be set before buildSelectionPanel runs, because that method reads the
		// owner's holders; selected must therefore be non-null here.
		parent = this.selected.getOwner();
		setTitle(title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700,700));
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[14], strings[21]));
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, strings[12]);
			panel.setLayout(new MigLayout("", strings[14], strings[10]));
			addWindowFocusListener(new FocusRefresher(this, context));
			{
				buildSelectionPanel(panel);
			}
			{
				JPanel panel_3 = new JPanel();
				JScrollPane scrollPane = new JScrollPane();
				panel_3.setLayout(new MigLayout("", strings[14], strings[10]));
				panel_3.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[68], TitledBorder.CENTER, TitledBorder.TOP, null, null));
				panel_3.add(scrollPane, strings[12]);
				{
					contentPanel.add(panel_3, strings[26]);
					{
						Object[] itemsHeader = new Object[] {strings[58], strings[52], strings[59], strings[33], strings[61], strings[48], strings[62], strings[3]};
						tableModel = new EditableTableModel(this, null, itemsHeader);
						// Each group item is cast to Holder and recorded in rowItems before its
						// row is added, keeping list and model indices aligned.
						if (this.selected.getGroupItems().size()>0) {
							for (ItemNode2 item : this.selected.getGroupItems()) {
								Holder ai = (Holder) item;
								rowItems.add(ai);
								// Cell order matches itemsHeader: index, name, object name, route
								// description, duration, link, previous, comment.
								tableModel.addRow(new Object[] { ai.getIndex(), ai.getName(), ai.getObject().getName(), ai.getRoute().getDescription(), ai.getDuration(), ai.getLink(), ai.getPrevious(), ai.getComment()});
							}
						}
						
						table = new EntryTable(this, tableModel);
						scrollPane.setViewportView(table);
						table.addMouseListener(new TableMouseListener(this));
					}
					
				}
			}
		}
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, strings[55]);
			{
				JButton okButton = new JButton(strings[46]);
				// When the combo's selected name maps to no holder in itemsByName, no link is
				// made, but the frame is still hidden.
				okButton.addActionListener(event -> {
						String targetName = (String) comboBox.getSelectedItem();
						Holder copy = itemsByName.get(targetName);
						if (copy != null) {
							// The link is two-way: selected points to the chosen holder as its
							// group, and the chosen holder lists selected among its group items.
							this.selected.setGroup(copy);
							copy.getGroupItems().add(this.selected);	
						}
						// The frame is hidden, not disposed, so it can be shown again with its
						// current state.
						setVisible(false);
					}
				);
				panel.setLayout(new MigLayout("", strings[67], strings[2]));
				panel.add(okButton, strings[40]);
			}
			{
				JButton cancelButton = new JButton(strings[60]);
				// Cancel only hides the frame and leaves the selected holder's group unchanged.
				cancelButton.addActionListener(event -> {
						setVisible(false);
					}
				);
				panel.add(cancelButton, strings[0]);
			}
			
			String resource = strings[35];
			String tooltip = strings[38];
			// The help text is built once here, and the help button toggles its display through
			// ToggleAction.
			Messages messages = new Messages(null, buildDescription());
			JButton btnHelp = ButtonFactory.createButton(null, resource, resource, resource, resource, tooltip, null,
				new ToggleAction(this, ""),
				messages, 32);
			btnHelp.setSelected(false);
			panel.add(btnHelp, strings[5]);
		}
	}
	
	/**
	 * Concatenates fixed table entries in a set order; the segment framed by entries 27 and 44 is
	 * added only when entry 1 is non-null, and entry 56 is placed between several groups.
	 */
	public String buildDescription() {
		String variableName = strings[1];
		String result = strings[6] + strings[45];
		if (variableName!=null) {
			result = result + strings[27] + variableName + strings[44];
		}
		result = result + strings[16];
		result = result + strings[63];
		result = result + strings[42];
		result = result + strings[31];
		result = result + strings[43];
		result = result + strings[24];
		result = result + strings[17];
		result = result + strings[56];
		result = result + strings[34];
		result = result + strings[20];
		result = result + strings[15];
		result = result + strings[56];
		result = result + strings[54];
		result = result + strings[30];
		result = result + strings[39];
		result = result + strings[56];
		result = result + strings[65];
		result = result + strings[66];
		result = result + strings[56];
		result = result + strings[49];
		result = result + strings[23];
		result = result + strings[56];
		result = result + strings[51];
		result = result + strings[25];
		return result;
	}

	private void buildSelectionPanel(JPanel panel) {
		String[] comboItemNames;
		// The size assumes selected is one of the owner's holders; with four holders including
		// selected, the array holds the other three.
		comboItemNames = new String[parent.getHolders().size()-1]; // Doesn't include original selected node
		
			{
				JPanel panel_1 = new JPanel();
				
				int i=0;
				for (ItemNode2 name : parent.getHolders()) {
					Holder item = (Holder) name;
					// The identity check leaves out only the selected holder itself, so a
					// different holder with the same name is still listed.
					if (item != selected) {
						comboItemNames[i] = item.getName();
						itemsByName.put(item.getName(), item);
						i++;
					}
					} 
				panel_1.setLayout(new MigLayout("", strings[18], strings[41]));
				panel_1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[53], TitledBorder.CENTER, TitledBorder.TOP, null, null));
				panel.add(panel_1, strings[11]);
				{
					JLabel label = new JLabel(strings[7]);
					panel_1.add(label, strings[4]);
				}
				{
					nameField = new JTextField();
					nameField.setText(selected.getName());
					panel_1.add(nameField, strings[19]);
					nameField.setColumns(10);
				}
			}
			{
				JPanel targetPanel = new JPanel();
				targetPanel.setLayout(new MigLayout("", strings[14], strings[10]));
				targetPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[28], TitledBorder.CENTER, TitledBorder.TOP, null, null));
				panel.add(targetPanel, strings[29]);
				{
					JLabel targetNameLabel = new JLabel(strings[36]);
					targetPanel.add(targetNameLabel, strings[64]);
				}
				{
					// With no other holders the array has length zero, so an empty combo box is
					// created.
					comboBox = (comboItemNames == null || comboItemNames.length<=0) 
									? new JComboBox<String>() 
											: new JComboBox<String>(comboItemNames);
					comboBox.addActionListener(event -> {
						}
					);
					targetPanel.add(comboBox, strings[57]);
				}
				{
					JButton selectButton = new JButton(strings[32]);
					selectButton.addActionListener(event -> {
						}
					);
					targetPanel.add(selectButton, strings[47]);
				}
				{
					JButton addButton = new JButton(strings[13]);
					// Adds a table row and a rowItems entry for the chosen holder without changing
					// any group links; repeated clicks add duplicate rows.
					addButton.addActionListener(event -> {
							String targetName = (String) comboBox.getSelectedItem();
							Holder copy = itemsByName.get(targetName);
							if (copy != null) {
								rowItems.add(copy);
								tableModel.addRow(new Object[] { copy.getIndex(), copy.getName(), copy.getObject().getName(), copy.getRoute().getDescription(), copy.getDuration(), copy.getLink(), copy.getPrevious(), copy.getComment()});
							}
							
						}
					);
					targetPanel.add(addButton, strings[8]);
				}
				{
					JSeparator separator = new JSeparator();
					targetPanel.add(separator, strings[50]);
				}
				{
					JSeparator separator = new JSeparator();
					targetPanel.add(separator, strings[22]);
				}
			}
		}

	
	/**
	 * These MouseListener callbacks do nothing; table clicks are handled by the TableMouseListener
	 * attached in the constructor.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		// Returns false for every key event.
		return false;
	}
}
