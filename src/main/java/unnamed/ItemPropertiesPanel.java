package unnamed;

import annotations.NonNull;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector32;


import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class ItemPropertiesPanel extends JPanel implements ModelListener, SequenceListener, MediaSelectionListener {

	protected BaseEditor context = null;
	
	protected MainFrame2 modelStore;
	protected Project2 itemStore = null;
	protected Workspace entityStore = null;
	protected Holder sceneTarget;
	
	protected Holder target;
	private ItemPickerFrame groupPanel = null;
	
	private HashMap<String,ComboItem> comboItems = new HashMap<String, ComboItem>();
	
	private Route selectedRef = null;

	private JComboBox objectCombo;
	private JComboBox refCombo;
	    
    JComboBox nameCombo = null;
	private JComboBox unitCombo;
	private JTextField nameField;
	private JTextField scaleField;

	private Point32 originalPosition = new Point32();
	
	private JLabel zLabel;
	private JLabel yLabel;
	private JLabel xLabel;

	private JTextField yField;
	private Point32 currentPosition = new Point32();
	private Point32 offsetVector = new Point32();
	private JTextField zField;
	private JTextField xField;
	private JCheckBox groupCheck;

	private JPanel mainPanel;

	JPanel actionPanel;

	private JCheckBox autoCheck;

	private static final String[] STRINGS;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new PanelLauncher());
	}

	public Holder getTarget() {
		return target;
	}
	
	private Document2 getSelectedObject() {
		if (target == null) return null;
		if (target.getObject() != null) {
			return target.getObject();
		} else {
			return findSelectedObject();
		}
	}
	private Document2 findSelectedObject() {
		String id = (String) objectCombo.getSelectedItem();
		
		return itemStore.findObject(id);
	}

	/**
	 * Creates the panel for the given node.
	 */
	public ItemPropertiesPanel(BaseEditor context, @NonNull Holder target) {
		this.context = context;
		if (this.context == null) return;
		modelStore = context.getMainFrame();
		this.itemStore = context.getProject();
		this.entityStore = context.getWorkspace();
		this.target = target;
		this.sceneTarget= target.getGroup();
		if (target == null) return;
		if (modelStore == null) return;
		if (itemStore == null) return;
		setBounds(100, 100, 450, 300);
		setLayout(new MigLayout("", STRINGS[1], STRINGS[73]));
		setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), STRINGS[16], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		{
			if (!target.getGroupItems().isEmpty()) {
				groupPanel = new ItemPickerFrame(STRINGS[68], itemStore,target);
			}
		}
		Matrix4 orig= sceneTarget.getMatrix();
		Profile profile = AppContext3.getInstance().getProfile();
		
		if (orig != null) {
			originalPosition = profile.toDisplay(orig.m03, orig.m13, orig.m23,true);
		}
		
		{
		buildPanels();
		}
		{
			refreshFields();
		}
	}
	
	private void refreshFields() {
		if (target != null) {
			{
				if (target.getObject() != null)
				objectCombo.setSelectedItem(target.getObject().getName());
			}
			{
				if (target.getRoute() != null)
				refCombo.setSelectedItem(target.getRoute().getName());
			}
			{
				Route ref = target.getRoute();
				if (ref != null) {
					selectedRef = ref;
				}
			}
			{
				long millis = target.getDuration();
				TimeUnit2 tu = NumberFormat2.largestUnit( millis);
				double l = (millis)/(1.0*TimeUnit2.toMillis( 1, tu));
				scaleField.setText(""+l);
				unitCombo.setSelectedItem( tu);
			}
			{
				Matrix4 mat = target.getMatrix();
				Matrix4 off = target.getOffsetMatrix();
				
				Profile profile = AppContext3.getInstance().getProfile();
				if (mat != null) {
					currentPosition = profile.toDisplay(mat.getM03(), mat.getM13(), mat.getM23(),true);
				}
				Point32 spline = new Point32();
				if (off != null) {
					spline = profile.toDisplay(off.getM03(), off.getM13(), off.getM23(),true);
				} 
				
				offsetVector = spline;
				xField.setText(""+((mat != null)?NumberFormat2.round(currentPosition.x):""));
				yField.setText(""+((mat != null)?NumberFormat2.round(currentPosition.y):""));
				zField.setText(""+((mat != null)?NumberFormat2.round(currentPosition.z):""));
				
				xLabel.setText(STRINGS[46]+
						((((spline.x) >= 0)?STRINGS[70]:"")+
								NumberFormat2.round(spline.x)+""));
				yLabel.setText(STRINGS[28]+
						((((spline.y) >= 0)?STRINGS[70]:"")+
								NumberFormat2.round(spline.y)+""));
				zLabel.setText(STRINGS[35]+
						((((spline.z) >= 0)?STRINGS[70]:"")+
								NumberFormat2.round(spline.z)+""));
			}
			{
				if (target.hasComboItem()) {
					nameCombo.setSelectedItem(
							target.getComboItemName());
				}
			}
		}
	}
	

	protected void buildPanels() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new MigLayout("", STRINGS[4], STRINGS[26]));
		add(mainPanel, STRINGS[74]);
		autoCheck = new JCheckBox(STRINGS[33]);
		add(autoCheck, STRINGS[20]);
		autoCheck.addActionListener(new AutoCheckListener(this));
		actionPanel = new SizedPanel(this);
		actionPanel.setLayout(new MigLayout("", STRINGS[4], STRINGS[59]));
		buildRows();
		setControlsEnabled(true);
		this.validate();
		this.repaint(50);
	}
	
	private void buildNameRow() {
		JLabel lblItem_1 = new JLabel(STRINGS[11]);
		mainPanel.add(lblItem_1, STRINGS[53]);
		nameField = new JTextField();
		nameField.setText(target != null?target.getDisplayName():"");
		nameField.setColumns(10);
		mainPanel.add(nameField, STRINGS[82]);
	}

	private void buildRows() {
		buildNameRow();
		{
			buildObjectRow();
		}
		{
			buildDisplayRow();
		}
	}

	private void setControlsEnabled(boolean enable) {
		{
			buildScaleRow(enable);
		}
		{
		buildGroupRow(enable);
		}
		{
			buildPositionRow(enable);
		}
		{
			buildActionRow(enable);
		}
	}

	private void buildActionRow(boolean enable) {
		
		Consumer cons = (item) -> {
			if (item instanceof CollectionItem) {
				CollectionItem c = (CollectionItem) item;
				itemStore.getLoader().reloadItem(c, context);
			}
			if (item instanceof DataSet) {
				DataSet d = (DataSet) item;
				itemStore.getLoader().reloadDataSet(d, context);
			}
		};
		
		{
			JLabel lblNewLabel = new JLabel(STRINGS[67]);
			lblNewLabel.setEnabled(enable);
			actionPanel.add(lblNewLabel, STRINGS[75]);
		}
		{
			buildComboRow(enable);
		}
		{
			
			JButton btnNewButton_1 = new JButton(STRINGS[63]);
			btnNewButton_1.setEnabled(true);
			btnNewButton_1.addActionListener( event -> {
				Document2 s = findSelectedObject();
				if (s instanceof ImportOptions) {
					cons.accept((ImportOptions) s);
				}
			});
			
			btnNewButton_1.setEnabled(enable);
			actionPanel.add(btnNewButton_1, STRINGS[25]);
		}
	}

	private void buildScaleRow(boolean enable) {
		JLabel lblItem = new JLabel(STRINGS[60]);
		lblItem.setEnabled(enable);
		actionPanel.add(lblItem, STRINGS[40]);
		scaleField = new JTextField();
		scaleField.setEnabled(enable);
		actionPanel.add(scaleField, STRINGS[57]);
		scaleField.setColumns(10);
		scaleField.setText("");
		unitCombo = new JComboBox(TimeUnit2.values());
		unitCombo.setEnabled(enable);
		actionPanel.add(unitCombo, STRINGS[41]);
	}

	private void buildDisplayRow() {
		JLabel lblItem_2 = new JLabel(STRINGS[0]);
		mainPanel.add(lblItem_2, STRINGS[12]);
		{
			buildRefRow();
		}
		{
			JButton btnNewButton_2 = new JButton(STRINGS[61]);
			btnNewButton_2.addActionListener( event -> {
				
					ObjectEditorFrame pan = new ObjectEditorFrame(itemStore,selectedRef);
					pan.setVisible(true);
				
			});
			mainPanel.add(btnNewButton_2, STRINGS[81]);
		}
	}

	private void buildGroupRow(boolean enable) {
		if (target.getGroupItems().size() == 0) return;
		groupCheck = new JCheckBox(STRINGS[29]);
		JButton btnNewButton = new JButton(STRINGS[43]);
		btnNewButton.setEnabled(false);
		{
			if (!target.getGroupItems().isEmpty()) {
				btnNewButton.setEnabled(true);
				groupCheck.setSelected(true);
			}
		}
		groupCheck.addActionListener( event -> {
				btnNewButton.setEnabled(((JCheckBox) event.getSource()).isSelected());
		});
		groupCheck.setEnabled(enable);
		actionPanel.add(groupCheck, STRINGS[50]);
		btnNewButton.addActionListener( event -> {
		
			groupPanel.setVisible(true);
			groupPanel.pack();
		});

		actionPanel.add(btnNewButton, STRINGS[18]);

	}

	@Deprecated
	private void buildPositionRow(boolean enable) {
		{
			JLabel lblItem_3 = new JLabel(STRINGS[77]);
			lblItem_3.setEnabled(enable);
			actionPanel.add(lblItem_3, STRINGS[13]);
		}
		{
			buildCoordinateRows(enable);
		}
		{
			JButton btnNewButton_3 = new JButton(STRINGS[31]);
			btnNewButton_3.addActionListener( event -> {
				Profile profile = AppContext3.getInstance().getProfile();
				Matrix4 rot = MatrixOps.identityMatrix();
				rot.setTranslation( new Vector32( Coords.toVector(currentPosition) ));
				Document2 s = getSelectedObject();
				if (s != null) {
					PropertyMap props = s.getPropertyMap();
					Matrix4 basis = Holder.computeBasis(props,s);
					Matrix3 r1 = new Matrix3();
					basis.getRotationScale(r1);
					rot.setRotation(r1);
					Log.logger.error(STRINGS[22]);
					s.setTransform(new Transform(rot), props, true, true);
					MainFrame2.dispatch(s);
					
				}
			});
			btnNewButton_3.setEnabled(enable);
			actionPanel.add(btnNewButton_3, STRINGS[5]);
		}
	}

	private void buildObjectRow() {
		JLabel lblItem = new JLabel(STRINGS[72]);
		mainPanel.add(lblItem, STRINGS[52]);
		{
			buildObjectCombo();
		}
		{
			JButton btnNewButton = new JButton(STRINGS[54]);
			btnNewButton.addActionListener( event -> {
				
				Document2 s = getSelectedObject();
				if (s != null) {
					PropertyMap props = itemStore.getProperties(s.getKey());
					
					Transform t = new Transform();
					t.setIdentity();
					
					s.applyTransform(t, props, true, true, true);
					MainFrame2.dispatch(s);
				}
			});
			mainPanel.add(btnNewButton, STRINGS[64]);
		}
	}
	
	public void reloadTarget() {
		applyChanges(target);
	}
		
	public void applyChanges(Holder t) {
		{
			double value = Double.parseDouble(scaleField.getText());
			TimeUnit2 tu = (TimeUnit2) unitCombo.getSelectedItem();
			long millis =(long) TimeUnit2.toMillis(value,tu);
			Profile profile = AppContext3.getInstance().getProfile();
			String selected = (String) nameCombo.getSelectedItem();
			ComboItem comboItem = comboItems.get(selected);
			if (t != null) {
				Document2 o = getSelectedObject();
				ArrayList list=null;
				{
				if (groupCheck != null && groupCheck.isSelected()) {
					list = groupPanel.getRowItems();
				}
				}
				PropertyMap properties = (o != null)?itemStore.getProperties(o.getKey()):null;
				Transform offsetTransform = MatrixOps.identityTransform();
				offsetTransform.setTranslation(Coords.toVector(profile.toModel(offsetVector.x, offsetVector.y, offsetVector.z, true)));
				t.update(millis, nameField.getText(), selectedRef,o, properties, offsetTransform, list);			
				t.setComboItem(comboItem);
			}
			if (t != null) {
				itemStore.updateGroup(t.getGroup());
			}
		}
	}
	
	private void buildComboRow(boolean enable) {

		List<ComboItem> combo = getSelectedObject() != null?getSelectedObject().getComboItems():null;
		String[] items = null;
		if (combo != null) {
			items = new String[combo.size()];
			
			for(int i=0;i<combo.size();i++) {
				ComboItem ci = combo.get(i);
				items[i] = ci.getName();
				comboItems.put(ci.getName(), ci);
			}
		}
			
		if (items != null && items.length > 0) {
			nameCombo = new JComboBox(items);
		} else {
			nameCombo = new JComboBox();
		}
		{
			nameCombo.setEnabled(enable);
			actionPanel.add(nameCombo, STRINGS[36]);
		}
	}

	private void buildCoordinateRows(boolean enable) {
		{
			xField = new JTextField();
			xField.setEnabled(enable);
			actionPanel.add(xField, STRINGS[27]);
			xField.setColumns(10);
			
			xField.setText(""+((getSelectedObject() != null)?NumberFormat2.round(currentPosition.x):""));
			ChangeListener changize = event -> {
				currentPosition.x =  Float.parseFloat( xField.getText());
				offsetVector.x = currentPosition.x - originalPosition.x;
				xLabel.setText(STRINGS[49]+
						((((offsetVector.x) >= 0)?STRINGS[70]:"")+
								(NumberFormat2.round(offsetVector.x))+""));
			};
			ChangeBinder.bind(xField, changize);
		}
		{
			xLabel = new JLabel(STRINGS[48]+
					((((offsetVector.x) >= 0)?STRINGS[14]:"")+
					NumberFormat2.round(offsetVector.x)+""));
			xLabel.setEnabled(enable);
			actionPanel.add(xLabel, STRINGS[38]);
		}
		{
			yField = new JTextField();
			yField.setEnabled(enable);
			actionPanel.add(yField, STRINGS[23]);
			yField.setColumns(10);
			
			
			yField.setText(""+((getSelectedObject() != null)?NumberFormat2.round(currentPosition.y):""));
			ChangeListener changize = event -> {
				currentPosition.y = Float.parseFloat( yField.getText());
				offsetVector.y = currentPosition.y - originalPosition.y;
				yLabel.setText(STRINGS[76]+
						((((offsetVector.y) >= 0)?STRINGS[70]:"")+
								(NumberFormat2.round(offsetVector.y))+""));
			};
			ChangeBinder.bind(yField, changize);
		}
		{
			yLabel = new JLabel(STRINGS[83]+
					((((offsetVector.y) >= 0)?STRINGS[70]:"")+
					NumberFormat2.round(offsetVector.y)+""));
			yLabel.setEnabled(enable);
			actionPanel.add(yLabel, STRINGS[6]);
		}
		{
			zField = new JTextField();
			zField.setEnabled(enable);
			actionPanel.add(zField, STRINGS[39]);
			zField.setColumns(10);
			
			zField.setText(""+((getSelectedObject() != null)?NumberFormat2.round(currentPosition.z):""));
			ChangeListener changize = event -> {
				currentPosition.z = Float.parseFloat( zField.getText());
				offsetVector.z = currentPosition.z - originalPosition.z;
				zLabel.setText(STRINGS[42]+
						((((offsetVector.z) >= 0)?STRINGS[70]:"")+
								(NumberFormat2.round(offsetVector.z))+""));
			};
			ChangeBinder.bind(zField, changize);
		}
		{
			zLabel = new JLabel(STRINGS[79]+
					((((offsetVector.z) >= 0)?STRINGS[70]:"")+
					NumberFormat2.round(offsetVector.z)+""));
			zLabel.setEnabled(enable);
			actionPanel.add(zLabel, STRINGS[32]);
		}
	}
	private void buildRefRow() {
		List<Route> collectionItems = (itemStore.getRoutes());
		String[] items=null;
		if (collectionItems != null) {
			items = new String[collectionItems.size()];
			for(int i=0;i<collectionItems.size();i++) {
				items[i] = collectionItems.get(i).getName();
			}
		}
		if (items != null && items.length > 0) {
			refCombo = new JComboBox( items);
		} else {
			refCombo = new JComboBox();
		}
		{
			String selected = (String) refCombo.getSelectedItem();
			selectedRef = itemStore.findRoute(selected);
			refCombo.addActionListener( event -> {
					JComboBox c = (JComboBox) event.getSource();
					String selected2 = (String) c.getSelectedItem();
					selectedRef = itemStore.findRoute(selected2);
			});
			mainPanel.add(refCombo, STRINGS[45]);
		}
	}
	private void buildObjectCombo() {
		{
			List<Document2> collectionItems = (itemStore.getObjects());
			String[] items = null;
			if (collectionItems != null) {
			 items = new String[collectionItems.size()];
				for(int i=0;i<collectionItems.size();i++) {
					items[i] = collectionItems.get(i).getName();
				}
			}
			if (items != null && items.length > 0) {
				objectCombo = new JComboBox(items);
			} else {
				objectCombo = new JComboBox();
			}
		}
		mainPanel.add(objectCombo, STRINGS[19]);
		objectCombo.addActionListener( (event) -> {
				
				
				Document2 s = findSelectedObject();
				nameField.setText(s != null?s.getName():"");
				Matrix4 mat = (s != null)?(s.getWorldMatrix()):null;
				
				Profile profile = AppContext3.getInstance().getProfile();
				if (mat != null) {
					currentPosition = profile.toDisplay(mat.getM03(), mat.getM13(), mat.getM23(),true);
				}
				xField.setText(""+((s != null)?NumberFormat2.round(currentPosition.x):""));
				yField.setText(""+((s != null)?NumberFormat2.round(currentPosition.y):""));
				zField.setText(""+((s != null)?NumberFormat2.round(currentPosition.z):""));

				List<ComboItem> list = s!=null?s.getComboItems():null;
				
				String[] items = new String[0];
				comboItems.clear();
				if (list != null) {
					
					items = new String[list.size()];
					
					for(int i=0;i<list.size();i++) {
						ComboItem ci = list.get(i);
						items[i] = ci.getName();
						comboItems.put(ci.getName(), ci);
					}
					
						
				} 
				nameCombo.setModel(new DefaultComboBoxModel(items));
		});
	}

	public String buildTitle() {
		String str1 = STRINGS[7];
		String str2 = STRINGS[10];
		String str3 = str2 + STRINGS[44];
		if (str1 != null) {
			str3 += STRINGS[66];
			str3 += str1;
			str3 += STRINGS[9];
		}
		String str4 = str3 + STRINGS[51];
		String str5 = str4 + STRINGS[80];
		String str6 = str5 + STRINGS[78];
		String str7 = str6 + STRINGS[30];
		String str8 = str7 + STRINGS[56];
		String str9 = str8 + STRINGS[15];
		String str10 = str9 + STRINGS[58];
		String str11 = str10 + STRINGS[2];
		String str12 = str11 + STRINGS[24];
		String str13 = str12 + STRINGS[34];
		String str14 = str13 + STRINGS[17];
		String str15 = str14 + STRINGS[2];
		String str16 = str15 + STRINGS[37];
		String str17 = str16 + STRINGS[71];
		String str18 = str17 + STRINGS[65];
		String str19 = str18 + STRINGS[2];
		String str20 = str19 + STRINGS[55];
		String str21 = str20 + STRINGS[21];
		String str22 = str21 + STRINGS[2];
		String str23 = str22 + STRINGS[8];
		String str24 = str23 + STRINGS[47];
		
		if (AppState.current() == null) {
			CameraSequenceEditor.setStringTable(new String[4]);
		}
		return str24;
	}

	public void applyPositions() {
		List<Document2> ol = (itemStore.getObjects());
		for(int i=0;i<ol.size();i++) {
			Document2 o = ol.get(i);
			PropertyMap m = itemStore.getProperties(o.getKey());
			
			Transform t = new Transform();
			t.setIdentity();
			o.applyTransform(t, m, true, true, true);
		}
	}

	private void refreshObjectCombo() {
		{
			List<Document2> collectionItems = (itemStore.getObjects());
			String[] items = null;
			if (collectionItems != null) {
			 items = new String[collectionItems.size()];
				for(int i=0;i<collectionItems.size();i++) {
					items[i] = collectionItems.get(i).getName();
				}
			}
			String selected = (String) objectCombo.getSelectedItem();
			objectCombo.setModel(new DefaultComboBoxModel(items));
			objectCombo.setSelectedItem(selected);
		}
	}
	private void refreshRefCombo() {
		List<Route> collectionItems = (itemStore.getRoutes());
		String[] items=null;
		if (collectionItems != null) {
			items = new String[collectionItems.size()];
			for(int i=0;i<collectionItems.size();i++) {
				items[i] = collectionItems.get(i).getName();
			}
		}
		{
			String selected = (String) refCombo.getSelectedItem();
			
			refCombo.setModel(new DefaultComboBoxModel(items));
			refCombo.setSelectedItem(selected);
		}
	}

	@Override
	public void projectOpened(EventData event) {
		
	}

	@Override
	public void itemMatrixModified(EventData event) {
		Project2 pp = (Project2) event.get(STRINGS[3]);
		CollectionItem co = (CollectionItem) event.get(STRINGS[69]);
		if (getSelectedObject() == co) {
			Matrix4 mat = getSelectedObject().getWorldMatrix();
			Profile profile = AppContext3.getInstance().getProfile();
			currentPosition = profile.toDisplay(mat.getM03(), mat.getM13(), mat.getM23(),true);
			
			xField.setText(""+NumberFormat2.round(currentPosition.x));
			yField.setText(""+NumberFormat2.round(currentPosition.y));
			zField.setText(""+NumberFormat2.round(currentPosition.z));
			
		}
	}

	@Override
	public void projectClosed(EventData event) {
		
	}

	@Override
	public void projectSaved(EventData event) {
		
	}

	@Override
	public void projectModified(EventData event) {
		
	}

	@Override
	public void itemAdded(EventData event) {
		
	}

	@Override
	public void itemRemoved(EventData event) {
		
	}

	@Override
	public void itemRenamed(EventData event) {
		
	}

	@Override
	public void itemSelected(EventData event) {
		
	}

	@Override
	public void itemDeselected(EventData event) {
		
	}

	@Override
	public void itemShown(EventData event) {
		
	}

	@Override
	public void itemHidden(EventData event) {
		
	}

	@Override
	public void routeAdded(EventData event) {
		refreshRefCombo();
	}

	@Override
	public void routeSelected(EventData event) {
		
	}

	@Override
	public void routeRemoved(EventData event) {
		refreshRefCombo();
	}

	@Override
	public void objectAdded(EventData event) {
		refreshObjectCombo();
	}

	@Override
	public void objectSelected(EventData event) {
	}

	@Override
	public void objectRemoved(EventData event) {
		refreshObjectCombo();

	}

	@Override
	public void layerAdded(EventData event) {

	}

	@Override
	public void layerRemoved(EventData event) {

	}

	@Override
	public void layerModified(EventData event) {

	}

	@Override
	public void settingsModified(EventData event) {

	}

	@Override
	public void viewModified(EventData event) {

	}

	@Override
	public void sequenceStarted(SequenceEvent event) {

	}

	@Override
	public void sequenceStopped(SequenceEvent event) {

	}

	@Override
	public void originMoved(SequenceEvent event) {
		originalPosition =  (Point32) event.get(STRINGS[62]);
		xField.setText(""+NumberFormat2.round(originalPosition.x+offsetVector.x));
		yField.setText(""+NumberFormat2.round(originalPosition.y+offsetVector.y));
		zField.setText(""+NumberFormat2.round(originalPosition.z+offsetVector.z));

	}

	@Override
	public void sequencePaused(SequenceEvent event) {

	}

	@Override
	public void sequenceResumed(SequenceEvent event) {

	}

	@Override
	public void sequenceReset(SequenceEvent event) {

		
	}
	@Override
	public void onModelEvent(ModelEvent event) {
		switch (event.getType()) {
		
		case SPECIFIC_DATA_MODIFIED:
			CollectionItem c = event.getItem();
			List<ComboItem> list = (c != null)?((getSelectedObject() == c)?c.getComboItems():null):null;
			String[] items = new String[0];
			comboItems.clear();

			if (list != null) {
				
				items = new String[list.size()];
				
				for(int i=0;i<list.size();i++) {
					ComboItem ci = list.get(i);
					items[i] = ci.getName();
					comboItems.put(ci.getName(), ci);
				}
					
			} 
			nameCombo.setModel(new DefaultComboBoxModel(items));
			break;
		default:
			break;
		
		}
	}

	// Decodes the packed UI string table: two packed parts, each a run of length-prefixed chunks.
	static {
		String[] strings = new String[84];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\f';
		int offset = -1;
		int key = 127;
		boolean lastPart = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 9;
					break;
				case 4:
					mask = 42;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 35;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000e';
			offset = -1;
			key = 46;
			lastPart = true;
		}
		STRINGS = strings;
	}
}
