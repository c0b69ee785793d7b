package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.utils.behaviors.vp.OrbitBehavior;

import input.MouseAction;

/**
 * How the 3D view moves with the mouse, as the 3D view's mouse settings ({@link View3dSettings}) say: it turns
 * about the scene with the button bound to rotating, pans with the one bound to panning, zooms with the wheel, each
 * at the speed and in the direction set; a button bound to neither moves nothing. Speeds of 5, the settings' default,
 * move as Java3D's orbit does; at any speed a wheel notch in takes the eye part of its way to the centre, not all.
 */
public class ViewNavigation extends OrbitBehavior {

    private static final double DEFAULT_SPEED = 5.0;

    public ViewNavigation(Canvas3D canvas) {
        super(canvas, OrbitBehavior.PROPORTIONAL_ZOOM);
    }

    @Override
    protected void processMouseEvent(MouseEvent event) {
        if (event.isConsumed()) {
            return;
        }
        int rotation = View3dSettings.getRotationSpeed();
        setRotFactors(Math.abs(rotation) / DEFAULT_SPEED, Math.abs(rotation) / DEFAULT_SPEED);
        setReverseRotate(rotation < 0);
        setZoomFactor(2 * View3dSettings.getZoomSpeed() / (View3dSettings.getZoomSpeed() + DEFAULT_SPEED));
        setReverseZoom(View3dSettings.isZoomInverted());
        setTransFactors(View3dSettings.getLinearSpeed(), View3dSettings.getLinearSpeed());
        MouseEvent taken = event.getID() == MouseEvent.MOUSE_DRAGGED ? bound(event) : event;
        if (taken != null) {
            super.processMouseEvent(taken);
        }
    }

    /**
     * A drag with the button bound to rotating or panning, as the orbit takes a rotating or panning drag; null for a
     * button bound to neither, which moves nothing.
     */
    private static MouseEvent bound(MouseEvent event) {
        int modifiers = event.getModifiersEx();
        int button = (modifiers & InputEvent.BUTTON1_DOWN_MASK) != 0 ? 1
                : (modifiers & InputEvent.BUTTON3_DOWN_MASK) != 0 ? 3
                : (modifiers & InputEvent.BUTTON2_DOWN_MASK) != 0 ? 2 : 0;
        Integer taken = null;
        for (MouseAction action : View3dSettings.getMouseActions()) {
            if (action.getButton() == button && action.getOption() == SettingOption.MOUSE_ROTATE_IN_3D) {
                taken = InputEvent.BUTTON1_DOWN_MASK;
            } else if (action.getButton() == button && action.getOption() == SettingOption.MOUSE_PAN_IN_3D) {
                taken = InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK;
            }
        }
        return taken == null ? null : new MouseEvent(event.getComponent(), event.getID(), event.getWhen(), taken,
                event.getX(), event.getY(), event.getClickCount(), event.isPopupTrigger(), MouseEvent.NOBUTTON);
    }
}
