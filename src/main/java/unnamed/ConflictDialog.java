/*
 * Shows a modal prompt that asks the user how to handle a file that already exists, and records
 * the choice as a ConflictAction. The caller reads it after the dialog closes. The constructor
 * builds the whole interface through buildDialog. Each action button stores its value in result
 * and disposes the window, so getResult is meaningful only after the blocking show call returns.
 * All visible text, fonts, icon names and layout constraints come from the STRINGS table, which
 * the static initializer fills once through decode.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ConflictDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel messageLabel;

	/**
	 * Rewrites the top label so the dialog can be reused for another file. It must run after
	 * buildDialog has created messageLabel, or it throws a NullPointerException.
	 */
	public void setMessage(String filename, String filesize) {
		this.messageLabel.setText(Messages.get(STRINGS[12], filename));
	}
	
	/**
	 * Stays NOTHING until a button assigns it, so a caller can tell that the window was closed
	 * without a choice.
	 */
	ConflictAction result = ConflictAction.NOTHING;
	
	public ConflictAction getResult() {
		return this.result;
	}
	
	public ConflictDialog(Frame partent, String filename, String filesize) {
		// Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
		// dialog is disposed.
		super(partent, "", true);
		this.buildDialog(filename, filesize);
	}
	
	public void buildDialog(String filename, String filesize) {
		String[] flags = Resources.getFlags();
		// allows closing by key ESCAPE
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// escapeListener is a field declared further down, but field initializers run before the
		// constructor body, so it is already non-null here.
		getRootPane().registerKeyboardAction(escapeListener, escapeKeyStroke, JComponent.WHEN_FOCUSED);
		
		setType(Window.Type.UTILITY);
		// APPLICATION_MODAL blocks input to every window of the application, not just the owner
		// frame.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		String[] strings = STRINGS;
		setTitle(Messages.get(strings[23]));
		
		setModal(true);
		// These bounds are temporary, because pack() at the end resizes the dialog to its
		// preferred layout size.
		setBounds(100, 100, 447, 357);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[29]);
		contentPanel.setLayout(new MigLayout("", strings[30], strings[16]));
		
		this.messageLabel = new JLabel(Messages.get(strings[21], filename, filesize));
		messageLabel.setFont(new Font(strings[18], Font.BOLD, 11));
		contentPanel.add(messageLabel, strings[4]);
		
		JLabel lblFileExistsWhat = new JLabel(Messages.get(strings[24]));
		contentPanel.add(lblFileExistsWhat, strings[31]);
		
		JLabel lblChooseYourAction = new JLabel(Messages.get(strings[36]));
		lblChooseYourAction.setFont(new Font(strings[34], Font.BOLD, 11));
		contentPanel.add(lblChooseYourAction, strings[13]);
		
		JButton btnSkip = new JButton(Messages.get(strings[15]));
		btnSkip.setHorizontalAlignment(SwingConstants.LEFT);
		btnSkip.setIcon(IconLoader.load(strings[26], strings[10], 32));
		contentPanel.add(btnSkip, strings[3]);
		// Each choice button follows the same pattern of setting result and then calling dispose.
		// Disposing ends the modal wait, and the caller then reads the stored value.
		btnSkip.addActionListener(e -> {
		    result = ConflictAction.SKIP;
		    dispose();
		});
		
		JButton btnReplace = new JButton(Messages.get(strings[17]));
		btnReplace.setHorizontalAlignment(SwingConstants.LEFT);
		btnReplace.setIcon(IconLoader.load(strings[28], strings[25], 32));
		contentPanel.add(btnReplace, strings[14]);
		btnReplace.addActionListener(e -> {
		    result = ConflictAction.REPLACE;
		    dispose();
		});
		
		JLabel label01 = new JLabel(Messages.get(strings[1]));
		label01.setFont(new Font(strings[34], Font.BOLD, 11));
		contentPanel.add(label01, strings[27]);
		
		JButton btnSkipAll = new JButton(Messages.get(strings[5]));
		btnSkipAll.setHorizontalAlignment(SwingConstants.LEFT);
		btnSkipAll.setIcon(IconLoader.load(strings[28], strings[11], 32));
		contentPanel.add(btnSkipAll, strings[33]);
		btnSkipAll.addActionListener(e -> {
		    result = ConflictAction.SKIPALL;
		    dispose();
		});
		
		JButton btnReplaceAll = new JButton(Messages.get(strings[2]));
		btnReplaceAll.setHorizontalAlignment(SwingConstants.LEFT);
		btnReplaceAll.setIcon(IconLoader.load(strings[28], strings[0], 32));
		contentPanel.add(btnReplaceAll, strings[6]);
		btnReplaceAll.addActionListener(e -> {
		    result = ConflictAction.REPLACEALL;
		    dispose();
		});

		JPanel btnPane = new JPanel();
		getContentPane().add(btnPane, strings[35]);
		
		JButton cancelButton = new JButton(Messages.get(strings[19]));
		cancelButton.setIcon(IconLoader.load(strings[7], strings[32], 32));
		// Cancel is an explicit choice, kept separate from NOTHING, which means the window was
		// closed without pressing a button.
		cancelButton.addActionListener(e -> {
		    result = ConflictAction.CANCEL;
		    dispose();
		});
		btnPane.setLayout(new MigLayout("", strings[9], strings[22]));
		cancelButton.setActionCommand(strings[8]);
		btnPane.add(cancelButton, strings[20]);
		// The closing handling lives in DialogCloser, which receives both the title-bar close and
		// the event sent by Escape.
		addWindowListener(new DialogCloser(this));
		
		pack();
		if (flags != null) {
			RuntimeFlags.update(new int[4]);
		}
	}
	
	/**
	 * Sends a WINDOW_CLOSING event instead of calling dispose, so Escape goes through the same
	 * listeners as the title-bar close button.
	 */
	ActionListener escapeListener = e -> dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

	/**
	 * Filled once when the class loads. The code reads entries only by fixed index.
	 */
	private static final String[] STRINGS;

	// decodes the string table: each chunk is followed by the length of the next one,
	// and a second blob with another seed follows the first
	static {
		// Each chunk is followed by one character that gives the next chunk's length. With length
		// 14, the first chunk covers indexes 0 to 13, index 14 holds the next length, and the
		// pre-increment starts the next chunk at 15.
		String[] decoded = new String[37];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int chunkLength = 14;
		int position = -1;
		int seed = 1;
		boolean lastBlob = false;
		while (true) {
			position++;
			String chunk = blob.substring(position, position + chunkLength);
			decoded[count++] = decode(chunk, seed);
			position += chunkLength;
			// Reaching the end of the blob finishes it. The loop then switches once to the second
			// blob with seed 14 and a first chunk length of 5.
			if (position < blobLength) {
				chunkLength = blob.charAt(position);
				continue;
			}
			if (lastBlob) {
				break;
			}
			lastBlob = true;
			blob = "";
			blobLength = "".length();
			chunkLength = 5;
			position = -1;
			seed = 14;
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each character with seed ^ key, where the key cycles through seven constants by index %
	 * 7. For example, index 8 gives 8 % 7 = 1, so key 85, and with seed 1 the mask is 84. The
	 * do-while touches index 0 before checking the length, so the chunk must not be empty.
	 */
	private static String decode(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 106;
					break;
				case 4:
					key = 50;
					break;
				case 5:
					key = 8;
					break;
				default:
					key = 21;
					break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
