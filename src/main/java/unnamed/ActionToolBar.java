package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Implementation of a toolbar button with a drop-down menu associated with it that
 * allows selection as well as allowing the user to use the selected button 
 * in the toolbar. 
 * 
 * This class consists of an item button which shows the actual 
 * icon of the {@link ButtonFactory} and a small arrow button to the 
 * right of that button which shows the alternate options.
 * Each item gets an {@link Action} that selects it and, if enabled,
 * fires the item's own action.
 */
public class ActionToolBar extends JPanel 
		implements ActionListener {
    protected JButton itemButton;
    protected JButton arrowButton;
    protected List<ButtonFactory> items;
    protected List<Action> actions;
    protected MenuRequest popup;
    protected boolean fireOnClick;
    public static int buttonWidth;

    public JButton getItemButton()
    {
    	return itemButton;
    }
    
    public JButton getArrowButton()
    {
    	return arrowButton;
    }
    
    /**
     * Instantiates a new action tool bar that fires the item's action
     * when an item is chosen.
     * @param items the items offered in the menu
     */
    public ActionToolBar(List<ButtonFactory> items) 
    {
        this(items, true);
    }
    
    /**
	 * @param items the items offered in the menu
	 * @param fireActionOnClick whether choosing an item fires its action
	 */
    public ActionToolBar(List<ButtonFactory> items, boolean fireActionOnClick) 
    {
        this(items, fireActionOnClick, new Dimension(51, 35));
    }

	/**
	 * @param items the items offered in the menu
	 * @param maxSize the maximum size of the whole component
	 */
    public ActionToolBar(List<ButtonFactory> items, Dimension maxSize) 
    {
        this(items, true, maxSize);
    }
    
    /**
	 * @param items the items offered in the menu
	 * @param fireActionOnClick whether choosing an item fires its action
	 * @param maxSize the maximum size of the whole component
	 */
    public ActionToolBar(List<ButtonFactory> items, boolean fireActionOnClick, Dimension maxSize) 
    {
    	this.fireOnClick = fireActionOnClick;
        this.items = items;
        setMaximumSize(maxSize);
        init();
    }

    protected void init() 
    {
    	buildActions(this.items);
    	buildPopup(this.items);
    	setLayout(new ItemBuilder(	
				 strings[5], strings[7], strings[6])
				 .build());
        
        updateItemButton(items.get(0));
        // This is the arrow button that is always shown and
        // the user should click this button to show the menu
        arrowButton = new BasicArrowButton(SwingConstants.SOUTH);        
        arrowButton.addActionListener(this);
        // the arrow button has a fixed width and the full height
        Dimension buttonDim = new Dimension(buttonWidth, getMaximumSize().height);
        arrowButton.setMaximumSize(buttonDim);
        add(arrowButton, 1);
        
        // center vertically
        setAlignmentY(0.5f);        
    }
    
    
    @Override
    public void setEnabled(boolean enabled)
    {
    	super.setEnabled(enabled);
    	arrowButton.setEnabled(enabled);
    	itemButton.setEnabled(enabled);
    }
    
    public void setArrowEnabled(boolean enabled)
    {
    	arrowButton.setEnabled(enabled);
    }
    
    /**
     * Builds the popup menu that's brought up when the user clicks
     * on the arrow button
     * @param items the items offered in the menu
     */
    public void buildPopup(List<ButtonFactory> items)
    {
    	List menuList = new ArrayList<>();
    	// unless the flag is set, the first entry is added before the bounds check
    	boolean skipCheck = !FlagChecker.isChecked();
    	for (int i = 0; skipCheck || i < items.size(); i++)
    	{
    		skipCheck = false;
    		menuList.add(items.get(i).createMenuItem(actions.get(i)));
    	}
    	this.popup = new MenuRequest(this, Lists.copyOf(menuList), new Point());
    }
    
    /** 
     * Builds actions that update the item button and also 
     * fire off the action for the item request
     * @param items the items offered in the menu
     */
    public void buildActions(List<ButtonFactory> items)
    {
        boolean skipCheck = !FlagChecker.isChecked();
        this.items = items;
        this.actions = new ArrayList<Action>();
        Iterator<ButtonFactory> iterator = this.items.iterator();
        // unless the flag is set, the first entry is read before hasNext is checked
        while (skipCheck || iterator.hasNext())
        {
            skipCheck = false;
            ButtonFactory item = iterator.next();
            Action action = 
            	ButtonFactory.createAction(() -> {
	            	updateItemButton(item);
	            	if (fireOnClick)
	            		item.getAction()
	                	.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_LAST, null));
	            });                    
            actions.add(action);
        }
    }
    
    /* Updates the item button with the specified item. */
    private void updateItemButton(ButtonFactory item)
    {
    	boolean guard1 = FlagChecker.isForced();
        if (itemButton != null)
        	remove(itemButton);
        if (item == null)
        {
        	Log.logger.error(strings[4]);
        	itemButton = new JButton();
        	if (guard1)
        	{
	            itemButton = (JButton) item.createComponent();
	        	itemButton.setText("");
        	}
        }
        else
        {
            itemButton = (JButton) item.createComponent();
            itemButton.setText("");
        }
        
        // add the button and set it up for proper interfacing 
        add(itemButton, 0);
        Dimension widthWithoutArrow = getMaximumSize();
        widthWithoutArrow.width -= buttonWidth; // leave space for the arrow
        itemButton.setMaximumSize(widthWithoutArrow);
        itemButton.setMinimumSize(widthWithoutArrow);
    	itemButton.setEnabled(true);
        invalidate();
        updateUI();
    }
    
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		SwingUtilities.invokeLater(
		() -> 
        {
            // show the popup menu below the item button
        	popup.belowComponent(ActionToolBar.this
        					.getItemButton())
        		 .popUp();
        });
	}
	
	public Point getPopupLocation()
	{
		Point p = getLocationOnScreen();
		return new Point(p.x, p.y + getHeight());
	}
	
    /** Shows a demo of the toolbar*/
    public static void showDemo()
    {        
        JFrame jFrame = new JFrame(strings[1]);
        jFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        jFrame.getContentPane().setLayout(new BorderLayout());        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JToolBar toolBar = new JToolBar(strings[14]);
                
        List<ButtonFactory> items = new ArrayList<ButtonFactory>();
        Messages messages = new Messages(strings[10]);
        items.add(
        		new ButtonFactory(
        				messages, 
        				Messages.DEFAULT, 
        				strings[12], 32, ItemState.ENABLED, true, JButton.class));
        items.add(
        		new ButtonFactory(
        				messages, 
        				Messages.DEFAULT, 
        				strings[12], 32, ItemState.ENABLED, true, JButton.class));
        ActionToolBar actionToolBar = new ActionToolBar(items, true, new Dimension(32 + ActionToolBar.buttonWidth, 32));

        // this is part of the toolbar
        toolBar.add(new JButton(strings[0]));
        toolBar.add(actionToolBar);
        ItemBuilder layoutBuilder = 
	        new ItemBuilder(
	                strings[9], 
	                "", 
	                strings[3]);
        layoutBuilder.setOption(true);
        toolBar.setLayout(layoutBuilder.build());
        
        // add some components to the panel
        panel.add(new JLabel(strings[8]), 
        		strings[13]);        
        jFrame.getContentPane().add(toolBar, strings[11]);
        jFrame.getContentPane().add(panel, strings[2]);
        
        jFrame.setSize(200, 100);
        jFrame.show();
    }
    
	public static void main(String[] args) {
		showDemo();
	}
	
	private static final String[] strings;
    static {
    	String[] ss = new String[15];
    	int i = 0;
    	// first block: each chunk is preceded by its length
    	String data = "";
    	int dataLength = data.length();
    	int chunkLength = '\u000b';
    	int position = -1;
    	while (true) {
    		position++;
    		ss[i++] = decrypt(data.substring(position, position + chunkLength), 33);
    		position += chunkLength;
    		if (position >= dataLength)
    			break;
    		chunkLength = data.charAt(position);
    	}
    	// second block, decoded with another key
    	data = "";
    	dataLength = data.length();
    	chunkLength = '\u0006';
    	position = -1;
    	while (true) {
    		position++;
    		ss[i++] = decrypt(data.substring(position, position + chunkLength), 114);
    		position += chunkLength;
    		if (position >= dataLength)
    			break;
    		chunkLength = data.charAt(position);
    	}
    	strings = ss;
    	buttonWidth = 16;
    }

    private static String decrypt(String chunk, int key) {
    	char[] chars = chunk.toCharArray();
    	int index = 0;
    	do {
    		int mask;
    		switch (index % 7) {
    		case 0:
    			mask = 117;
    			break;
    		case 1:
    			mask = 69;
    			break;
    		case 2:
    			mask = 94;
    			break;
    		case 3:
    			mask = 77;
    			break;
    		case 4:
    			mask = 27;
    			break;
    		case 5:
    			mask = 39;
    			break;
    		default:
    			mask = 38;
    			break;
    		}
    		chars[index] = (char) (chars[index] ^ (key ^ mask));
    		index++;
    	} while (index < chars.length);
    	return new String(chars).intern();
    }
}
