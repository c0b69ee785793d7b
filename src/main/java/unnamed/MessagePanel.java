/*
 * A Swing notification entry with a raised bevel border around an etched inner panel. The entry
 * shows a bold title, a primary button exposed as the expand button, a wrapping message area and
 * an action button with normal and selected icons. Title text, message text, icon paths, the font
 * name and every MigLayout constraint come from a string table built once when the class loads.
 * The mutators setMessage and setTitle end in refreshView, which repaints the text area and asks
 * the controller to refresh. The controller also supplies the primary button's listener and
 * removes the entry on notifyRemoved.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Panel showing a message entry with a title, a text and action buttons.
 */
public class MessagePanel extends JPanel implements NotificationEntry
{
	private static final long serialVersionUID = -6785104035489165107L;

	/**
	 * Shared owner of this entry: it gives the primary button's listener, is refreshed on every
	 * view change and performs the removal in notifyRemoved.
	 */
	private ConsoleOutput controller;
    
    /**
     * Always the same object as this; setMode returns it.
     */
    private MessagePanel selfPanel;
    
    // index of this entry, -1 if not set
    private int selectedIndex = -1;
    
    private JPanel innerPanel;
    
    // title label 
    private JLabel titleLabel;
    
    // the main text
    private JTextArea messageArea;
    
    /**
     * Returned by getExpandButton; setMode clears its text and may swap its icon.
     */
    private JButton primaryButton;
    
    // button to perform a function
    private JButton actionButton;
    
    // list of items
    private List<String> items = new ArrayList<String>();
    
    // type of the message
    private static final NotificationKind messageType = NotificationKind.MESSAGEWITHACTION;

    /**
     * The controller must be non-null, because its listenerFor is called here and it is kept for
     * later refresh and removal calls.
     */
    public MessagePanel(ConsoleOutput controller)
    {
    	this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
    	this.controller = controller;
    	selfPanel = this;
    	
    	// The item list starts with two entries before any addItem call.
    	items.add(FIRST_ITEM);
    	items.add(SECOND_ITEM);

		setLayout(new MigLayout("", columnT, rowT));
   		innerPanel = new JPanel();
   		innerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
    	innerPanel.setOpaque(false);
    	this.add(innerPanel, INNER_PANEL_CELL);
    	innerPanel.setLayout(new MigLayout(labelT, labelA, ROWTABLE));

    	titleLabel = new JLabel(TITLE_TEXT);
        titleLabel.setFont(new Font(FONT, Font.BOLD, 11));
        innerPanel.add(titleLabel, scapeT);
        primaryButton = new JButton("");
        this.add(primaryButton, activeT);
        primaryButton.addActionListener(controller.listenerFor(this));
        messageArea = new JTextArea();
    	
        // The panel has not been laid out yet, so its height is still 0 and the minimum becomes
        // 150 wide by 0 high.
        messageArea.setMinimumSize(new Dimension(150, (int) selfPanel.getSize().getHeight()));

        messageArea.setWrapStyleWord(true);
        messageArea.setLineWrap(true);
        messageArea.setText(MESSAGE_TEXT);
        messageArea.setOpaque(false);
        this.add(messageArea, LAYOUTSTR);

        actionButton = new JButton("");

        actionButton.addActionListener(e -> {});
        actionButton.setIcon(new ImageIcon(MessagePanel.class.getResource(ACTION_ICON)));
        actionButton.setSelectedIcon(new ImageIcon(MessagePanel.class.getResource(ACTION_SELECTED_ICON)));
        this.add(actionButton, COLUMNSTR);
        if (Registry.current() == null)
        {
        	Longrunnning.stop("");
        }
	}

    /**
     * sets the index of this entry
     */
	@Override
	public void setIndex(int index) 
	{
		selectedIndex = index;
	}
	

	@Override
	public int getIndex() 
	{
		// Any negative index reads back as -1, for example setIndex(-5) then getIndex() gives -1.
		return (selectedIndex < 0) ? -1: selectedIndex;
	}

	/**
	 * returns the type of the message panel
	 */
	@Override
	public NotificationKind getKind() 
	{
		// The kind is a static constant, so it is the same for every instance.
		return messageType;
	}
	
	/**
	 *  sets the mainmessage 
	 */
	@Override
	public void setMessage(String message) 
	{
		messageArea.setText(message);
		refreshView();
	}


	/**
	 * set the title for the entry, shortened and in upper case
	 * @param title
	 */
	@Override
	public void setTitle(String title) 
	{
		// The title is cut to at most CONCATLENGTH (25) characters before upper-casing, so a title
		// such as "Route" is shown and later returned as "ROUTE".
		String fString = StringUtil.truncate(title, CONCATLENGTH);
		titleLabel.setText(fString.toUpperCase());
		refreshView();
	}

	/**
	 * returns the title of the message
	 * @return the text of the title label
	 */
	@Override
	public String getTitle() 
	{
		// Returns the shortened, upper-cased label text, not the string passed to setTitle.
		return titleLabel.getText();
	}

	
	/**
	 * Each call adds a separate wrapper to the action button, so adding the same listener twice
	 * makes it run twice per click.
	 */
	public void addActionHandler(ActionListener listener) 
	{
		// pass this panel on as the event source
		ActionListener actionListener = e -> 
		{
			// The source is changed on the event object itself, so the listener sees this panel
			// instead of the button.
			e.setSource(this);
				
			listener.actionPerformed(e);
		};
		actionButton.addActionListener(actionListener);
	}

	@Override
	public void handleUpdate(String time, String distance) {		// nothing
		
	}

	@Override
	public JPanel setMode(EntryDisplayMode mode) 
	{
		// The working state is read once, before the mode decides which branch runs.
		String previousWorking = Longrunnning.working();
		
		switch (mode) 
		{
		// HOVER always clears the expand button. When the working value is null, nothing more
		// changes.
		case HOVER:
	    	this.getExpandButton().setText("");
	    	this.getExpandButton().setIcon(null);
	    	if (previousWorking != null)
	    	{ 
	    		// Leaving the switch here sends HOVER on to the code after it, so the list icon is
	    		// set.
	    		break;
	    	}
			getPreferredSize();
			return selfPanel;
		// LIST always goes on to get the list icon below.
		case LIST:
			break;
		// Any other mode leaves the buttons unchanged.
		default:
			getPreferredSize();
			return selfPanel;
		}
	    this.getExpandButton().setText("");
	    // Reached only by LIST, or by HOVER while the working value is non-null.
	    this.getExpandButton().setIcon(IconLoader.load(LIST_ICON, LIST_ICON_VARIANT, 16));
		getPreferredSize();
		return selfPanel;
	}
	
	/**
	 * Refreshes the text area and the panel.
	 */
	@Override
	public void refreshView()
	{
		// The text area is revalidated and repainted first, then the controller refreshes, and
		// last the whole panel is repainted.
		messageArea.revalidate();
		messageArea.repaint();
		controller.refresh();
		repaint();
	}


	@Override
	public AbstractButton getExpandButton() 
	{
		return primaryButton;
	}

	public AbstractButton getActionButton()
	{
		return actionButton;
	}


	public void setActionTooltip(String tooltip) 
	{
		actionButton.setToolTipText(tooltip);
	}

	public void setActionText(String text) 
	{
		actionButton.setText(text);
	}
	
	
	public void setActionContent(String text, Icon imageIcon) 
	{
		actionButton.setText(text);
		actionButton.setIcon(imageIcon);
	}
	
	
	@Override
	public List<String> getItems() 
	{
		// Returns the live list, so changes the caller makes show up in this entry.
		return items;
	}

	/**
	 * adds an item
	 * 
	 * @param e 
	 */
	@Override
	public void addItem(String e) 
	{
		// Duplicates are kept, so the same string can appear more than once.
		items.add(e);	
	}

	/**
	 * adds items
	 */
	@Override
	public void addItems(String[] es)
	{
		for (String e : es) {
			items.add(e);
		}
	}

	/**
	 * removes an item
	 */
	@Override
	public void removeItem(String e) 
	{
		// List.remove(Object) drops only the first equal entry. A missing item is ignored.
		items.remove(e);	
	}
	
	/**
	 * removes added items
	 */
	@Override
	public void removeItems(String[] es)
	{
		for (String e : es) {
			items.remove(e);
		}
	}

	@Override
	public void doLayout()
	{
		super.doLayout();
		
		// The size computed by the layout is stored as an explicit preferred size, so later
		// getPreferredSize calls return this stored value.
		this.setPreferredSize(this.getPreferredSize());
	}

	@Override
	public void notifyRemoved() 
	{
		// Removal is left to the controller, which receives this entry.
		controller.remove(this);
	}

	/**
	 * @return null
	 */
	@Override
	public @Nullable GroupedTextStore getDetail()
	{
		return null;
	}
	
	/**
	 * Filled once by the static block below. The string constants declared after that block read
	 * from it.
	 */
	private static final String[] TEXTTABLE;
	
	// decodes the text table
	static
	{
		// Nineteen slots, filled in order by count.
		String[] tmpTable = new String[19];
		int count = 0;
		
		String init = "";
		int initLength = init.length();
		char splitChar = 14;
		int i = -1;
		
		basic01:
		for (;;)
		{
			int key = 91;
			i++;
			String aString = init.substring(i, i + splitChar);
			int mode = -1;
			
			for (;;)
			{
				char[] chars = aString.toCharArray();
				int j = 0;
				do
				{
					int mask;
					switch (j % 7)
					{
						case 0:
							mask = 22;
							break;
						case 1:
							mask = 68;
							break;
						case 2:
							mask = 118;
							break;
						case 3:
							mask = 52;
							break;
						case 4:
							mask = 121;
							break;
						case 5:
							mask = 76;
							break;
						default:
							mask = 117;
							break;
					}
					// Each character is XORed with the current key combined with one of seven
					// masks, chosen by its position modulo 7.
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				}
				while (j < chars.length);
				
				// put every decoded text in tmpTable
				tmpTable[count++] = new String(chars).intern();
				
				if (mode == 0)
				{
					if ((i += splitChar) >= initLength)
					{
						break basic01;
					}
					splitChar = init.charAt(i);
				}
				else
				{
					if ((i += splitChar) < initLength)
					{
						splitChar = init.charAt(i);
						continue basic01;
					}
					init = "";
					initLength = init.length();
					splitChar = 12;
					i = -1;
				}
				
				key = 7;
				i++;
				aString = init.substring(i, i + splitChar);
				mode = 0;
			}
		}
		
		TEXTTABLE = tmpTable;
	}
	
	/**
	 * These fields are declared after the static block, so the table already exists when they are
	 * read.
	 */
	private static final String TITLE_TEXT = TEXTTABLE[2],
					ACTION_ICON = TEXTTABLE[4],
					ACTION_SELECTED_ICON = TEXTTABLE[16],
					LIST_ICON = TEXTTABLE[10],
					LIST_ICON_VARIANT = TEXTTABLE[17],
					MESSAGE_TEXT = TEXTTABLE[11],
					FIRST_ITEM = TEXTTABLE[12],
					SECOND_ITEM = TEXTTABLE[8],
					FONT = TEXTTABLE[3];
	
	/**
	 * Longest title kept by setTitle.
	 */
	private static final int CONCATLENGTH = 25;
	
	//layout Strings
	private static final String columnT = TEXTTABLE[15],
								rowT = TEXTTABLE[13],
								INNER_PANEL_CELL = TEXTTABLE[0],
								labelT = TEXTTABLE[6],
								labelA = TEXTTABLE[5],
								scapeT = TEXTTABLE[1],
								activeT = TEXTTABLE[9],
								LAYOUTSTR = TEXTTABLE[7],
								ROWTABLE = TEXTTABLE[14],
								COLUMNSTR = TEXTTABLE[18];
					
}
