package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class AboutDialog extends JFrame implements ProgressListener, KeyHandler {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept so the constructor can query runtime version info and resolve the program path through
	 * describe.
	 */
	private AppContext controller;
	static ResourceLoader imageLoader;
	static boolean ready;
    private ProgressPanel progress;
	private JLabel statusLabel;
	/**
	 * Static, so one value is shared by every instance; each construction resets it to null before
	 * the drag listeners are attached.
	 */
	static Point dragStart;
	/**
	 * Indexed directly by position throughout the constructor, so the order of decoded entries
	 * must match those indices (0 to 49).
	 */
	private static final String[] strings;

	@Override
	public void setStatus(final String status) {
		// A space is appended to every status text.
		this.statusLabel.setText(status + ' ');
	}

	@Override
	public void setProgress(final double number) {
		final int i = this.progress.getProgressBar().getMaximum();
		final int j = this.progress.getProgressBar().getMinimum();
		// Maps a fraction onto the bar's range: with minimum 0, maximum 100 and number 0.25, val
		// is 25.0; the int cast truncates, so 0.999 gives 99.
		final double val = j + number * (i - j);
		this.progress.getProgressBar().setValue((int) val);
	}	

	@Override
	public void dismiss() {
		// Only hides the frame; it is not disposed, so it can be shown again.
		this.setVisible(false);
	}

	public AboutDialog(final AppContext ctr, final String imagePath, final Account dr) {
		super();
		try {
			final java.net.URL iconurl = ResourceLoader.getDefaultUrl();
			this.setIconImage(Toolkit.getDefaultToolkit().getImage(iconurl));
			this.controller = ctr;
			final Container contentPanel = this.getContentPane();
			// Closing this window ends the whole JVM, not just the frame.
			this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			this.setTitle(imagePath);
			this.setUndecorated(true);

            dragStart = null;

			// the frame is undecorated, so dragging is handled by these listeners
			final DragListener fl = new DragListener(this);
			this.addMouseListener(fl);

			final DragMotionListener tlml = new DragMotionListener(this);
			this.addMouseMotionListener(tlml);

			this.getContentPane().setLayout(new MigLayout("", strings[16], strings[21])); //$NON-NLS-1$

			final JPanel panel = new JPanel();
			panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel.setBackground(UIManager.getColor(strings[11]));
			contentPanel.add(panel, strings[30]);
			panel.setLayout(
					new MigLayout("", strings[34], strings[26])); //$NON-NLS-1$

			final JPanel headerPanel = new JPanel();
			try {
				panel.add(headerPanel, strings[20]);
				headerPanel.setLayout(new MigLayout("", strings[3], strings[40])); //$NON-NLS-1$

				// A missing account is fatal: it is logged and the process exits with status 1
				// before dr is dereferenced below.
				if (dr == null) {
					Log.logger.error(strings[7]);
					System.exit(1);
				}
			} catch (IllegalArgumentException e) {
				// Rethrows the same exception, which the outer catch then logs before exiting with
				// status 0.
				throw passThrough(e);
			}

			final JLabel lblTitle = new JLabel(dr.getProductName());
			headerPanel.add(lblTitle, strings[27]);
			lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
			lblTitle.setFont(new Font(strings[14], Font.BOLD, 14));

			final String version = dr.getVersion();
			final String build = dr.getBuild();
			final JLabel lblProduct_1 = new JLabel(version + strings[46] + build);
			headerPanel.add(lblProduct_1, strings[19]);
			lblProduct_1.setHorizontalAlignment(SwingConstants.CENTER);
			lblProduct_1.setFont(new Font(strings[44], Font.BOLD, 14));

			// The localized text is followed by a separator string and the build value.
			String msg = Messages2.getString(strings[37]);
			final String cp = dr.getBuild();
			msg += strings[13] + cp;

			final JLabel lblProduct_22 = new JLabel(msg);
			headerPanel.add(lblProduct_22, strings[33]);
			lblProduct_22.setHorizontalAlignment(SwingConstants.CENTER);
			lblProduct_22.setFont(new Font(strings[44], Font.BOLD, 14));

			final JPanel panel_1 = new JPanel();
			panel.add(panel_1, strings[25]);
			panel_1.setLayout(
					new MigLayout("", strings[17], strings[10])); //$NON-NLS-1$

			final JLabel lblJvm = new JLabel(Messages2.getString(strings[1]));

			panel_1.add(lblJvm, strings[2]);
			lblJvm.setFont(new Font(strings[48], Font.PLAIN, 10));

			final JLabel lblJVMInfo = new JLabel(this.controller.getVersionInfo());
			panel_1.add(lblJVMInfo, strings[23]);
			lblJVMInfo.setFont(new Font(strings[47], Font.PLAIN, 10));

			final JLabel lblPlugins = new JLabel(Messages2.getString(strings[15]));
			panel_1.add(lblPlugins, strings[42]);
			lblPlugins.setFont(new Font(strings[47], Font.PLAIN, 10));

			final JLabel lblPluginNames = new JLabel(dr.getPluginNames());
			panel_1.add(lblPluginNames, strings[32]);
			// The full text goes in the tooltip because the label width is capped at 430 pixels
			// and long values get cut off.
			lblPluginNames.setToolTipText(lblPluginNames.getText());
			lblPluginNames.setFont(new Font(strings[47], Font.PLAIN, 10));
			lblPluginNames.setMaximumSize(new Dimension(430, 20));
			ComponentUtil.bindLabel(this, lblPluginNames, dr.getClassPath());

			final JLabel lblDir = new JLabel(Messages2.getString(strings[24]));

			panel_1.add(lblDir, strings[39]);
			lblDir.setFont(new Font(strings[47], Font.PLAIN, 10));

			final Path p = this.controller.describe(dr, false);
			final JLabel lblProgramPath = new JLabel(p.toString());
			panel_1.add(lblProgramPath, strings[28]);
			lblProgramPath.setToolTipText(lblProgramPath.getText());
			lblProgramPath.setFont(new Font(strings[47], Font.PLAIN, 10));
			lblProgramPath.setMaximumSize(new Dimension(430, 20));
			ComponentUtil.bindLabel(this, lblProgramPath, p);

			final JPanel footerPanel = new JPanel();
			footerPanel.setBorder(null);
			this.getContentPane().add(footerPanel, strings[4]);
			footerPanel.setLayout(
					new MigLayout("", strings[12], strings[31])); //$NON-NLS-1$

			final JLabel lblIcon = new JLabel(""); //$NON-NLS-1$
			lblIcon.setIcon(ResourceLoader.getLogoIcon(false));
			footerPanel.add(lblIcon, strings[41]);

            final Locale locale = Messages2.getLocale();
            // Names the language in that language itself, so a German locale shows "Deutsch"
            // rather than "German".
            final String language = locale.getDisplayLanguage(locale);

            final JLabel lblLocale = new JLabel();
            lblLocale.setText(language);
            lblLocale.setHorizontalAlignment(SwingConstants.LEFT);
            lblLocale.setFont(new Font(strings[44], Font.ITALIC, 9));
            
			footerPanel.add(lblLocale, strings[22]);

			final JLabel lblCopyRigth = new JLabel();
            final String prefix = Messages.format(strings[35], new Object[0]);
            final String org = ctr.getProfile().getSettings().getName();
            final String v = BuildInfo.getDisplayVersion();
		    final String timestamp = BuildInfo.getTimestamp();
            // Joins the prefix and organisation name, then the version and timestamp, each
            // preceded by the same separator entry.
            final StringBuilder label = new StringBuilder(prefix + org + strings[45] + v + strings[45] + timestamp);
            // In safe mode, a separator and the localized safe-mode name are appended to the same
            // line.
            if (ExportFormat.SafeMode.isEnabled()) {
                final String safeModeName = Messages.format(strings[8], new Object[0]);
                label.append(strings[38] + safeModeName + "");
            }
			lblCopyRigth.setText(label.toString());
			lblCopyRigth.setHorizontalAlignment(SwingConstants.RIGHT);
			lblCopyRigth.setFont(new Font(strings[44], Font.ITALIC, 9));
			footerPanel.add(lblCopyRigth, strings[9]);

            final JPanel _pStatus = new JPanel();
            this.getContentPane().add(_pStatus, strings[29]);
            _pStatus.setLayout(new MigLayout(strings[6], strings[5], strings[36]));
            
			this.statusLabel = new JLabel(strings[43]);
			this.statusLabel.setFont(new Font(strings[47], Font.ITALIC, 10));
			_pStatus.add(this.statusLabel, strings[18]);

            // add to status panel
            this.progress = new ProgressPanel();
            this.progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            this.progress.getProgressBar().setBounds(10, 260, 348, 18);

            _pStatus.add(this.progress.getProgressBar(), strings[0]);

            
			this.setSize(508, 375);
			// pack sizes the frame from the layouts' preferred sizes, and centring has to come
			// after it because it uses the current size.
			this.pack();
			this.setLocationRelativeTo(null);
            // On touch-screen setups the window is kept above others and raised immediately.
            if (ExportFormat.TOUCH_SCREEN.isEnabled()) {
                this.setAlwaysOnTop(true);
                this.toFront();
            }
		} catch (IllegalArgumentException | SecurityException e) {
			Log.logger.error(e.getMessage());
			Log.logger.info(strings[49]);
			System.exit(0);
		}
	}

	@Override
	public boolean handleKeyEvent(final KeyEvent ke) {
		// Returns true for every key event without inspecting it.
		return true;
	}

	static {
		// decodes the string table: two blocks of length-prefixed segments, each with its own key
		String[] decoded = new String[50];
		int count = 0;
		String data = ""; //$NON-NLS-1$
		int dataLength = "".length(); //$NON-NLS-1$
		// The first segment's length is fixed here (14, then 6 for the second block); later
		// lengths are read from the data itself.
		int segmentLength = 14;
		int offset = -1;
		int key = 38;
		boolean secondBlock = false;
		while (true) {
			offset++;
			// offset is advanced past the length character before each read: from -1 the first
			// segment starts at 0, and after a segment the character at the new offset holds the
			// next segment's length.
			String segment = data.substring(offset, offset + segmentLength);
			char[] chars = segment.toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by character position and is combined with
				// the block key, so each character is XORed with key ^ mask.
				switch (index % 7) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 120;
					break;
				case 4:
					mask = 37;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 62;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// count is not reset between blocks, so second-block entries continue the indices
			// where the first block ended.
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < dataLength) {
				segmentLength = data.charAt(offset);
				continue;
			}
			// When the second block is exhausted the loop ends; otherwise the data, first length,
			// offset and key switch to the second block.
			if (secondBlock) {
				break;
			}
			data = ""; //$NON-NLS-1$
			dataLength = "".length(); //$NON-NLS-1$
			segmentLength = 6;
			offset = -1;
			key = 100;
			secondBlock = true;
		}
		strings = decoded;
		// The shared loader is created only after the string table is assigned.
		AboutDialog.imageLoader = new ResourceLoader();
	}

    /**
     * Returns its argument unchanged, so the caller can write throw with it.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e1) {
        return e1;
    }

}
