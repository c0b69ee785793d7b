package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class ItemListDialog extends JDialog implements ChangeHandler, KeyHandler {
	private static final long serialVersionUID = 2627537664082565699L;
	private final JPanel contentPanel = new JPanel();
	private JPanel tablePanel;
	private JLabel titleLabel;
	private JButton addButton;
	private JButton editButton;
	private JLabel countLabel;
	private ItemCollection model;
	private ItemTable table;
	
	ActionListener escapeAction = event -> {
		cancel();
	};
	
	private JButton cancelButton;
	private JButton okButton;
	private JPanel buttonPanel;
	private boolean confirmed;
	
	public boolean isConfirmed(){
		return confirmed;
	}
	
    
	public static void main(String[] inputs) {
		EventQueue.invokeLater(new DialogLauncher());
	}
	
	public ItemListDialog(@NonNull ItemCollection model, @Nullable java.awt.Window window){
		super(window,  Dialog.ModalityType.APPLICATION_MODAL);
		
		AppState[] states = RecordRegistry.all();
		
		confirmed = false;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(Messages2.message(strings[17]));
		try {
			this.model = model;
		
			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			this.getRootPane().registerKeyboardAction(this.escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			setSize(666, 418);
			getContentPane().setLayout(new MigLayout(strings[15], strings[24], strings[0]));
			
			
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, strings[27]);
			contentPanel.setLayout(new MigLayout(strings[23], strings[3], strings[4]));
			{
				titleLabel = new JLabel(Messages2.message(strings[26]));
				titleLabel.setFont(new Font(strings[28], Font.BOLD, 12));
				contentPanel.add(titleLabel, strings[33]);
			}
			
			{
				editButton = new JButton(Messages2.message(strings[19]));
				editButton.addActionListener(event -> {
					JXTable view = table.getTable();
					int row = view.convertRowIndexToModel(view.getSelectedRow());
					if (model.getState(row) == ItemState.ENABLED) {
						table.getRemover().remove(row);
					}
					updateCount();
				});
				
				editButton.setIcon(IconLoader.load(strings[30], strings[22], 24));
				contentPanel.add(editButton, strings[11]);
			}
			
			{
				addButton = new JButton(" " + Messages2.message(strings[7]));
				addButton.setIcon(IconLoader.load(strings[29], strings[1], 16));
				addButton.addActionListener(event -> {
					table.addItem(new ItemEntry());
					updateCount();
					JXTable view = table.getTable();
					int row = view.convertRowIndexToView(view.getRowCount() -1);
					int column = view.convertColumnIndexToView(RecordRegistry.nameColumn.index());
					table.getTable().setRowSelectionInterval(row, row);
					startEditing(view, row, column);
				});
				
				contentPanel.add(addButton, strings[12]);
			}
			{
				tablePanel = new JPanel();
				tablePanel.setBounds(0, 115, 584, 326);
				contentPanel.add(tablePanel, strings[8]);
				tablePanel.setLayout(new MigLayout(strings[23], strings[0], strings[32]));
				{
					JScrollPane scrollPane = new JScrollPane();
					tablePanel.add(scrollPane, strings[34]);
					{
						table = new ItemTable(this.model);
						scrollPane.setViewportView(table.getTable());
						
					}
					
					countLabel = new JLabel(strings[31]); 
					contentPanel.add(countLabel, strings[9]);
					table.getTable().getSelectionModel().addListSelectionListener(selectionListener());
					table.addColumn(RecordRegistry.idColumn.index());
					table.addColumn(RecordRegistry.editModeColumn.index());
					TableColumnModel columns = table.getTable().getColumnModel();
					columns.getColumn(RecordRegistry.activeColumn.index()).setPreferredWidth(30);
					columns.getColumn(RecordRegistry.publicColumn.index()).setPreferredWidth(30);
					
					columns.getColumn(RecordRegistry.idColumn.index()).setPreferredWidth(20);
					columns.getColumn(RecordRegistry.nameColumn.index()).setPreferredWidth(100);
					columns.getColumn(RecordRegistry.XColumn.index()).setPreferredWidth(50);
					columns.getColumn(RecordRegistry.YColumn.index()).setPreferredWidth(50);
					columns.getColumn(RecordRegistry.ZColumn.index()).setPreferredWidth(50);
					columns.getColumn(RecordRegistry.inDataSysColumn.index()).setPreferredWidth(30);
					columns.getColumn(RecordRegistry.commentColumn.index()).setPreferredWidth(100);
					table.getTable().setAutoCreateRowSorter(true);
					setLocationRelativeTo(window);
					
					Iterator<ItemEntry> iterator = this.model.getItems().iterator();
					// with states present the first element is read before hasNext is checked
					boolean skipCheck = states != null;
					while(skipCheck || iterator.hasNext()){
						skipCheck = false;
						ItemEntry item = iterator.next();
						table.addItem(item);
					}
					table.setItems(this.model.snapshot());
					editButton.setEnabled(false);
				}
			}
				
			{
				buttonPanel = new JPanel();
				contentPanel.add(buttonPanel, strings[13]);
				buttonPanel.setLayout(new MigLayout(strings[23], strings[20], strings[0]));
				{
					okButton = new JButton(Messages2.message(strings[16]));
					okButton.addActionListener(event -> {
						confirm();
					});
					
					okButton.setIcon(IconLoader.load(strings[29], strings[10], 16));
					buttonPanel.add(okButton, strings[18]);
				}
				{
					cancelButton = new JButton(Messages2.message(strings[2]));
					cancelButton.addActionListener(event -> {		
						cancel();
					});
					cancelButton.setIcon(IconLoader.load(strings[29], strings[25], 16));
					buttonPanel.add(cancelButton, strings[5]);
				}
			}
			App.getInstance().addListener(this);
		} catch (Exception ex){
			Log.logger.error(strings[21], ex.getMessage());
		}
	}
	private ListSelectionListener selectionListener(){
		return event -> {
			if (!event.getValueIsAdjusting()){
				updateButtons();
			}
		};
	}
	
	private void startEditing(JXTable table, int row, int column){
		
		table.scrollRectToVisible(new Rectangle(table.getCellRect(row, column, true)));
		table.changeSelection(row, column, false, false);
		table.editCellAt(row, column);
		Component comp = table.getEditorComponent();
		if (comp instanceof JTextField){
			comp.requestFocusInWindow();
			JTextField tf = (JTextField) comp;
			tf.setText(strings[14] + (row + 1));
			tf.selectAll();
		}
	}
	protected void updateButtons(){
		JXTable jxTable  = table.getTable();
		ItemTableModel model = table.getModel();
		int row = jxTable.getSelectedRow() < 0 ? -1 : jxTable.convertRowIndexToModel(jxTable.getSelectedRow());
		ItemEntry item = model.get(row);
		boolean canEdit = item != null && this.model.isEditable() && item.isEditable();
		addButton.setEnabled(this.model.isEditable());
		editButton.setEnabled(canEdit);
	}
	
	public void cancel(){
		confirmed = false;
		dispose();
	}
	
	public void confirm(){
		List<ItemEntry> itemList = table.getItems();
		AppState[] states = RecordRegistry.all();
		int count = model.getCount();
		int inputCount = itemList.size();
		int cnt = 0;
		int index = 0;
		
		// with states present the first element is processed before the size is checked
		boolean skipCheck = false;
		if(states != null) {
			AppState.init(new int[5]);
			skipCheck = true;
		}
		while(skipCheck || index < inputCount){
			skipCheck = false;
			ItemEntry item = itemList.get(index);
			if(index < count){
				ItemEntry value = model.get(index);
				if(value.isEditable()){
					value.copyFrom(item);
					if(states != null) {
						value.setValue(item.getValue());	
					}
				} else {
					value.setValue(item.getValue());
				}
				
				model.set(index, value);
				
				if(states != null) {
					model.get(item.getId());	
				}			
			} else {
				model.get(item.getId());
			}
			if (item.getKind() == ItemKind.USER_DEFINED) {
				cnt++;
			}
			index++;
		}
		
		this.model.setUserCount(cnt);
		this.model.replaceAll(table.getData(), true);	
		this.model.setModified(false);
		Workspace.current().refresh();
		confirmed = true;
		dispose();
	}
	
	@Override
	public void dataChanged(DataEvent event) {
		this.table.refresh();
	}

	private void updateCount() {
		JLabel label = countLabel;
		int rowCount = table.getTable().getRowCount();
		label.setText(strings[6] + rowCount);
	}
	
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		return true;
	}

	@Override
	public void dispose() {
		App.getInstance().removeListener(this);
		super.dispose();
	}
	
	private static final String[] strings;
	// decodes the string table: length-prefixed parts, each char xored with the part key and a 7-value mask
	static{
		String[] decoded = new String[35];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0006';
		int position = -1;
		int key = 87;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 62;
						break;
					case 1:
						mask = 52;
						break;
					case 2:
						mask = 111;
						break;
					case 3:
						mask = 44;
						break;
					case 4:
						mask = 124;
						break;
					case 5:
						mask = 77;
						break;
					default:
						mask = 57;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
			} else if (!secondPart) {
				data = "";
				dataLength = data.length();
				partLength = '\b';
				position = -1;
				key = 34;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}
}
