package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog {

	private final JPanel mainPanel = new JPanel();
	private JCheckBox firstCheckBox;
	private JCheckBox secondCheckBox;
	private JCheckBox thirdCheckBox;
	private JCheckBox fourthCheckBox;
	private JRadioButton firstRadioButton;
	private JRadioButton secondRadioButton;
	
	private int result = JOptionPane.CANCEL_OPTION;
	private final ButtonGroup radioGroup = new ButtonGroup();
	
	private static final String[] strings;

	// decodes the dialog's strings
	static {
		String[] decoded = new String[35];
		int count = decode("", '\u000f', 29, decoded, 0);
		decode("", '+', 93, decoded, count);
		strings = decoded;
	}

	private static int decode(String data, int length, int key, String[] out, int index) {
		int[] mask = {87, 75, 45, 1, 122, 70, 80};
		int pos = 0;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
				k++;
			} while (k < chars.length);
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			// each following segment is prefixed by its length
			length = data.charAt(pos);
			pos++;
		}
	}
	
	public static void main(String[] args) {
		try {
			OptionsDialog dialog = new OptionsDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
	
	public boolean isOptionSelected(String name) {
		if (name.equals(strings[0])) {
			return firstCheckBox.isSelected();
		} else if (name.equals(strings[24])) {
			return secondCheckBox.isSelected();
		} else if (name.equals(strings[6])) {
			return thirdCheckBox.isSelected();
		} else if (name.equals(strings[30])) {
			return fourthCheckBox.isSelected();
		} else {
			return false;
		}
	}
	
	public List<String> getSelectedOptions() {
		List<String> ret = new ArrayList<>();
		
		if(isOptionSelected(strings[0])) ret.add(strings[0]);
		if(isOptionSelected(strings[24])) ret.add(strings[24]);
		if(isOptionSelected(strings[6])) ret.add(strings[6]);
		if(isOptionSelected(strings[30])) ret.add(strings[30]);
		
		return ret;
	}
	
	public boolean isFirstRadioSelected() {
		return firstRadioButton.isSelected();
	}

	/**
	 * Create the dialog.
	 */
	public OptionsDialog(Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		setLocationRelativeTo(owner);
		setTitle(Messages.format(strings[34], new Object[0]));
		getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, strings[15]);
		mainPanel.setLayout(new MigLayout("", strings[13], strings[7]));
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, new Messages(strings[9]).toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		mainPanel.add(panel, strings[10]);
		panel.setLayout(new MigLayout("", strings[22], strings[1]));
		
		firstCheckBox = new JCheckBox(new Messages(strings[4]).toString());
		panel.add(firstCheckBox, strings[27]);
		
		secondCheckBox = new JCheckBox(new Messages(strings[31]).toString());
		panel.add(secondCheckBox, strings[17]);
		
		thirdCheckBox = new JCheckBox(new Messages(strings[18]).toString());
		panel.add(thirdCheckBox, strings[2]);
		
		fourthCheckBox = new JCheckBox(new Messages(strings[16]).toString());
		panel.add(fourthCheckBox, strings[2]);
		
		JPanel radioPanel = new JPanel();
		mainPanel.add(radioPanel, strings[8]);
		
		radioPanel.setLayout(new MigLayout("", strings[20], strings[3]));
		
		firstRadioButton = new JRadioButton(new Messages(strings[33]).toString());
		radioGroup.add(firstRadioButton);
		radioPanel.add(firstRadioButton, strings[11]);
		
		secondRadioButton = new JRadioButton(new Messages(strings[32]).toString());
		radioGroup.add(secondRadioButton);
		radioPanel.add(secondRadioButton, strings[12]);
		
		firstRadioButton.setSelected(true);
		
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getContentPane().add(btnPanel, strings[28]);
		
		JButton okBtn = new JButton(strings[14]);
		okBtn.addActionListener(l -> confirm());
		okBtn.setActionCommand(strings[29]);
		btnPanel.add(okBtn);
		this.getRootPane().setDefaultButton(okBtn);
		
		JButton cancel = new JButton(strings[26]);
		cancel.addActionListener(l -> cancel());
		cancel.setActionCommand(strings[19]);
		btnPanel.add(cancel);
		
		this.pack();
		
	}
	
	public int showDialog(Component parent) {
		setLocationRelativeTo(parent);
		setVisible(true);
		return this.result;
	}
	
	public void confirm() {
		this.result = JOptionPane.OK_OPTION;
		this.setVisible(false);
	}
	
	public void cancel() {
		this.result = JOptionPane.CANCEL_OPTION;
		this.setVisible(false);
	}

}
