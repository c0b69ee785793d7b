package unnamed;

import java.awt.Graphics2D;

/** Paints over a 3D view, for the devices it is active for. */
public interface OverlayPainter {

    /** Paints on {@code view}; returns whether it painted. */
    boolean paintOverlay(Graphics2D g, RenderView view, DeviceInfo device);

    boolean isActiveFor(DeviceInfo device);
}
