package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector33;
import net.miginfocom.swing.MigLayout;

public class CameraSequenceEditor extends BaseEditor
{
	JTable table;
	private ItemPropertiesPanel pointPanel = null;
	DefaultTableModel tableModel;
	Booking sequence;
	private List<Holder> addedPoints = new ArrayList<Holder>();
	private JTextField xLabelField = new JTextField();
	private JTextField yLabelField = new JTextField();
	private JTextField zLabelField = new JTextField();
	private JTextField zField = new JTextField();
	private JTextField yField = new JTextField();
	private JTextField xField = new JTextField();
	private JTextField nameField = new JTextField();
	private Point32 position = new Point32();
	private final EventListenerList listenerList = new EventListenerList();
	private ButtonGroup modeGroup = null;
	private JPanel innerPanel;
	JPanel detailPanel;
	private static String[] stringTable;
	private static final String[] labels;

	public List<Booking> getSequences()
	{
		return this.controller.getBookings();
	}

	public JRadioButton getSelectedModeButton() {
		String[] stringTable = getStringTable();
		Enumeration<AbstractButton> elements = this.modeGroup.getElements();

		boolean abool =  stringTable == null;
		while (abool | true) {
		    abool =  false;
		    for (;;) {
		        if (!elements.hasMoreElements()) {
		            return null;
		        }

		        AbstractButton abstractbutton = elements.nextElement();

		        if (abstractbutton.isSelected()) return (JRadioButton)abstractbutton;
		        abool =  true;
		        break;
		    }
		}

		return null;
	}

	public void addCameraListener(SequenceListener listener) {
		SequenceListener[] listeners = this.listenerList.getListeners(SequenceListener.class);

		for (int j = 0; j < listeners.length; j++) {
		    if (listeners[j] == listener) return;
		}

		this.listenerList.add(SequenceListener.class, listener);
	}

	public void removeCameraListener(SequenceListener listener) {
		this.listenerList.remove(SequenceListener.class, listener);
	}

	public SequenceListener[] getCameraListeners() {
		return this.listenerList.getListeners(SequenceListener.class);
	}

	public CameraSequenceEditor(String title, MainFrame2 frame, Booking item) {
		super(title, frame, (byte)6);
		this.sequence = item;
		if (this.sequence == null) {
			Matrix4 matrix = new Matrix4();
			matrix.setIdentity();
			this.sequence = new Booking(this.controller.getOwner(), "" + (getSequences() != null ? Integer.valueOf(getSequences().size()) : Integer.valueOf(0)), "", 0L, matrix);
			Matrix4 matrix2 = new Matrix4();
			matrix2.setIdentity();
			this.sequence.setTransform(matrix2);
		}
		initialize();
	}

	@Override
	protected void createTabs()
	{
		this.editorTab = new EditorTab(this, (byte)7);
		this.tabs.add(this.editorTab, labels[16]);
		addDefaultTabs();
	}

	@Override
	protected void onSave()
	{
		String[] stringTable = getStringTable();
		this.saveButton.setName(labels[24]);
		boolean bool =  stringTable == null;

		if ((bool | true) && (this.sequence.getHolders().size() == 0) && (this.addedPoints.size() == 0) && (
		    (JOptionPane.showConfirmDialog(this, labels[65], labels[25], 0) == 1))) return;

		applyFields();

		this.sequence.addPoints(this.addedPoints);

		if (!this.controller.getBookings().contains(this.sequence)) {
		    if (getSequences() != null) {
		        this.controller.addSequence(this.sequence);

		        if (bool) this.controller.updateSequence(this.sequence);
		    }
		}
		else
		{
		    this.controller.updateSequence(this.sequence);
		}
		setVisible(false);
	}

	@Override
	protected void onCancel()
	{
		if (
		    (JOptionPane.showConfirmDialog(this, labels[18], labels[60], 0) == 0)
		) setVisible(false);
	}

	private void applyFields()
	{
		this.sequence.setName(this.nameField.getText());
		float f1 = Float.parseFloat(this.xField.getText());
		float f2 = Float.parseFloat(this.yField.getText());
		String[] stringTable = getStringTable();
		float f3 = Float.parseFloat(this.zField.getText());

		Point32 tempv = AppContext3.getInstance().getProfile().toModel(f1, f2, f3, true);
		Vector33 v2 = new Vector33(tempv);

		Matrix4 m1 = new Matrix4();
		m1.setIdentity();
		m1.m03 = v2.x;
		m1.m13 = v2.y;
		m1.m23 = v2.z;
		this.sequence.setTransform(m1);

		boolean bool =  stringTable == null;
		Iterator<ItemNode2> iterator = this.sequence.getHolders().iterator();
		while (bool | true) {
		    bool =  false;

		    if (!iterator.hasNext()) {
		        break;
		    }

		    Holder camera = (Holder)iterator.next();
		    camera.updateTransform();
		    camera.update();
		    bool =  true;
		}

		this.sequence.setMode(labels[9].equals(getSelectedModeButton().getText()) ? SequenceMode.valueOf(labels[41]) : SequenceMode.valueOf(labels[32]));
	}

	public void buildPointTable(JPanel clones, JPanel tab)
	{
		clones.add(tab, labels[12]);
		tab.setLayout(new MigLayout("", labels[13], labels[54]));
		tab.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), labels[36], 2, 2, null, null));

		JScrollPane TablePanel = new JScrollPane();
		tab.add(TablePanel, labels[45]);

		Object[] columnNames = { labels[4], labels[29], labels[23], labels[6], labels[48], labels[1], labels[70], labels[67] };

		this.tableModel = new EditableTableModel(this, null, columnNames);

		if (this.sequence.getHolders().size() > 0)
		{
		    for (ItemNode2 itemData : this.sequence.getHolders()) {
		        try {
		            addPointRow((Holder)itemData);
		        }
		        catch (Throwable e)
		        {
		            System.out.println(e.toString());
		        }
		    }

		}

		this.table = new EntryTable(this, this.tableModel);
		TablePanel.setViewportView(this.table);

		this.table.addMouseListener(new TableMouseAdapter(this));
	}

	public void buildEditor(JPanel panel)
	{
		panel.setLayout(new MigLayout("", labels[66], labels[49]));
		panel.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), labels[17], 2, 2, null, null));

		this.innerPanel = new JPanel(); this.innerPanel.setLayout(new MigLayout("", labels[13], labels[54]));

		panel.add(this.innerPanel, labels[47]);

		JCheckBox cbSequence = new JCheckBox(labels[3]);

		panel.add(cbSequence, labels[39]);
		cbSequence.addActionListener(new CheckBoxToggleListener(this, panel));

		this.detailPanel = new DetailsPanel(this);
		this.detailPanel.setLayout(new MigLayout("", labels[13], labels[54]));

		buildNameField(this.innerPanel);
		buildPositionFields(this.detailPanel, true);
	}

	private void buildNameField(JPanel panel)
	{
		panel.add(new JLabel(labels[59]), labels[64]);
		this.nameField = new JTextField();
		this.nameField.setText(this.sequence.getName());
		panel.add(this.nameField, labels[46]);
		this.nameField.setColumns(10);
	}

	private void buildPositionFields(JPanel panel, boolean activate)
	{
		String[] stringTable = getStringTable();
		JLabel lblPosition = new JLabel(labels[30]);
		boolean bool =  stringTable == null;
		lblPosition.setEnabled(activate);
		panel.add(lblPosition, labels[19]);
		Matrix4 m1 = this.sequence.getTransform();
		Point32 tempv = new Point32();
		Profile controller = AppContext3.getInstance().getProfile();
		if (m1 != null)
		    tempv = controller.toDisplay(m1.getM03(), m1.getM13(), m1.getM23(), true);
		this.position = new Point32(tempv.x, tempv.y, tempv.z);
		this.xField.setEnabled(activate);
		panel.add(this.xField, labels[63]);
		this.xField.setColumns(10);
		this.xField.setText("" + this.position.x);
		ChangeListener chXListener = new ChangeListener()
		{
			public void stateChanged(ChangeEvent arg0) {
				CameraSequenceEditor.this.position.x = Float.parseFloat(CameraSequenceEditor.this.xField.getText());
				CameraSequenceEditor.this.xLabelField.setText("" + NumberFormat2.format(CameraSequenceEditor.this.position.x));
				CameraSequenceEditor.this.notifyChanged();
			}
		};
		ChangeBinder.bind(this.xField, chXListener);
		this.yField.setEnabled(activate);
		panel.add(this.yField, labels[27]);
		this.yField.setColumns(10);
		this.yField.setText("" + this.position.y);
		ChangeListener chYListener = new ChangeListener()
		{
			public void stateChanged(ChangeEvent arg0) {
				CameraSequenceEditor.this.position.y = Float.parseFloat(CameraSequenceEditor.this.yField.getText());
				CameraSequenceEditor.this.yLabelField.setText("" + NumberFormat2.format(CameraSequenceEditor.this.position.y));
				CameraSequenceEditor.this.notifyChanged();
			}
		};
		ChangeBinder.bind(this.yField, chYListener);
		this.zField.setEnabled(activate);
		panel.add(this.zField, labels[42]);
		this.zField.setColumns(10);
		this.zField.setText("" + this.position.z);
		ChangeListener chZListener = new ChangeListener()
		{
			public void stateChanged(ChangeEvent arg0) {
				CameraSequenceEditor.this.position.z = Float.parseFloat(CameraSequenceEditor.this.zField.getText());
				CameraSequenceEditor.this.zLabelField.setText("" + NumberFormat2.format(CameraSequenceEditor.this.position.z));
				CameraSequenceEditor.this.notifyChanged();
			}
		};
		ChangeBinder.bind(this.zField, chZListener);

		JLabel lblMode = new JLabel(labels[7]);
		lblMode.setEnabled(activate);

		panel.add(lblMode, labels[26]);

		JRadioButton rdbtnLibre = new JRadioButton(labels[53]);
		JRadioButton rdbtnSquence = new JRadioButton(labels[34]);
		if (SequenceMode.Sequenceur_Camera == this.sequence.getMode()) {
		    rdbtnSquence.setSelected(true);
		    if (bool)
		        rdbtnLibre.setSelected(true);
		}
		else {
		    rdbtnLibre.setSelected(true);
		}
		this.modeGroup = new ButtonGroup();
		this.modeGroup.add(rdbtnLibre);
		this.modeGroup.add(rdbtnSquence);
		rdbtnLibre.setEnabled(activate);
		rdbtnSquence.setEnabled(activate);

		panel.add(rdbtnLibre, labels[38]);
		panel.add(rdbtnSquence, labels[52]);
	}

	public void buildPointPanel(JPanel clones, JPanel tab)
	{
		JPanel panelPoints = new JPanel();
		panelPoints.setLayout(new MigLayout("", labels[13], labels[54]));
		clones.add(panelPoints, labels[26]);
		this.pointPanel = new ItemPropertiesPanel(this, selectedPoint());
		addCameraListener(this.pointPanel);
		addEditorListener(this.pointPanel);
		ListenerRegistry.register(this.pointPanel);
		panelPoints.add(this.pointPanel, labels[64]);

		buildAddButton(panelPoints);
	}

	/**
	 * The point selected in the table (its rows: the sequence's points, then those added since it opened), or a new
	 * point of the sequence where none is.
	 */
	private Holder selectedPoint()
	{
		List<ItemNode2> points = new ArrayList<ItemNode2>(this.sequence.getHolders());
		points.addAll(this.addedPoints);
		int row = getSelection().length > 0 ? (Integer) getSelection()[0] : -1;
		return row >= 0 && row < points.size() ? (Holder) points.get(row) : new Holder(this.sequence);
	}

	/** Builds the point panel again on the point now selected, in the place of the last one. */
	void showSelectedPoint()
	{
		JPanel panelPoints = (JPanel) this.pointPanel.getParent();
		panelPoints.remove(this.pointPanel);
		removeCameraListener(this.pointPanel);
		removeEditorListener(this.pointPanel);
		this.pointPanel = new ItemPropertiesPanel(this, selectedPoint());
		addCameraListener(this.pointPanel);
		addEditorListener(this.pointPanel);
		panelPoints.add(this.pointPanel, labels[64], 0);
		panelPoints.revalidate();
	}

	private void buildAddButton(JPanel panel)
	{
		JButton btnAddCamera = new JButton(labels[50]);
		btnAddCamera.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0) {
				Holder camera = new Holder(CameraSequenceEditor.this.sequence);

				CameraSequenceEditor.this.pointPanel.applyChanges(camera);
				camera.setIndex("" + (CameraSequenceEditor.this.tableModel.getRowCount() + 1));
				CameraSequenceEditor.this.addPointRow(camera);

				CameraSequenceEditor.this.addedPoints.add(camera);
			}
		});
		panel.add(btnAddCamera, labels[37]);
	}

	private void addPointRow(Holder camera)
	{
		String name = camera.getIndex();
		String desc = camera.getName();
		String id = camera.getObject().getName();
		String rot = camera.getRoute() != null ? camera.getRoute().getDescription() : "";
		String time = camera.getRoute() != null ? NumberFormat2.format(camera.getRoute().getDuration()) : "";
		String link = camera.getLink();
		String prev = camera.getPrevious();
		String desc1 = camera.getComment() != null ? camera.getComment() : "";
		Object[] rowData = { name, desc, id, rot, time, link, prev, desc1 };
		this.tableModel.addRow(rowData);
	}

	@Override
	public String buildDescription()
	{
		String[] stringTable = getStringTable();
		String extra = labels[55];
		boolean abool =  stringTable == null;
		String description = labels[11] + labels[20];
		if (extra != null)
		    description = description + labels[14] + extra + labels[61];
		description = description + labels[28];
		description = description + labels[8];
		description = description + labels[51];
		description = description + labels[56];
		description = description + labels[57];
		description = description + labels[40];
		description = description + labels[15];
		description = description + labels[31];
		description = description + labels[68];
		description = description + labels[33];
		description = description + labels[44];
		description = description + labels[31];
		description = description + labels[2];
		description = description + labels[0];
		description = description + labels[5];
		description = description + labels[31];
		description = description + labels[58];
		description = description + labels[21];
		description = description + labels[31];
		description = description + labels[10];
		description = description + labels[62];
		description = description + labels[31];
		description = description + labels[22];
		description = description + labels[69];
		if (abool) {
		    int[] buf = new int[2];
		    AppState.store(buf);
		}

		return description;
	}

	private void notifyChanged()
	{
		String[] stringTable = getStringTable();
		SequenceEvent camEvent = new SequenceEvent();
		camEvent.setValue(labels[35], this.position);
		boolean abool =  stringTable == null;
		SequenceListener[] arrayOfSequenceListener;
		int i = (arrayOfSequenceListener = getCameraListeners()).length; int j = 0;

		while (abool | true) {
		    abool =  false;

		    if (j >= i) {
		        break;
		    }

		    SequenceListener listener = arrayOfSequenceListener[j];

		    listener.sequenceChanged(camEvent);

		    abool =  true;
		    j++;
		}
	}

	void notifySelectionChanged()
	{
		String[] stringTable = getStringTable();
		boolean bool =  stringTable == null;
		SequenceEvent camEvent;
		SequenceListener[] arrayOfSequenceListener;
		int i;
		int j;
		if (getSelection() != null && getSelection().length > 0) {
		    camEvent = new SequenceEvent();
		    camEvent.setValue(labels[43], this.position);
		    i = (arrayOfSequenceListener = getCameraListeners()).length; j = 0;

		    while (bool | true) {
		        bool =  false;

		        if (j >= i) {
		            break;
		        }

		        SequenceListener listener = arrayOfSequenceListener[j];

		        listener.sequenceChanged(camEvent);

		        bool =  true;
		        j++;
		    }
		}
	}

	static Project2 getController(CameraSequenceEditor editor)
	{
		return editor.controller;
	}

	public static void setStringTable(String[] table) {
		stringTable = table;
	}

	public static String[] getStringTable() {
		return stringTable;
	}

	// Decodes the label table: each chunk is XOR-ed with a seed and a 7-entry key cycle.
	static
	{
		String[] decoded = new String[71];
		int count = 0;
		setStringTable(new String[3]);
		String data = "";
		int dataLength = "".length();
		char chunkLength = 'A';
		int offset = -1;
		int seed = 15;
		boolean lastPart = false;
		while (true)
		{
		    offset++;
		    char[] ptr = data.substring(offset, offset + chunkLength).toCharArray();

		    int index = 0;
		    boolean checkBounds = ptr.length > 1;
		    while (true)
		    {
		        if (checkBounds && index >= ptr.length) break;

		        int key2;
		        switch (index % 7)
		        {
		        case 0: key2 = 99; break;
		        case 1: key2 = 118; break;
		        case 2: key2 = 112; break;
		        case 3: key2 = 70; break;
		        case 4: key2 = 76; break;
		        case 5: key2 = 37; break;
		        default: key2 = 40; break;
		        }

		        ptr[index] = ((char)(ptr[index] ^ (seed ^ key2)));

		        index++;
		        checkBounds = true;
		    }

		    decoded[(count++)] = new String(ptr).intern();

		    offset += chunkLength;
		    if (offset < dataLength)
		    {
		        chunkLength = data.charAt(offset);
		        continue;
		    }

		    if (lastPart) break;

		    lastPart = true;
		    data = "";
		    dataLength = "".length();
		    chunkLength = '\u0007';
		    offset = -1;
		    seed = 17;
		}

		labels = decoded;
	}
}
