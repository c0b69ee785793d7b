/*
 * A Swing toolbar panel whose outer MigLayout holds an inner button panel with three toggle
 * buttons. The three buttons share one label. A static block fills a 14-entry string table that
 * supplies the layout constraints, that label and three public text constants. Any exception while
 * the constructor builds the components is logged instead of thrown. observableChanged forwards to
 * refresh, whose body is empty.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class ToolbarPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	
	private JPanel buttonPanel;
	
	private JToggleButton firstToggle;

	private JToggleButton secondToggle;

	private JToggleButton thirdToggle;
	
	private static final String[] TEXTTABLE;

	/**
	 * Public texts, assigned from the table at the end of the static block.
	 */
	public static final String firstText;
	public static final String secondText;
	public static final String thirdText;
	
	/**
	 * Label shared by all three toggle buttons.
	 */
	private static String buttonLabel;
	
	// decodes the text table
	static
	{
		// Fourteen slots, filled in order by count.
		String[] tmpTable = new String[14];
		int count = 0;
		
		String init = "";
		int initLength = init.length();
		char splitChar = 13;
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
							mask = 104;
							break;
						case 1:
							mask = 76;
							break;
						case 2:
							mask = 49;
							break;
						case 3:
							mask = 76;
							break;
						case 4:
							mask = 53;
							break;
						case 5:
							mask = 114;
							break;
						default:
							mask = 89;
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
					splitChar = 10;
					i = -1;
				}
				
				key = 102;
				i++;
				aString = init.substring(i, i + splitChar);
				mode = 0;
			}
		}
		
		TEXTTABLE = tmpTable;
		// Assigned only after the whole table is built, so these fields never read an empty slot.
		secondText = TEXTTABLE[1];
		firstText = TEXTTABLE[11];
		thirdText = TEXTTABLE[4];
		buttonLabel = TEXTTABLE[12];
	}
	
	
	public ToolbarPanel(SceneContext context, Container container)
	{
		setBorder(null);
		
		// If a step throws, the error is logged and later fields stay null, so the toggle buttons
		// may be missing.
		try
		{
			buttonPanel = new JPanel();
			setLayout(new MigLayout(TEXTTABLE[8], TEXTTABLE[6], TEXTTABLE[7]));
			// Fixed preferred size of 99 by 168 pixels.
			setPreferredSize(new Dimension(99, 168));
		
			buttonPanel.setLayout(new MigLayout(TEXTTABLE[10], TEXTTABLE[13], TEXTTABLE[2]));
			add(buttonPanel, TEXTTABLE[0]);
		
			firstToggle = new JToggleButton(buttonLabel);
			buttonPanel.add(firstToggle, TEXTTABLE[9]);
			secondToggle = new JToggleButton(buttonLabel);
			buttonPanel.add(secondToggle, TEXTTABLE[5]);
			thirdToggle = new JToggleButton(buttonLabel);
			buttonPanel.add(thirdToggle, TEXTTABLE[3]);
		}
		catch (Exception e)
		{
			Log.logger.error(e);
		}
		
	}
	
	
	/**
	 * Any notification, whatever its source or argument, just calls refresh.
	 */
	public void observableChanged(Observable o, Object arg)
	{
		refresh();
	}
	
	/**
	 * The body is empty, so a refresh changes nothing on screen.
	 */
	public void refresh()
	{
	}
}
