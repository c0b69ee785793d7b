package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimeDialog extends JDialog {
	
	public static final int MODE_DATE = 0;
	public static final int MODE_TIME = 1;
	public static final int MODE_DATE_TIME = 2;
	
	private boolean confirmed;
	
	private Calendar calendar;
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;

	private static final String[] strings;

	// decodes the dialog's strings
	static {
		String[] decoded = new String[23];
		int count = decode("", '\u0019', 29, decoded, 0);
		decode("", '\u000b', 101, decoded, count);
		strings = decoded;
	}

	private static int decode(String data, int length, int key, String[] out, int index) {
		int[] mask = {111, 60, 113, 119, 71, 63, 22};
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

	public DateTimeDialog(int mode) {
		this(mode, new Date());
	}
	
	public DateTimeDialog(int mode, boolean visible) {
		this(mode, new Date(), visible);
	}
	
	public DateTimeDialog(int mode, Date date) {
		this(mode, date, true);
	}
	
	public DateTimeDialog(int mode, Date date, boolean show) {
		Token[] inputParams = ParamRegistry.getTokens();
		confirmed = false;
		titles: {
			if(mode == MODE_DATE) {
				setTitle(strings[21]);
				if(inputParams == null) {
					break titles;
				}
			}
			if(mode == MODE_TIME) {
				setTitle(strings[14]);
				if(inputParams != null) {
					setTitle(strings[11]);
				}
			}else {
				setTitle(strings[11]);
			}
		}
		setModal(true);
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new MigLayout("", strings[12], strings[19]));
		setContentPane(contentPanel);
		
		JPanel inputPanel = new JPanel();
		contentPanel.add(inputPanel, strings[4]);
		JButton ok = new JButton(strings[17]);
		inputPanel.setLayout(new MigLayout("", strings[22], strings[16]));
		inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[9], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		JPanel datePanel = new JPanel();
		// cria o seletor de datas
		JXDatePicker datePicker = new JXDatePicker();
		datePicker.setDate(calendar.getTime());
		datePicker.setFormats(new SimpleDateFormat(strings[18]));
		datePanel.add(datePicker);
		if(mode != MODE_TIME) {
			inputPanel.add(datePanel, strings[6]);
		}
		
		JPanel timePanel = new JPanel();
		timePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		timePanel.add(new JLabel(strings[15]));
		HourSpinnerModel hsm = new HourSpinnerModel(this, calendar.get(Calendar.HOUR_OF_DAY));
		
		hourSpinner = new JSpinner(hsm);
		timePanel.add(hourSpinner);
		
		timePanel.add(new JLabel(strings[8]));
		MinuteSpinnerModel msm = new MinuteSpinnerModel(this, calendar.get(Calendar.MINUTE));
		minuteSpinner = new JSpinner(msm);
		timePanel.add(minuteSpinner);
		
		timePanel.add(new JLabel(strings[7]));
		SecondSpinnerModel ssm = new SecondSpinnerModel(this, calendar.get(Calendar.SECOND));
		secondSpinner = new JSpinner(ssm);
		timePanel.add(secondSpinner);
		
		if(mode != MODE_DATE) {
			inputPanel.add(timePanel, strings[1]);
		}
		JPanel buttonPane = new JPanel();
		contentPanel.add(buttonPane, strings[3]);
		JButton okButton = new JButton(strings[2]);
		okButton.addActionListener(l -> {
				confirmed = true;
				Calendar newCal = Calendar.getInstance();
				newCal.setTime(datePicker.getDate() != null ? datePicker.getDate() : calendar.getTime());
				calendar.set(newCal.get(Calendar.YEAR), newCal.get(Calendar.MONTH), newCal.get(Calendar.DAY_OF_MONTH), ((Number) hourSpinner.getValue()).intValue(), ((Number) minuteSpinner.getValue()).intValue(), ((Number) secondSpinner.getValue()).intValue());
				dispose();
			}
		);
		buttonPane.setLayout(new MigLayout("", strings[10], strings[13]));
		buttonPane.add(okButton, strings[0]);
		JButton cancel = new JButton(strings[20]);
		cancel.addActionListener(l -> {
			confirmed = false;
			dispose();
		});
		buttonPane.add(cancel, strings[5]);
		pack();
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((dim.width - getWidth()) /2, (dim.height - getHeight()) /2 );
		setAlwaysOnTop(true);
		setVisible(show);
		if(Token.current() == null) {
			ParamRegistry.setTokens(new Token[5]);
		}
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}
	
	public Date getDate() {
		return calendar.getTime();
	}

}
