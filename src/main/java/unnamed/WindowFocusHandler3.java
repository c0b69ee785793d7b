/*
 * On focus gain, refreshes the owner's content view when content exists, then always calls
 * owner.update; losing focus does nothing.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler3 implements WindowFocusListener
{ 
	final MainFrame2 owner;

	WindowFocusHandler3(MainFrame2 owner) 
	{
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent event)
	{
		if (owner.content != null)
		{
			owner.content.getView().refresh();
		}
		owner.update();
	}

	@Override
	public void windowLostFocus(WindowEvent event)
	{ 
	}
}
