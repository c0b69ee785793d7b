package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * Extends {@code PreviewPanel} to draw map objects and to handle user clicks on them.
 *
 * @see PreviewPanel
 * @see MapObject
 */
final class MapInteractionPanel extends PreviewPanel
{
	final MapModel model;


	MapInteractionPanel(MapModel model, BufferedImage img, final String title, String infoText)
	{
		super(img, title, infoText);
		
		this.model = model;
	}


	/**
	 * Paints the image plus all map objects
	 */
	@Override
	public void update(Graphics g)
	{
		super.update(g);

		Point currentCursorLoc = getMousePosition();
		
		model.transform = getImageTransform();
		
		for (MapObject mo : model.objects)
		{
			// Polygon objects get the cursor position in image coordinates
			if (mo instanceof PolygonObject)
			{
				if (currentCursorLoc != null)
				{
					Point2D.Double source = new Point2D.Double(
							currentCursorLoc.getX(), 
							currentCursorLoc.getY());	
					Point2D target = new Point2D.Double();
					try
					{
						target = model.transform.inverseTransform(source, null);
					}
					catch (NoninvertibleTransformException ex)
					{
						Log.logger.error(ex);
					}
					
					((PolygonObject) mo).updateCursor(target);
				}
			}
			
			
			boolean highlight = false;
			if ((model.selected == mo) && (mo.isSelectable()))
				highlight = true;
			mo.paint(g, model.transform, highlight);
		}
	}
	
	
	@Override
	public void mouseMoved(MouseEvent e)
	{
		super.mouseMoved(e);
		
		if (model.selected != null)
			model.selected.reset();

		revalidate();
		repaint();
	}
	
	
	
	/**
	 * Processes a mouseclick onto the panel
	 * 
	 * @param e The user's mouse event
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
		super.mouseClicked(e);
		
		AffineTransform img2scrm = model.view.getImageTransform();
		
		if (model.selected == null) // nothing selected yet
		{
			activateNextTarget();
		}
		else if (!model.targetActivated)
		{
			model.apply(model.selected.getResult());
			model.selected.reset();
			
			if (model.selected instanceof PolygonObject)
			{
				Point2D bildPos = new Point2D.Double(e.getX(), e.getY());
				try
				{
					bildPos = img2scrm.inverseTransform(bildPos, null);
				}
				catch (NoninvertibleTransformException ex)
				{
					Log.logger.error(ex);
				}
				
				((PolygonObject) model.selected).addPoint(bildPos);
			}
		}
		else if (!activateNextTarget())
		{
			model.finish();
		}
		
		model.refresh();
	}
	
	
	/**
	 * Sets the next planned map object as active.
	 * 
	 * @return True if a new object was activated, false otherwise
	 */
	private boolean activateNextTarget()
	{
		for (MapObject sg : model.objects)
		{
			if (sg.isSelectable() && sg.isPlanned())
			{
				model.selected = sg;
				model.targetActivated = true;
				sg.activate();
				return true;
			}
		}
		
		return false;
	}
}
