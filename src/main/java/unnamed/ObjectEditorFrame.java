/*
 * Builds a Swing window that edits one Route by adding waypoints taken from the poses of the
 * project's scene objects, and shows them in a table. The constructor fills name-keyed maps from
 * the project's objects, and the combo box and add button share the origin and rot fields, so that
 * each new waypoint's position and angle are stored relative to the previously chosen pose. Save
 * and cancel both restore every object's transform from the property maps captured at
 * construction, then hide the frame. All labels, titles and layout constraints come from the
 * strings table built in the static initializer.
 */
package unnamed;

import geometry.Matrix4;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * The frame is its own key handler and mouse listener, but every mouse callback is empty and
 * handleKeyEvent returns true for any key.
 */
@SuppressWarnings("hiding")
public class ObjectEditorFrame extends JFrame implements KeyHandler, MouseListener 
{
	private JPanel contentPanel;
	private JTextField amountField;
	JTable table;
	Project2 project;
	private DefaultTableModel tableModel;
	Booking handler;
	private List<Document2> sceneObjects;
	/**
	 * Position of the current reference pose; the add button subtracts it from each new waypoint's
	 * position and then moves it to that waypoint.
	 */
	private Vector32 origin = new Vector32();
	/**
	 * Euler angles of the current reference pose, zero-filled at first, used to turn an object's
	 * rotation into a relative angle for the next waypoint.
	 */
	private double[] rot = new double[3];
	/**
	 * Keyed by object name, so when two objects share a name the later one replaces the earlier
	 * here and in transformsByName.
	 */
	HashMap<String, Document2> objectsByName = new HashMap<>();
	/**
	 * Property maps captured at construction; resetTransforms looks objects up here to restore
	 * them.
	 */
	private HashMap<String, PropertyMap> transformsByName = new HashMap<>();
	HashMap<String, Route> sessionsByName = new HashMap<>();
	private JTextField nameField;
	Route currentSession;

	/**
	 * Hands start-up to ObjectEditorLauncher on the event dispatch thread, where Swing components
	 * must be created.
	 */
	public static void main(String[] args) 
	{
		EventQueue.invokeLater(new ObjectEditorLauncher());
	}
	
	public Project2 getProject()
	{
		return this.project;
	}
	
	public void setProject(Project2 project)
	{
		this.project = project;
	}

	/**
	 * Gets the objects by name.
	 *
	 * @return the objects by name
	 */
	public HashMap<String, Document2> getObjectsByName() 
	{
		return this.objectsByName;
	}
	
	/**
	 * Gets the sessions by name.
	 *
	 * @return the sessions by name
	 */
	public HashMap<String, Route> getSessionsByName() 
	{
		return this.sessionsByName;
	}
	
	/**
	 * Gets the sessions.
	 *
	 * @return the sessions
	 */
	public List<Route> getSessions() 
	{
		return this.project.getRoutes();
	}
	
	/**
	 * Gets the sessions.
	 *
	 * @return the sessions
	 */
	public List<Route> getSessionsCopy()
	{
		return this.project.getRoutes();
	}
	
	/**
	 * Create the frame.
	 * @param session 
	 */
	@SuppressWarnings({ "deprecation", "rawtypes",  "unlikely-arg-type" })
	public ObjectEditorFrame(Project2 project, Route session) 
	{
		boolean initialized = RouteEditor.isInitialized();
		setTitle(strings[38]);
		this.project = project;
		this.currentSession = session;
		// A null session means a new route is being edited; the save handler still tests the
		// original parameter to tell new from existing.
		if (this.currentSession == null) this.currentSession = this.project.createRoute();
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[6], strings[13]));
		
		addWindowFocusListener(new FocusRefresher(this, project));
		
		JPanel objectPanel = new JPanel();
		contentPanel.add(objectPanel, strings[12]);
		objectPanel.setLayout(new MigLayout("", strings[8], strings[42]));
		sceneObjects = null;
		if (project != null)
		{
			// When project is null, sceneObjects stays null and the combo box is built empty.
			sceneObjects = project.getObjects();
		}
		JLabel sessionNameLabel = new JLabel(strings[25]);
		objectPanel.add(sessionNameLabel, strings[44]);
		
		JTextField sessionNameField = new JTextField();
		sessionNameField.setText(this.currentSession.getName());
		objectPanel.add(sessionNameField, strings[56]);
		sessionNameField.setColumns(10);
		
		
		JLabel Objectlabel = new JLabel(strings[31]);
		objectPanel.add(Objectlabel, strings[11]);
		
		String[] items = null;
		if (sceneObjects != null)
		{
			// items keeps one entry per object in list order, duplicates included, while the maps
			// below keep only the last object of each name.
			items = new String[sceneObjects.size()];
			// with the flag set, the first element is taken before the bounds check
			for (int index = 0; index < sceneObjects.size() || (initialized && index == 0); ++index)
			{
				Document2 object = sceneObjects.get(index);
				items[index] = object.getName();
				objectsByName.put(object.getName(), object);
				transformsByName.put(object.getName(), object.getPropertyMap());
			}
		}
		
		final JComboBox comboBox;
		// With the flag set, the combo box starts empty even when objects were loaded.
		if (items == null || items.length <= 0 || initialized)	comboBox = new JComboBox();
		else comboBox = new JComboBox(items);
		JComboBox attachComboBox = comboBox;
		// Choosing an object makes its pose the reference for the next waypoint. For a DataSet the
		// position comes from its world matrix and the rotation from its parent's local matrix.
		// Without the flag it stops there; with it, both are replaced by the object's own local
		// matrix.
		comboBox.addActionListener(e -> {
			
			String itemName = (String) comboBox.getSelectedItem();
			boolean i = RouteEditor.isInitialized();
			Document2 object = this.objectsByName.get(itemName);
			if (object instanceof DataSet)
			{
				this.rot = computeRotation(object, this.origin);
				if (true != i)
					return;
			}
			Matrix4 mat4 = null;
			mat4 = object.getLocalMatrix();
			// m03, m13 and m23 form the translation column of the matrix, so this reads the
			// object's position.
			this.origin.set(mat4.m03, mat4.m13, mat4.m23);
			this.rot = MatrixOps.toEulerAngles(new Transform(mat4));
		});
		
		objectPanel.add(attachComboBox, strings[28]);
		
		JButton dispatchButton = new JButton(strings[34]);
		dispatchButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				
				String itemName = (String) comboBox.getSelectedItem();
				Document2 object = ObjectEditorFrame.this.objectsByName.get(itemName);
				MainFrame2.dispatch(object);
			}
		});

		objectPanel.add(dispatchButton, strings[45]);
		
		JButton infoButton = new JButton(strings[15]);
		infoButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Opens a separate info window for whichever object is selected when the button is
				// pressed.
				showObjectInfo(comboBox);
			}
		});
		 
		objectPanel.add(infoButton, strings[27]);
		
		JLabel dirLbl = new JLabel(strings[41]);
		objectPanel.add(dirLbl,strings[3]);
		
		
		final String[] dirs = {
				"",
				"",
				""
		};
		JComboBox dirCombo = new JComboBox(dirs);
		objectPanel.add(dirCombo, strings[21]);
		
		JLabel amountLabel = new JLabel(strings[5]);
		objectPanel.add(amountLabel,strings[9]);
		
		amountField = new JTextField(); 
		objectPanel.add(amountField, strings[7]);
		amountField.setColumns(10);
		amountField.setText("");
		
		final JComboBox unitCombo = new JComboBox(TimeUnit2.values());
		objectPanel.add(unitCombo, strings[36]);

		JLabel waypointNameLabel = new JLabel(strings[57]);
		objectPanel.add(waypointNameLabel, strings[40]);
		
		nameField = new JTextField();
		objectPanel.add(nameField, strings[29]);
		nameField.setColumns(10);
		
		JButton addWaypointButton = new JButton(strings[55]);
		addWaypointButton.addActionListener(e -> {
			boolean i = RouteEditor.isInitialized();
			// The current row count becomes the new waypoint's index, so indexes follow the
			// table's row order.
			int number = tableModel.getRowCount();
			String docName = (String) comboBox.getSelectedItem();
			Document2 object = objectsByName.get(docName);
			Matrix4 mat4 = null;
			double[] localRot = new double[3];
			Vector32 localPound = new Vector32();
			// A DataSet's pose is taken through computeRotation unless the flag is set, in which
			// case its local matrix is used, the same as for every other object.
			if (object instanceof DataSet)
			{
				localRot = this.computeRotation(object, localPound);
				if (true == i)
				{
					mat4 = object.getLocalMatrix();
					localPound.set(mat4.m03, mat4.m13, mat4.m23);
					localRot = MatrixOps.toEulerAngles(new Transform(mat4));
				}
			}
			else
			{
				mat4 = object.getLocalMatrix();
				localPound.set(mat4.m03, mat4.m13, mat4.m23);
				localRot = MatrixOps.toEulerAngles(new Transform(mat4));
			}
			// Double.parseDouble throws NumberFormatException for empty or non-numeric text, which
			// ends the handler before any waypoint or row is added.
			double rawDuration = Double.parseDouble(amountField.getText()); 
			TimeUnit2 units = (TimeUnit2) unitCombo.getSelectedItem();
			// The cast to long drops any fraction left after the unit conversion.
			long duration = (long)TimeUnit2.convert(rawDuration, units);
			String name = nameField.getText();
			String direction = (String) dirCombo.getSelectedItem();
			float gY = 0.0f;
			// The angle is set only for the matching direction; for any other choice gY stays 0.
			if (direction.equalsIgnoreCase(""))
			{
				// Without the flag, gY is the change in the first Euler angle since the reference
				// pose; with it, the two assignments below overwrite it, so the third angle's
				// change is kept.
				gY = (float) ((float) localRot[0] - this.rot[0]);
				if (true == i)
				{
					gY = (float) ((float) localRot[1] - this.rot[1]);
				}
				if (true == i)
				{
					gY = (float) ((float) localRot[2] - this.rot[2]);
				}
			}
			Vector32 addPound = new Vector32();
			// Example: with origin (1, 2, 3) and the object at (4, 2, 0), the waypoint is stored
			// at (3, 0, -3).
			addPound.set(localPound.x - this.origin.x, localPound.y - this.origin.y, localPound.z - this.origin.z);
			Waypoint newWaypoint = this.currentSession.addWaypoint(
				number, addPound, gY, direction, duration, name);
			double x = newWaypoint.getPosition().x;
			double y = newWaypoint.getPosition().y;
			double z = newWaypoint.getPosition().z;
			Object[] rowData = { 
				number, x, y, z, gY * 180 / Math.PI, direction, NumberFormat2.formatDuration(duration), name };
			this.tableModel.addRow(rowData);
			// The new waypoint becomes the reference, so the next one is measured from this pose
			// rather than from the first.
			this.origin.set(localPound);
			this.rot = localRot;
			});
		
		objectPanel.add(addWaypointButton, strings[52]);
		
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, strings[32]);
		
		Object[] columnNames = {strings[26], strings[16], strings[50], strings[2], strings[22], strings[33], strings[19], strings[39] };
		// The model starts with no rows; EditableTableModel also receives this frame.
		this.tableModel = new EditableTableModel(this, null, columnNames);
		
		if (this.currentSession.getWaypoints().size() > 0)
		{
			// Existing waypoints are shown in list order, each under its own stored index, and
			// their angles go into the table unconverted.
			for (Waypoint wp : this.currentSession.getWaypoints()) 
			{
				double x = wp.getPosition().x;
				double y = wp.getPosition().y;
				double z = wp.getPosition().z;
				double gY = wp.getAngle();
				String dir = wp.getDirection();
				long duration = wp.getDuration();
				String name = wp.getName();

				Object[] rowData = { 
					wp.getIndex(), x, y, z, gY, dir, NumberFormat2.formatDuration(duration), name };
				this.tableModel.addRow(rowData);
			}
		}
		
		this.table = new EntryTable(this, this.tableModel);
		scrollPane.setViewportView(table);
		// TableMouseListener is given this frame so that table clicks can reach its state.
		table.addMouseListener(new TableMouseListener(this));
		
		final JPanel bottomPanel = new JPanel();
		contentPanel.add(bottomPanel, strings[51]);
		
		JButton savebtn = new JButton(strings[30]);
		savebtn.addActionListener(e -> {
			boolean i = RouteEditor.isUninitialized();
			// update() runs after the name is copied from the field, so the stored route carries
			// the edited name.
			this.currentSession.setName(sessionNameField.getText());
			this.currentSession.update();

			// For a new route, the route is added to the project only when getSessionsCopy is
			// non-null, and saved only when isUninitialized is false. An existing route is always
			// saved.
			if (session == null) 
			{
				if (this.getSessionsCopy() != null) 
				{
					project.addRoute(this.currentSession);
					if (true != i) 
					{
						this.project.saveRoute(currentSession);
					}
				}
			} 
			else 
			{
				this.project.saveRoute(currentSession);
			}
			// Scene objects are restored before the frame hides, on save and on cancel alike.
			this.resetTransforms();
			setVisible(false);
		});
		
		bottomPanel.setLayout(new MigLayout("", strings[46], strings[54]));
		bottomPanel.add(savebtn, strings[4]);
		
		JButton cancelButton = new JButton(strings[43]);
		cancelButton.addActionListener(e -> {
			resetTransforms();
			setVisible(false);
		});
		bottomPanel.add(cancelButton, strings[48]);
		
		// When no AppContext3 instance exists, the RouteEditor flag is set to the opposite of the
		// value read at the start of this constructor.
		if (AppContext3.getInstance() == null)
		{
			RouteEditor.setInitialized(!initialized);
		}
	}

	/**
	 * Compute rotation.
	 *
	 * @param object the object
	 * @param pound receives the position of the object
	 * @return the double[]
	 */
	private double[] computeRotation(final Document2 object, final Vector32 pound) 
	{
		// Expects a DataSet, since the cast on the next line fails for any other Document2. The
		// position is written into the caller's pound from the object's world matrix, while the
		// returned angles come from the parent's local matrix.
		Matrix4 mat4;
		mat4 = ((DataSet) object).getParent().getLocalMatrix();
		double[] rot;
		Matrix4 mat42 = object.getWorldMatrix();
		pound.set(mat42.m03, mat42.m13, mat42.m23);
		rot = MatrixOps.toEulerAngles(new Transform(mat4));
		return rot;
	}
	
	/**
	 * Shows a dialog with the location and rotation of the chosen object.
	 * @param comboBox combo box for choosing the object
	 */
	@SuppressWarnings({ "rawtypes", "deprecation" })
	private void showObjectInfo(JComboBox comboBox)
	{
		// Unlike the add button, this uses world matrices: when isUninitialized is false, a
		// DataSet's world matrix replaces the values from computeRotation.
		boolean i = RouteEditor.isUninitialized();
		String itemName = (String) comboBox.getSelectedItem();
		Document2 object = this.objectsByName.get(itemName);
		Matrix4 mat4 = null;
		double[] rotation = new double[3];
		Vector32 p = new Vector32();
		if (object instanceof DataSet)
		{
			rotation = computeRotation(object, p);
			if (true != i)
			{
				mat4 = object.getWorldMatrix();
				p.set(mat4.m03, mat4.m13, mat4.m23);
				rotation = MatrixOps.toEulerAngles(new Transform(mat4));
			}
		}
		else
		{
			mat4 = object.getWorldMatrix();
			p.set(mat4.m03, mat4.m13, mat4.m23);
			rotation = MatrixOps.toEulerAngles(new Transform(mat4));
		}
		// The displayed position is passed through Coords.convert, while the rotation is shown as
		// it was computed.
		Vector3 vec3 = Coords.convert(p.x, p.y, p.z);
		
		JFrame objInfFrm = new JFrame(strings[37]);
		// DISPOSE_ON_CLOSE lets each info window be released on closing, so repeated clicks do not
		// pile up hidden frames.
		objInfFrm.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		objInfFrm.getContentPane().setLayout(new MigLayout("", strings[49], strings[24]));
		
		JPanel objInfoPanel = new JPanel();
		objInfoPanel.setLayout(new MigLayout("", strings[49], strings[18]));
		objInfoPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[37], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		objInfFrm.getContentPane().add(objInfoPanel, strings[23]);
		
		JLabel psnLbl = new JLabel(strings[47]);
		objInfoPanel.add(psnLbl, strings[23]);
		
		JTextField psnXField = new JTextField();
		psnXField.setText(NumberFormat2.truncate3(vec3.x) + "");
		psnXField.setColumns(10);
		objInfoPanel.add(psnXField, strings[0]);
		
		JTextField psnYField = new JTextField();
		psnYField.setText(NumberFormat2.truncate3(vec3.y) + "");
		psnYField.setColumns(10);
		objInfoPanel.add(psnYField, strings[1]);
		
		JTextField psnZField = new JTextField();
		psnZField.setText(NumberFormat2.truncate3(vec3.z) + "");
		psnZField.setColumns(10);
		objInfoPanel.add(psnZField, strings[20]);
		
		JLabel rotLbl = new JLabel(strings[17]);
		objInfoPanel.add(rotLbl, strings[53]);
		
		JTextField rotXField = new JTextField();
		// The angles are converted from radians to degrees, then passed through
		// NumberFormat2.truncate3 for display.
		rotXField.setText(NumberFormat2.truncate3(rotation[0] * 180 / Math.PI) + "");
		rotXField.setColumns(10);
		objInfoPanel.add(rotXField, strings[14]);
		
		JTextField rotYField = new JTextField();
		rotYField.setText(NumberFormat2.truncate3(rotation[1] * 180 / Math.PI) + "");
		rotYField.setColumns(10);
		objInfoPanel.add(rotYField, strings[35]);
		
		JTextField rotZField = new JTextField();
		rotZField.setText(NumberFormat2.truncate3(rotation[2] * 180 / Math.PI) + "");
		rotZField.setColumns(10);
		objInfoPanel.add(rotZField, strings[10]);
		objInfFrm.pack();
		objInfFrm.setVisible(true);
	}
	
	/**
	 * Sets objects in scene to their original transforms.
	 */
	private void resetTransforms() 
	{
		// Every object gets an identity Transform together with the property map stored under its
		// name, and applyTransform is called with all three boolean options true.
		boolean i = RouteEditor.isUninitialized();
		// without the flag, the first object is reset before the bounds check
		for (int k = 0; k < sceneObjects.size() || (!i && k == 0); k++) 
		{
			Document2 object = sceneObjects.get(k);
			PropertyMap mp = null;
			mp = transformsByName.get(object.getName());
			Transform t = new Transform();
			t.setIdentity();
			object.applyTransform(t, mp, true, true, true);
		}
	}


	@Override
	public boolean handleKeyEvent(KeyEvent click) 
	{
		// Pressing Control and pressing any other key both return true.
		switch (click.getKeyCode()) 
		{
			case KeyEvent.VK_CONTROL:
				return true;
		}
		return true;
	}


	@Override
	public void mouseClicked(MouseEvent click) {}
	@Override
	public void mousePressed(MouseEvent click) {	}
	@Override
	public void mouseReleased(MouseEvent click) { }
	@Override
	public void mouseEntered(MouseEvent click) {}
	@Override
	public void mouseExited(MouseEvent click) {	}
	
	
	/**
	 * Holds the 58 texts indexed throughout the frame, for titles, labels, column names and
	 * MigLayout constraints.
	 */
	private static final String[] strings;
	static
	{
		// two encoded blocks of length-prefixed chunks, each chunk xor-masked
		final String[] strData = new String[58];
		int stringIndex = 0;
		String string = "";
		int length = string.length();
		int nextIndex = 14;
		int startIndex = -1;
		int key = 30;
		boolean secondBlock = false;
		while (true)
		{
			// Each pass moves past the length character read at the end of the previous pass, so
			// startIndex points at the first character of the chunk.
			startIndex++;
			char[] ca = string.substring(startIndex, startIndex + nextIndex).toCharArray();
			for (int charIndex = 0; charIndex < ca.length; charIndex++)
			{
				int mask;
				// The mask cycles with the character's position inside the chunk, repeating every
				// seven characters, and is combined with the current block's key.
				switch (charIndex % 7)
				{
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 30;
						break;
					case 2:
						mask = 20;
						break;
					case 3:
						mask = 9;
						break;
					case 4:
						mask = 7;
						break;
					case 5:
						mask = 6;
						break;
					default:
						mask = 114;
						break;
				}
				ca[charIndex] = (char) (ca[charIndex] ^ (key ^ mask));
			}
			// Chunks are stored in decoding order, and interning makes equal texts share one
			// String instance.
			strData[stringIndex++] = new String(ca).intern();
			startIndex += nextIndex;
			// While characters remain, the character after the chunk gives the length of the next
			// chunk.
			if (startIndex < length)
			{
				nextIndex = string.charAt(startIndex);
				continue;
			}
			// Once the first block is used up, the state resets for the second block under a
			// different key, and the loop ends after the second block runs out.
			if (secondBlock)
			{
				break;
			}
			string = "";
			length = string.length();
			nextIndex = 14;
			startIndex = -1;
			key = 118;
			secondBlock = true;
		}
		strings = strData;
	}
}
