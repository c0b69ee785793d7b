/*
 * Shows a dialog that records from a chosen device into a file. The user picks a device from a
 * combo box and an output path, then three buttons drive a Recorder through start, pause and stop.
 * The record handler turns the chosen path into a concrete output file in chooseOutputFile and
 * creates the Recorder, whose progress callbacks update the progress bar. The stop handler
 * finishes the recording, opens the result in a ChildWindow and returns the controls to their
 * ready layout. setState maps the shared state field onto the buttons, while the recorder field
 * holds at most one active recording, which reset stops.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RecorderDialog extends JDialog 
{
	/**
	 * Filled once by the static block below; later code reads it only by index, for message keys
	 * passed to Messages.get, layout constraints, icon names and file name parts.
	 */
	private final static String[] strings;
	// Decodes the string table used by this dialog.
	static
	{
		String[] decoded = new String[55];
		int count = 0;
		// Clears the shared args before any instance exists, so getArgs returns null until setArgs
		// is called again.
		setArgs(null);
		String s1 = "";
		int total = "".length();
		int chunk = '\u0012';
		int key = 66;
		boolean secondPart = false;
		int pos = -1;
		for (;;)
		{
			pos++;
			char[] chars = s1.substring(pos, pos + chunk).toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int mask;
				switch (j % 7) {
				case 0: mask = 53; break;
				case 1: mask = 71; break;
				case 2: mask = 55; break;
				case 3: mask = 53; break;
				case 4: mask = 99; break;
				case 5: mask = 17; break;
				default: mask = 76; break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += chunk) < total)
			{
				chunk = s1.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			secondPart = true;
			s1 = "";
			total = "".length();
			chunk = '\r';
			key = 81;
			pos = -1;
		}
		// The three protected constants are final statics, so they can only be assigned here,
		// after the table is complete.
		strings = decoded;
		outputSuffix = strings[24];
		baseName = strings[39];
		extension = strings[9];
	}
	private final JPanel contentPanel = new JPanel();
	private PathChooser pathChooser;
	JComboBox<String> deviceCombo;
	private Recorder recorder;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private AbstractButton pauseButton = new JButton();
	private AbstractButton resumeButton = new JToggleButton();
	private AbstractButton recordButton = new JToggleButton();
	/**
	 * Starts as READY; the constructor's setState(null) call applies this initial value to the
	 * controls.
	 */
	private RecordState state = RecordState.READY;
	/**
	 * Keyed by device name, and the combo box lists exactly these keys, so a selected item maps
	 * straight back to its DeviceInfo; devices sharing a name keep only the last one put.
	 */
	Map<String, DeviceInfo> devices = new HashMap<>();
	private JProgressBar progressBar = new JProgressBar(0, 100);
	
	private static final String EMPTY = "";
	
	protected static final String baseName;
	
	protected static final String outputSuffix;
	
	protected static final String extension;
	
	/**
	 * Create the dialog.
	 */
	public RecorderDialog(Window parent)
	{
		super(parent, Messages.get(strings[45]));
		String[] args = getArgs();
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.setSize(new Dimension(410, 450));
		if (parent != null) this.setLocationRelativeTo(parent);
		
	ItemBuilder item;
			item = new ItemBuilder(EMPTY, strings[34], strings[51]);
			getContentPane().setLayout(item.build());
			
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, strings[1]);
			
item = new ItemBuilder(EMPTY, strings[40], strings[41]);
			contentPanel.setLayout(item.build());
			
			this.addWindowFocusListener(new WindowFocusListener2(this));
			this.addComponentListener(new ShowRefreshAdapter(this));
			
	JPanel panel1 = new JPanel();
				panel1.setBorder(new TitledBorder(null, Messages.get(strings[43]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
				contentPanel.add(panel1, strings[21]);
					
					panel1.setLayout(new MigLayout("", strings[23], strings[13]));
					JLabel label2 = new JLabel(Messages.get(strings[48]));
					panel1.add(label2, strings[47]);
					DeviceInfo[] infos = App.getInstance().getDevices()
							.toArray(new DeviceInfo[0]);
					if (args != null)
						AppState.setFlags(new int[4]);
					for (DeviceInfo info : infos)
						devices.put(info.getName(), info);
					// The combo order follows HashMap iteration order, not the order in which App
					// returned the devices.
					DefaultComboBoxModel model = new DefaultComboBoxModel<>(
							devices.keySet().toArray(new String[0]));
					deviceCombo = new JComboBox<>(model);
					// Only affects a recording already in progress; otherwise the selection is
					// read later, when chooseOutputFile creates the Recorder.
					deviceCombo
							.addActionListener(e -> selectDevice(devices.get(deviceCombo.getSelectedItem())));
					panel1.add(deviceCombo, strings[10]);
					
					Profile p = AppContext3.getInstance().getProfile();
					// The default output location is the configured path for the current profile,
					// resolved against a fixed entry from the string table.
					String defaultPath = AppConfig.getInstance().getPath(p)
							.resolve(strings[0]).toString();
					pathChooser = new PathChooser(this, null,
							null, Messages.get(strings[32]),
							defaultPath, strings[6], false, false, true);
					pathChooser.setTitle(
							Messages.get(strings[11]));
					pathChooser.setPathText(defaultPath);
					contentPanel.add(pathChooser, strings[16]);
					
					JPanel panel2 = new JPanel();
					panel2.setBorder(new TitledBorder(null, Messages.get(strings[38]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
					contentPanel.add(panel2, strings[14]);
					panel2.setLayout(new MigLayout("", strings[53], strings[19]));
					
					JTextArea infoLabel = new JTextArea(Messages.get(strings[20]));
					infoLabel.setEditable(false);
					infoLabel.setOpaque(false);
					infoLabel.setBorder(null);
					panel2.add(infoLabel, strings[49]);
					
					JPanel panel3 = new JPanel();
					panel3.setLayout(new MigLayout("", strings[27], strings[44]));
					progressBar
							.setString((Messages.get(strings[50])));
					progressBar.setVisible(false);
					progressBar.setValue(0);	
		panel3.add(progressBar, strings[21]);
		
		contentPanel.add(panel3, strings[33]);
		
		JPanel panel = new JPanel();
				FlowLayout flowLayout = (FlowLayout) panel.getLayout();
				flowLayout.setVgap(0);
				flowLayout.setHgap(0);
				contentPanel.add(panel, strings[30]);
				
				JPanel panel_1 = new JPanel();
				panel.add(panel_1);
				
		// All three buttons share modeGroup, so at most one appears selected, and
		// setControlsEnabled enables or disables them together through this group.
		modeGroup.add(recordButton);
		recordButton.setBounds(new Rectangle(2, 2, 2, 2));
		panel_1.add(recordButton);
		recordButton.setPreferredSize(new Dimension(64, 64));
		recordButton.setToolTipText(Messages.get(strings[26]));
		recordButton.setIcon(IconLoader.getIcon(strings[28], strings[29], 64));
		recordButton.setSelectedIcon(IconLoader.getIcon(strings[35], strings[7], 64));
		recordButton.addActionListener(e -> startRecording());
		modeGroup.add(resumeButton);
		resumeButton.setBounds(new Rectangle(2, 2, 2, 2));
		panel_1.add(resumeButton);
		resumeButton.setPreferredSize(new Dimension(64, 64));
		resumeButton.setToolTipText(Messages.get(strings[52]));
		resumeButton.setIcon(IconLoader.getIcon(strings[35], strings[2], 64));
		resumeButton.setSelectedIcon(
				IconLoader.getIcon(strings[35], strings[22], 64));
		// The button stored in resumeButton triggers pauseRecording, and the one in pauseButton
		// triggers stopRecording.
		resumeButton.addActionListener(e -> pauseRecording());
		modeGroup.add(pauseButton);
		pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
		panel_1.add(pauseButton);
		pauseButton.setPreferredSize(new Dimension(64, 64));
		pauseButton.setToolTipText(Messages.get(strings[15]));
		pauseButton.setIcon(IconLoader.getIcon(strings[35], strings[25], 64));
		pauseButton.setPressedIcon(
				IconLoader.getIcon(strings[35], strings[18], 64));
		pauseButton.addActionListener(e -> stopRecording());
		
		JPanel panel_2 = new JPanel();
		getContentPane().add(panel_2, strings[42]);
		panel_2.setLayout(new MigLayout("", strings[46], strings[3]));
		
		JButton start = new JButton(Messages.get(strings[12]));
		start.setActionCommand(strings[17]);
		// Hides the dialog through closeDialog, which first stops any active recording.
		start.addActionListener(e -> closeDialog());
		panel_2.add(start, strings[4]);
		
		this.addWindowListener(createWindowListener());
		// A null argument keeps the current state (READY here) and only refreshes the controls to
		// match it.
		this.setState((RecordState) null);
		this.setVisible(true);
	}
	
	private WindowAdapter createWindowListener()
	{
		return new WindowCloseListener(this);
	}
	
	private void selectDevice(DeviceInfo dev) {
		// Switching only happens when a recorder exists and its device differs from the selection.
		if (recorder != null && !recorder.getDevice().equals(dev))
			recorder.setDevice(dev);
	}
	
	private void setState(RecordState newState) {
		String[] args = getArgs();if (newState != null)
			state = newState;
		// resumeButton is hidden on every state change, whichever state follows.
		resumeButton.setVisible(false);
		switch (state) {
		// Disables and deselects everything, then recurses into READY, which re-enables the device
		// list, path chooser and record button; with args null the switch stops after that.
		case REINITIALIZING:
			progressBar.setValue(0);
			progressBar.setVisible(false);
			recordButton.setEnabled(false);
			resumeButton.setEnabled(false);
			pauseButton.setEnabled(false);
			recordButton.setSelected(false);
			resumeButton.setSelected(false);
			pauseButton.setSelected(false);
			setState(RecordState.READY);

			if (args == null)
				break;

		case READY:
			deviceCombo.setEnabled(true);
			pathChooser.setEnabled(true);
			recordButton.setEnabled(true);
			resumeButton.setEnabled(false);
			pauseButton.setEnabled(false);
			recordButton.setSelected(false);
			resumeButton.setSelected(false);
			pauseButton.setSelected(false);

			if (args == null)
				break;

		case PAUSED:
			recordButton.setEnabled(true);
			resumeButton.setEnabled(false);
			pauseButton.setEnabled(true);
			recordButton.setSelected(false);
			resumeButton.setSelected(true);
			pauseButton.setSelected(false);

			if (args == null)
				break;

		case RECORDING:
			recordButton.setEnabled(true);
			// While recording, the disabled icon becomes the selected icon, so the button keeps
			// its active look if the controls are disabled.
			recordButton.setDisabledIcon(recordButton.getSelectedIcon());
			resumeButton.setEnabled(true);
			pauseButton.setEnabled(true);
			recordButton.setSelected(true);
			resumeButton.setSelected(false);
			pauseButton.setSelected(false);
			pathChooser.setEnabled(false);
			progressBar.setVisible(true);
			progressBar.setStringPainted(true);

			if (args == null)
				break;

		case FINALIZING:
			progressBar.setVisible(true);
			progressBar.setStringPainted(true);
			// Disables the three buttons and the device combo but leaves the path chooser as
			// RECORDING set it.
			setControlsEnabled(false);
			recordButton.setDisabledIcon(recordButton.getIcon());
			recordButton.setSelected(false);
			resumeButton.setSelected(false);
			pauseButton.setSelected(false);

			if (args == null)
				break;

		default:
			Log.logger.error(strings[36]);
			break;
		}
		// Forces a layout pass, since visibility of the progress bar and buttons may have changed.
		revalidate();
		repaint();
	}
	
	private void startRecording() {
		String[] args = getArgs();
		// On failure the state stays unchanged and the group selection is cleared below, so the
		// record toggle does not stay pressed.
		if (chooseOutputFile()) {
			setState(RecordState.RECORDING);

			if (args == null)
				return;
		}

		modeGroup.clearSelection();
	}
	
	private boolean chooseOutputFile() {
		Path selectedPath = pathChooser.getSelectedPath();
		String[] args = getArgs();String name = deviceCombo.getSelectedItem().toString();

		// The labelled block lets each branch jump past the remaining path adjustments once a
		// usable file is known.
		prepare: {
			if (selectedPath.toFile().isDirectory()) {
				int i = 0;
				File outputFile;
				String s1 = EMPTY;
				// Tries name plus separator plus extension first, then the same with counters 1, 2
				// and onward until no file of that name exists; for example, with the first two
				// names taken, the third try ends up with counter 2.
				do {
					String name2 = name + strings[54] + s1+ strings[8].toLowerCase();
					outputFile = new File(selectedPath.toString(), EMPTY + name2);
					i++;s1 = EMPTY + i;
				} while (outputFile.exists());
				selectedPath = Paths.get(outputFile.toString());
				// On success the generated name is used as is, skipping the extension check; a
				// failed directory creation is only printed, and with args null it also skips the
				// check.
				try {
					Files.createDirectories(selectedPath.getParent());
					break prepare;
				} catch (IOException e1) {
					e1.printStackTrace();
					if (args == null)
						break prepare;
				}
			}
			// An existing file is never overwritten: the same counter scheme builds a sibling name
			// from the file's base name.
			if (selectedPath.toFile().exists()) {
				int i = 0;
				File outputFile;
				String s1 = "";
				do {
					outputFile = new File(
							FilenameUtils.getFullPath(selectedPath.toString()) + EMPTY
					+ FilenameUtils.getBaseName(selectedPath.toString()) + s1+ strings[37]);
					i++;s1 = EMPTY + i;
				} while (outputFile.exists());
				selectedPath = Paths.get(outputFile.toString());
				if (args == null)
					break prepare;
			}
			// A path with no extension at all is rejected with an error dialog; any other
			// extension is replaced by outputSuffix on the same base name.
			if (!FilenameUtils.getExtension(selectedPath.toString())
					.equalsIgnoreCase(strings[9])) {
				if (EMPTY.equals(FilenameUtils.getExtension(selectedPath.toString()))) {
					JOptionPane.showMessageDialog(this,
							Messages.get(strings[31]),
							Messages.get(strings[5]),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				String name2 = FilenameUtils.getBaseName(selectedPath.toString())
						+ outputSuffix;
				selectedPath = Paths.get(FilenameUtils.getFullPath(selectedPath.toString()) + name2);
			}
		}
		// A null progress switches the bar to indeterminate; otherwise the fraction is scaled to
		// percent, so 0.42f shows 42.
		ProgressListener2 listener = (progress, message) -> {
		                    boolean b = progress != null;
		                progressBar.setIndeterminate(!b);
		                if (b) progressBar.setValue((int) (progress * 100.0f));
		                if (message != null) progressBar.setString(message);
		                };
		// A new Recorder is created only when none is active; if one already exists the method
		// returns false without starting anything.
		if (recorder == null) {
			recorder = new Recorder(devices.get(name), listener);
			if (recorder.start(selectedPath))
				return true;
			// Dropping the failed recorder lets the next attempt create a fresh one.
			recorder = null;
		}
		return false;
	}
	
	private void stopRecording() {
		// Clears the toggle selection before stopping, so no button stays pressed whatever the
		// outcome.
		modeGroup.clearSelection();
		if (finishRecording()) {
			// FINALIZING briefly shows the disabled layout, then REINITIALIZING resets everything
			// back to READY.
			setState(RecordState.FINALIZING);
			setState(RecordState.REINITIALIZING);
		}
	}
	
	private boolean finishRecording() {
		// Expects an active recorder; the output file is opened only when stop reports success,
		// and the recorder is kept when stop fails.
		if (recorder.stop()) {

			ChildWindow.show(recorder.getOutputFile().toPath(), true, EMPTY, this);

			recorder = null;
			return true;
		}
		return false;
	}
	
	private void pauseRecording() {
		setState(RecordState.PAUSED);
		canResume();
	}
	
	private boolean canResume() {
		return false;
	}
	
	private void closeDialog() {
		reset();
		RecorderDialog.this.setVisible(false);
	}

	/**
	 * Stops any active recorder without checking the result and sets the state field directly,
	 * without updating the controls.
	 */
	final void reset()
	{
		if (recorder != null) recorder.stop();
		recorder = null;
		state = RecordState.READY;
	}
	
	/**
	 * Iterates the button group rather than naming each button, so any button added to modeGroup
	 * is covered.
	 */
	private void setControlsEnabled(boolean enabled) {
		AbstractButton capture;
		Enumeration<AbstractButton> en = modeGroup.getElements();
		while (en.hasMoreElements()) {
			capture = en.nextElement();
			capture.setEnabled(enabled);
		}
		deviceCombo.setEnabled(enabled);
	}

	/**
	 * Process-wide and shared by all instances; the static initializer sets it to null.
	 */
	private static String[] args;

	public static void setArgs(String[] args) {
		RecorderDialog.args = args;
	}

	public static String[] getArgs() {
		return args;
	}
}
