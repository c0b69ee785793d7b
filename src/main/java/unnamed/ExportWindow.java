package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class ExportWindow extends JFrame
{
	private static final long serialVersionUID = -1385175209613859822L;

	public Style headerStyle;
	public Style bodyStyle;
	public Style footerStyle;

	private ToolPanel toolPanel;
	private javax.swing.JPanel buttonBar;
	private javax.swing.JPanel checkBoxPanel;
	public int exitCode = 2;
	public String statusText = "";
	private javax.swing.JButton exportButton;
	ActionListener escapeListener = (ActionEvent e) -> hideWindow();
	private JXTable table;
	private JScrollPane tableScroll;
	private ExportWindow frame;
	private JCheckBox[] columnCheckBoxes;
	private final int defaultCloseMode = JFrame.DISPOSE_ON_CLOSE;
	private static final String[] strings;

	// decodes the string table used by this class
	static
	{
		String[] decoded = new String[60];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0014';
		int position = -1;
		int seed = 97;
		while(true)
		{
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int key;
				switch(index % 7)
				{
					case 0:
						key = 10;
						break;
					case 1:
						key = 42;
						break;
					case 2:
						key = 27;
						break;
					case 3:
						key = 110;
						break;
					case 4:
						key = 53;
						break;
					case 5:
						key = 88;
						break;
					default:
						key = 93;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			}
			while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((position += chunkLength) < encodedLength)
			{
				chunkLength = encoded.charAt(position);
				continue;
			}
			if(seed == 53)
			{
				break;
			}
			// second block of strings
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0002';
			position = -1;
			seed = 53;
		}
		strings = decoded;
	}

	public ExportWindow()
	{
		// set default close behaviour
		setDefaultCloseOperation(defaultCloseMode);

		frame = this;

		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(ExportWindow.class.getResource(strings[39])));

		addWindowListener(new DialogOpenCloseListener(this));

		setTitle(strings[40]);
		setSize(888, 795);

		getContentPane().setLayout(new MigLayout("", strings[57], strings[16]));

		toolPanel = new ToolPanel();
		getContentPane().add(toolPanel, strings[9]);

		checkBoxPanel = new javax.swing.JPanel();
		checkBoxPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED, null,
				null));
		getContentPane().add(checkBoxPanel, strings[38]);
		checkBoxPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		tableScroll = new JScrollPane();
		getContentPane().add(tableScroll, strings[7]);

		table = new JXTable();
		tableScroll.setViewportView(table);

		buttonBar = new javax.swing.JPanel();
		buttonBar.setBorder(null);
		getContentPane().add(buttonBar, strings[41]);
		buttonBar.setLayout(new MigLayout(strings[10], strings[46], strings[21]));

		javax.swing.JPanel statusBar = new javax.swing.JPanel();
		buttonBar.add(statusBar, strings[18]);
		statusBar.setLayout(new MigLayout(strings[37], strings[35], strings[17]));

		javax.swing.JButton cancelButton = new javax.swing.JButton(strings[33]);
		cancelButton.setActionCommand(strings[59]);
		cancelButton.setIcon(IconLoader.load(strings[22], strings[3], 16));
		cancelButton.addActionListener((ActionEvent e) -> hideWindow());
		statusBar.add(cancelButton, strings[4]);

		exportButton = new javax.swing.JButton(strings[8]);
		exportButton.setFont(new java.awt.Font(strings[5], 1, 11));
		exportButton.setActionCommand(strings[58]);
		exportButton.setIcon(IconLoader.load(strings[6], strings[45], 16));
		exportButton.addActionListener((ActionEvent e) -> {
			runExport();
		});

		getRootPane().setDefaultButton(exportButton);
		statusBar.add(exportButton, strings[31]);
	}

	/**
	 * (re)display the table of output formats versus licenses
	 */
	final void rebuildTable()
	{
		String text;
		SystemInfo.getDataDirectory();
		DefaultTableModel model = new DefaultTableModel(0, 0);
		int columnIndex = 0;

		columnCheckBoxes = new JCheckBox[LicenseLevel.values().length + 2]; // indexed by table column

		text = strings[12]; // column 0
		model.addColumn(text);
		columnIndex++;

		text = strings[26]; // column 1
		model.addColumn(text);

		// license types. set check-boxes and data-columns to match
		for(LicenseLevel level0 : LicenseLevel.values())
		{
			LicenseLevel licenseLevel = level0;
			columnIndex++; // first data-column at index 2
			boolean selected = false;
			for(LicenseLevel licenseLevel1 : new LicenseLevel[] { LicenseLevel.DISCOVERPLUS, LicenseLevel.STANDARD,
					LicenseLevel.EXPERT, LicenseLevel.EDFAVANCEE })
			{
				if(licenseLevel.equals(licenseLevel1))
				{
					selected = true;
					break;
				}
			}
			columnCheckBoxes[columnIndex] = new JCheckBox(licenseLevel.getTitle());
			columnCheckBoxes[columnIndex].setSelected(selected);
			columnCheckBoxes[columnIndex].addActionListener(new CheckBoxListener(this, columnIndex));
			checkBoxPanel.add(columnCheckBoxes[columnIndex]);
			model.addColumn(licenseLevel.getTitle());
		}

		// create fields

		String[] fields = new String[LicenseLevel.values().length + 2]; // plus label and description
		for(ExportFormat exportFormat : ExportFormat.values())
		{
			int n = 0;
			fields[n] = exportFormat.getLabel(); // output format
			n++;
			fields[n] = exportFormat.getDescription(); // for display to user : description of the format
			for(LicenseLevel licenseLevel : LicenseLevel.values())
			{
				FieldValidator.validate(licenseLevel);
				if(licenseLevel.equals(LicenseLevel.EXPERT))
				{
					if(exportFormat == ExportFormat.ExportFormat_STEP)
					{
						System.out.println(true);
					}
				}
				n++;
				text = exportFormat.isDefault() ? strings[32] : "";
				fields[n] = text;
			}
			model.addRow(fields);
		}

		table.setModel(model);

		// set column widths. first 2 columns
		TableColumn tc = table.getColumnModel().getColumn(0);
		tc.setMinWidth(100);
		tc.setMaxWidth(200);
		tc.setPreferredWidth(150);
		tc = table.getColumnModel().getColumn(1);
		tc.setMinWidth(150);
		tc.setMaxWidth(250);
		tc.setPreferredWidth(200);
		for(int nextColWidth = 2; nextColWidth < LicenseLevel.values().length + 2; nextColWidth++)
		{
			setColumnWidths(nextColWidth, 70, 100);
		}

		exportButton.setEnabled(true);
		frame.validate();
		frame.toFront();
	}

	/**
	 * set the width of the given column, or hide it if its check-box is not selected
	 * 
	 * @param columnNumber
	 * @param min
	 * @param max
	 */
	void setColumnWidths(int columnNumber, int min, int max)
	{
		JCheckBox checkBox = columnCheckBoxes[columnNumber];
		if(checkBox == null)
		{
			System.err.println(strings[53] + columnNumber);
			return;
		}
		if(columnNumber > table.getColumnModel().getColumnCount())
		{
			System.err.println(strings[42] + columnNumber);
			return;
		}
		TableColumn tc = table.getColumnModel().getColumn(columnNumber);
		if(!columnCheckBoxes[columnNumber].isSelected())
		{
			min = 0;
			max = 0;
		}
		tc.setMinWidth(min);
		tc.setMaxWidth(max);
		tc.setPreferredWidth(min);
		frame.validate();
	}

	private void syncColumnSelection(int columnIndex, boolean b)
	{
		table.getColumnModel().getColumn(columnIndex);
		columnCheckBoxes[columnIndex].isSelected();
		frame.validate();
	}

	/**
	 * Run the exportTable action
	 */
	private void runExport()
	{
		exportTable();
	}

	/**
	 * hide this dialog
	 */
	final void hideWindow()
	{
		exitCode = 2;
		setVisible(false);
	}

	/**
	 * Write file containing labels and descriptions for export-types. Includes the data-export options selected if any,
	 * otherwise for all data-export options
	 * 
	 * @param string -
	 *            path to write to
	 * @param selectedLicenses -
	 *            licenses to include; all licenses when empty
	 * @throws FileNotFoundException
	 * @throws IllegalArgumentException
	 */
	public static void writeFormatFile(String string, ArrayList<String> selectedLicenses)
			throws FileNotFoundException, IllegalArgumentException
	{
		String line;
		SystemInfo.getDataDirectory();
		File file = new File(string);
		try(PrintWriter pw = new PrintWriter(file))
		{
			LicenseLevel[] selectedColumns = new LicenseLevel[LicenseLevel.values().length];
			int nSelectedColumns = 0;
			if(!selectedLicenses.isEmpty())
			{
				int count = 0;
				for(String title0 : selectedLicenses)
				{
					for(LicenseLevel licenseLevel0 : LicenseLevel.values())
					{
						if(title0.equals(licenseLevel0.getTitle()))
						{
							selectedColumns[nSelectedColumns] = licenseLevel0;
							nSelectedColumns++;
							break;
						}
					}
					// every given title must match a license
					count++;
					if(count != nSelectedColumns)
					{
						throw new IllegalArgumentException(title0 + strings[2]);
					}
				}
			}
			else
			{
				selectedColumns = LicenseLevel.values();
			}

			line = strings[25];
			StringBuilder firstLine = new StringBuilder(line);
			String separator = "";
			for(LicenseLevel selectedColumn : selectedColumns)
			{
				if(selectedColumn == null)
				{
					break;
				}
				line = selectedColumn.getTitle();
				firstLine.append(separator + line);
			}
			firstLine.append(separator);
			pw.println(firstLine.toString());

			for(ExportFormat exportFormat0 : ExportFormat.values())
			{
				line = exportFormat0.getLabel() + separator + exportFormat0.getDescription();
				StringBuilder nextLine = new StringBuilder("");
				nextLine.append(line);
				for(LicenseLevel selectedLicense : selectedColumns)
				{
					if(selectedLicense == null)
					{
						break;
					}
					FieldValidator.validate(selectedLicense);
					line = exportFormat0.isDefault() ? strings[29] : "";
					nextLine.append(separator + line);
				}
				nextLine.append(separator);
				pw.println(nextLine.toString());
			}
		}
		catch(FileNotFoundException ex1)
		{
			throw ex1;
		}
	}

	/**
	 * Writes the format file when called with the matching command-line arguments, otherwise opens the window
	 */
	public static void main(String[] args)
	{
		SystemInfo.getDataDirectory();

		if(args.length > 0)// Process any command-line
		{
			if(args[0].equals(strings[15]))
			{
				if(args.length < 2)
				{
					throw new IllegalArgumentException(strings[0]);
				}
				String filePath = args[1];
				ArrayList<String> licenses = new ArrayList<>(); // selected licenses
				for(int n = 0; n + 2 < args.length; n++)
				{
					if(!licenses.contains(args[n + 2]))
					{
						licenses.add(args[n + 2].toUpperCase());
					}
				}

				try
				{
					writeFormatFile(filePath, licenses);
					System.out.println(strings[44] + filePath);
				}
				catch(FileNotFoundException fnfe)
				{
					System.err.println(strings[54] + filePath);
				}
				catch(IllegalArgumentException ex1)
				{
					System.err.println(ex1.getMessage());
				}
				return;
			}
		}

		Properties p = new Properties();
		p.put(strings[56], "");
		p.put(strings[24], strings[28]);
		p.put(strings[51], strings[14]);
		p.put(strings[1], strings[14]);
		p.put(strings[47], strings[11]);
		p.put(strings[36], strings[19]);
		p.put(strings[23], strings[30]);

		try
		{
			AluminiumLookAndFeel.setTheme(p);
			UIManager.setLookAndFeel(strings[27]);
		}
		catch(Exception ex)
		{
			Log.logger.debug(Log.describe(ex));
		}

		EventQueue.invokeLater(new AppLauncher());
	}

	/**
	 * 
	 * @param workDir
	 * @param pathWithoutSuffix
	 * @param suffix
	 * @return null if cancelled
	 */
	private File chooseExportFile(Path workDir, String pathWithoutSuffix, String suffix)
	{
		File baseFile = workDir.resolve(pathWithoutSuffix + suffix).toFile();
		FileChooser fileChooser = new FileChooser(workDir.toFile());
		fileChooser.setDialogTitle(Messages.get(strings[49]));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileSelectionMode(0);
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setSelectedFile(baseFile);
		File retval = null;
		if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			retval = fileChooser.getSelectedFile();
			// User may have added the extension:
			if(!FilenameUtils.getExtension(retval.getName()).equalsIgnoreCase(suffix))
			{
				retval = new File(retval + suffix);
			}

		}
		return retval;
	}

	/**
	 * write the contents of this JXTable to the selected output file
	 * 
	 * @return true if the table rows were read and written to the output file
	 */
	private boolean exportTable()
	{
		String extension = strings[50];
		String outputFileBaseName = strings[55];
		String sourceVolumePath = System.getProperty(strings[34]);
		SystemInfo.getDataDirectory();
		File outputFileNameUserSelected;
		Path sourceDirectory = Paths.get(sourceVolumePath);

		// First, choose a name for the new output file
		outputFileNameUserSelected = chooseExportFile(sourceDirectory, outputFileBaseName, extension);
		if(outputFileNameUserSelected == null)
		{
			return false;
		}
		String outputFileName = outputFileNameUserSelected.toString();
		boolean deletionOK = true;
		if(outputFileNameUserSelected.exists())
		{
			String message = strings[52];
			String title = strings[43];
			int option = javax.swing.JOptionPane.showConfirmDialog(this, message, title, 2);
			if(option != JOptionPane.OK_OPTION)
			{
				return false;
			}
			try
			{
				deletionOK = outputFileNameUserSelected.delete();
			}
			catch(Exception e)
			{
				deletionOK = false;
			}
		}
		if(!deletionOK)
		{
			JOptionPane.showMessageDialog(this,
					strings[20] + outputFileBaseName + strings[48],
					strings[13],
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		FileWriter fw;
		PrintWriter pw;
		try
		{
			fw = new FileWriter(outputFileName, false);
			pw = new PrintWriter( fw);
		}
		catch(IOException ex1)
		{
			Log.logger.debug(Log.describe(ex1));
			return false;
		}
		final String delim = "";

		// header
		int rows = table.getRowCount();
		int cols = table.getColumnCount();
		Object[] header = new Object[table.getColumnCount()];
		Object[] body = new Object[table.getRowCount()];
		String text;
		StringBuilder sb = new StringBuilder();

		int col = 0;
		while(col < cols)
		{
			String name = table.getColumnName(col);
			sb.append(name + delim);
			col++;
		}
		pw.println(sb);

		// body
		int row = 0;
		while(row < table.getRowCount())
		{
			sb = new StringBuilder();
			for(int column = 0; column < cols; column++)
			{
				text = (String) table.getValueAt(row, column);
				sb.append(text + delim);
			}
			pw.println(sb);
			row++;
		}

		pw.close();
		try
		{
			fw.close();
		}
		catch(IOException ex)
		{
			Log.logger.debug(Log.describe(ex));
			return false;
		}
		return true;
	}

} // end class ExportWindow
