/*
 * Builds one notification card as a Swing panel. The header holds an icon, a title, expand and
 * tertiary buttons, a date, a subtitle and a collapse toggle. The body holds a status line,
 * primary and secondary buttons, and a read-only wrapping text area. The collapse toggle shows or
 * hides the body and swaps the card border. The card also keeps a list of string items and
 * forwards refresh and removal to its ConsoleOutput handler. All fixed texts, icon names and
 * layout constraints come from a static string table that is filled once when the class loads.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class NotificationPanel extends JPanel implements NotificationEntry
{

	private static final long serialVersionUID = 7318150672720215839L;
	/**
	 * Static fields initialize in textual order, so this table must be declared before iconDir and
	 * titleKey, which index into it.
	 */
	private static final String[] strings = decodeStrings();
	private static final String iconDir = strings[2];
	private static final String titleKey = strings[0];
	/**
	 * Starts with the two entries the constructor adds. Duplicates are allowed, and each removal
	 * drops only the first matching entry.
	 */
	private List<String> items = new ArrayList<String>();
	@NonNull
	private ConsoleOutput handler;
	/**
	 * Stays -1 until the owner calls setIndex.
	 */
	private int index = -1;
	private static final NotificationKind kind = NotificationKind.SUBSCRIPTIONNOTIFICATION;
	private JLabel titleLabel;
	private JLabel statusLabel;
	private JButton primaryButton;
	private JButton secondaryButton;
	private JButton expandButton;
	private JTextArea bodyArea;
	private JLabel subtitleLabel;
	private JButton tertiaryButton;
	/**
	 * The collapse toggle reads this to decide whether the console must re-lay out the entry, so a
	 * later setMode call changes that behaviour.
	 */
	private EntryDisplayMode mode = EntryDisplayMode.HOVER;
	/**
	 * Create the panel.
	 */
	public NotificationPanel(@NonNull ConsoleOutput handler) 
	{
		super();
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.handler=handler;
		{
		items.add(strings[28]);
		items.add(strings[6]);
		}
		// The collapse listener below captures both borders. The line border marks an expanded
		// card and the etched border marks a collapsed one, so the card starts with the collapsed
		// look.
		javax.swing.border.Border pressedBorder = new LineBorder(new Color(0, 0, 0), 2, true);
		javax.swing.border.Border notPressedBorder = new EtchedBorder(EtchedBorder.LOWERED, null, null);
		this.setBorder(notPressedBorder);
		
		setLayout(
				new MigLayout(strings[31], strings[4]
						, strings[7]));
		JPanel headerPanel = new JPanel();
		headerPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		add(headerPanel, strings[40]);
		headerPanel.setLayout(
				new MigLayout(strings[0]
						, strings[25]
						, strings[3]));
		JLabel label = new JLabel();
		label.setIcon(IconLoader.loadIcon(iconDir, strings[32], 14));
		headerPanel.add(label, strings[43]);
		
		titleLabel = new JLabel(strings[24]);
		titleLabel.setFont(new Font(strings[33], Font.BOLD, 11));
		headerPanel.add(titleLabel, strings[11]);
		
		expandButton = new JButton();
		expandButton.addActionListener(e ->  handler.listenerFor(this));;
		expandButton.setIcon(IconLoader.loadIcon(iconDir, strings[13], 16));
		expandButton.setMaximumSize(new Dimension(40, 40));
		
		// The handler's listener is added in addition to the lambda above, so both run on each
		// click.
		if(this.handler != null) {
			expandButton.addActionListener(this.handler.listenerFor(this));
		}
		headerPanel.add(expandButton, strings[12]);
		
		JLabel dateLabel = new JLabel();
		// The date is read once at construction and is never updated afterwards.
		String dateString = DateFormatter.now();
		
		tertiaryButton = new JButton("");
		tertiaryButton.addActionListener((e) ->  {});
		tertiaryButton.setIcon(IconLoader.loadIcon(strings[41], strings[15], 16));
		tertiaryButton.setMaximumSize(new Dimension(40, 40));
		tertiaryButton.setMargin(new Insets(0, 0, 0, 0));

		headerPanel.add(tertiaryButton, strings[9]);
		dateLabel.setText(dateString);
		// With a null background, Swing paints the header using its parent's background colour.
		headerPanel.setBackground(null);
		headerPanel.add(dateLabel, strings[20]);


		
		subtitleLabel = new JLabel(strings[14]);
		headerPanel.add(subtitleLabel, strings[16]);
		
		
		JPanel BodyPanel = new JPanel();
		
		JToggleButton collapseButton = new JToggleButton();
		collapseButton.setIcon(IconLoader.loadIcon(iconDir, strings[30], 16));
		collapseButton.setMaximumSize(new Dimension(40, 30));
		collapseButton.setToolTipText(Messages.format(strings[22], new Object[0]));
		// Body visibility follows the toggle's selected state, and the border follows it too. Only
		// in HOVER mode does it ask the console to revalidate this entry, because a hover card's
		// size changes when the body appears.
		collapseButton.addActionListener((e) -> {

			BodyPanel.setVisible(collapseButton.isSelected());
			
			if(collapseButton.isSelected())
			{
				setBorder(pressedBorder);
			}
			else
			{
				setBorder(notPressedBorder);
			}
			
			if(mode == EntryDisplayMode.HOVER)
			{
				App.getInstance().getConsole().revalidateEntry(this);
			}
		});
		headerPanel.add(collapseButton, strings[36]);
		
	
		add(BodyPanel, strings[18]);
		BodyPanel.setLayout(
				new MigLayout(strings[0]
						, strings[8]
						, strings[29]));
		JPanel buttonPanel = new JPanel();
		BodyPanel.add(buttonPanel, strings[23]);
		buttonPanel.setLayout(
				new MigLayout(strings[0]
						, strings[35]
						, strings[39]));
		statusLabel = new JLabel(strings[5]);
		buttonPanel.add(statusLabel, strings[38]);
								
		secondaryButton = new JButton();
		secondaryButton.setIcon(IconLoader.loadIcon(iconDir, strings[37], 16));
		
		primaryButton = new JButton();
		primaryButton.setIcon(IconLoader.loadIcon(iconDir, strings[19], 16));
		
		buttonPanel.add(primaryButton, strings[42]);
		
		
		
		buttonPanel.add(secondaryButton, strings[1]);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		BodyPanel.add(scrollPane, strings[34]);
		
		bodyArea = new JTextArea();
		bodyArea.setWrapStyleWord(true);
		bodyArea.setLineWrap(true);
		bodyArea.setText(strings[21]);
		bodyArea.setEditable(false);
		bodyArea.setToolTipText(strings[26]);
		scrollPane.setViewportView(bodyArea);
		
		
		// This JButton is not a toggle, so it is normally unselected and the body starts hidden
		// until the collapse toggle is pressed.
		BodyPanel.setVisible(expandButton.isSelected());
	}
	
	@Override
	public void setTitle(String title)
	{
		// The title is cut to a limit of 24 by StringUtil.truncate before display. refreshView
		// then asks the handler to refresh, so the handler must already be set.
		String modifiedTitle = StringUtil.truncate(title, 24);

		titleLabel.setText(modifiedTitle);
		refreshView();
	}
	
	@Override
	public String getTitle()
	{
		return titleLabel.getText();
	}
	
	public void setStatus(String statusText)
	{
		// Every status is shown after a fixed prefix from the string table, so passing an empty
		// text still shows the prefix.
		statusLabel.setText(strings[17] + statusText);
	}
	
	public void setSubtitle(String subtitleText)
	{
		subtitleLabel.setText(subtitleText);
	}
	
	public void setBody(String bodyText)
	{
		bodyArea.setText(bodyText);
	}
	
	public void addPrimaryListener(ActionListener listener)
	{
		primaryButton.addActionListener(listener);
	}
	
	public void setPrimaryTooltip(String tooltip)
	{
		primaryButton.setToolTipText(tooltip);
	}
	
	public Component getPrimaryButton()
	{
		return primaryButton;
	}
	
	public void addSecondaryListener(ActionListener listener)
	{
		secondaryButton.addActionListener(listener);
	}
	
	public void setSecondaryTooltip(String tooltip)
	{
		secondaryButton.setToolTipText(tooltip);
	}
	
	public Component getSecondaryButton()
	{
		return secondaryButton;
	}
	
	public void addTertiaryListener(ActionListener listener)
	{
		tertiaryButton.addActionListener(listener);
	}
	
	public void setTertiaryTooltip(String tooltip)
	{
		tertiaryButton.setToolTipText(tooltip);
	}
	
	public Component getTertiaryButton()
	{
		return tertiaryButton;
	}
	@Override
	public void setMessage(String titleText) {
		applyTitle(titleText);
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public EntryKind getKind() {
		return kind;
	}

	@Override
	public Component setMode(EntryDisplayMode mode) {
		this.mode = mode;
		switch(this.mode)
		{
		case LIST:
			getExpandButton().setText("");
			this.getExpandButton().setIcon(IconLoader.loadIcon(strings[27], strings[10], 16));
			break;
		case HOVER:
			getExpandButton().setText("");
			getExpandButton().setIcon(null);
			break;
        default:
        	break;
		}
		setAlignmentX(Component.LEFT_ALIGNMENT);
		getPreferredSize();
		setOpaque(false);
		return this;
	}

	@Override
	public void refreshView() {
		// Nothing is cached here; each call goes straight to the handler.
		handler.refresh();
	}

	@Override
	@Nullable
	public GroupedTextStore getDetail() {
		// Always null, so callers must handle a missing detail store.
		return null;
	}
	@Override
	public AbstractButton getExpandButton()
	{
		return expandButton;
	}

	@Override
	public List<String> getItems() {
		return items;
	}

	@Override
	public void addItem(String hashkey) {
		items.add(hashkey);
	}

	@Override
	public void addItems(String[] hashkeys) {
		// Appends in array order, keeping any duplicates. A null array throws
		// NullPointerException.
		for (String subject : hashkeys) {
			items.add(subject);
		}
	}

	@Override
	public void removeItems(String[] subjects) {
		// Each subject removes at most one matching entry, and subjects not in the list are
		// ignored.
		for (String subject : subjects) {
			items.remove(subject);
		}
	}

	@Override
	public void removeItem(String subject) {
		items.remove(subject);
	}

	@Override
	public void handleUpdate(String subject, String thumbnail) {
	}
	@Override
	public void notifyRemoved() {
		// The handler receives this panel itself and detaches it.
		handler.remove(this);
	}

	private static String[] decodeStrings()
	{
		// The table has 44 slots. The first call fills from slot 0 and returns the next free slot,
		// where the second call continues.
		String[] decoded = new String[44];
		int count = unpackStrings("", 5, 62, decoded, 0);
		unpackStrings("", 22, 26, decoded, count);
		return decoded;
	}

	/**
	 * Splits a packed segment into length-prefixed chunks (the first chunk's length is given)
	 * and unmasks each chunk's characters.
	 */
	private static int unpackStrings(String packed, int firstLength, int mask, String[] out, int count)
	{
		// After each chunk, the character at the current position gives the next chunk's length
		// and is then skipped. The loop ends once the position reaches the end of the packed text.
		int position = 0;
		int length = firstLength;
		while (true)
		{
			char[] chars = packed.substring(position, position + length).toCharArray();
			int i = 0;
			do
			{
				// Each character is XORed with mask ^ maskAt(i % 7), so the key repeats every
				// seven characters. For example, with mask 62 at i = 1, 62 ^ 124 gives 66. XOR
				// undoes itself, so applying the same key again restores the input.
				chars[i] = (char) (chars[i] ^ (mask ^ maskAt(i % 7)));
				i++;
			}
			while (i < chars.length);
			// Interning means equal table entries share one String instance.
			out[count++] = new String(chars).intern();
			position += length;
			if (position >= packed.length())
			{
				return count;
			}
			length = packed.charAt(position);
			position++;
		}
	}

	private static int maskAt(int slot)
	{
		// The caller passes i % 7, so only slots 0 to 6 occur, and slot 6 takes the default of 73.
		switch (slot)
		{
		case 0:
			return 23;
		case 1:
			return 124;
		case 2:
			return 97;
		case 3:
			return 85;
		case 4:
			return 126;
		case 5:
			return 122;
		default:
			return 73;
		}
	}
}
