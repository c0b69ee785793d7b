package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageFrame extends JFrame {
	private JPanel contentPanel;
	private JTextPane messagePane;
	private static final String[] messages;

	// Decodes the string constants: every chunk is XOR-ed with its part key and a
	// position mask; the length of each following chunk is stored in the char before it.
	static {
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\t';
		int key = 33;
		boolean lastPart = false;
		int position = -1;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 79;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 65;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			data = "";
			length = "".length();
			chunkLength = '\u000e';
			position = -1;
			key = 62;
		}
		messages = decoded;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new MessageFrameLauncher());
	}

	/**
	 * Create the frame.
	 */
	public MessageFrame() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);
		this.messagePane = new JTextPane();
		messagePane.setContentType(messages[0]);
		messagePane.setEditable(false);
		messagePane.setOpaque(false);
		contentPanel.add(messagePane, messages[1]);
		JTextArea textArea = new JTextArea();
		contentPanel.add(textArea, messages[2]);
		JButton btnNewButton = new JButton(messages[4]);
		btnNewButton.addActionListener(new MessageFrameButtonListener(this));
		contentPanel.add(btnNewButton, messages[6]);
	}

	public void setMessage(String mensaje) {
		messagePane.setMaximumSize(new Dimension(100, 50));
		messagePane.setText(messages[3] + mensaje + messages[5]);
	}
}
