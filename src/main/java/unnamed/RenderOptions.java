/*
 * Mutable render settings: size, zoom, pixel offsets and margins.
 */
package unnamed;

import geometry.Vector33;

public class RenderOptions {
	public int width = 10, height = 10;
	public double zoom = 1.0;
	public int offsetX = 0, offsetY = 0;
	public Vector33 margins = new Vector33();
}
