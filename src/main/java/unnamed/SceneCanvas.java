/*
 * A Canvas3D that holds an optional Handle and maps scene points to pixel positions with a
 * perspective projection from the center eye onto the image plate. A static string array, replaced
 * through its setter, is shared by all canvases.
 */
package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.geom.Point2D;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Point3d;

import geometry.Point32;

public class SceneCanvas extends Canvas3D implements RenderView {
  private static  String[] sharedStrings;

  static{
    if(getSharedStrings()!=null) {
      setSharedStrings(new String[1]);
    }

  }

  public SceneCanvas(GraphicsConfiguration graphicsConfiguration) {
    super(graphicsConfiguration);
  }

  public SceneCanvas(GraphicsConfiguration graphicsConfiguration, boolean offScreen) {
    super(graphicsConfiguration, offScreen);
  }

  public static void setSharedStrings(String[] shared){
    sharedStrings = shared;
  }

  public static String[] getSharedStrings() {
    return sharedStrings;
  }

  private Handle handle;

  /** The handle placed on the canvas, or null. */
  public Handle getHandle() {
    return handle;
  }

  public void setHandle(Handle handle) {
    this.handle = handle;
  }

  /** Takes the handle off the canvas. */
  public void reset() {
    handle = null;
  }

  /** Where {@code point} of the scene shows on this canvas (pixels): seen from the eye through the image plate. */
  @Override
  public Point2D project(Point32 point) {
    Transform3D toPlate = new Transform3D();
    getVworldToImagePlate(toPlate);
    Point3d onPlate = new Point3d(point);
    toPlate.transform(onPlate);
    Point3d eye = new Point3d();
    getCenterEyeInImagePlate(eye);
    // A point level with or behind the eye in plate z cannot be projected, so null is returned.
    if (onPlate.z >= eye.z) {
      return null;
    }
    // Scales the eye-to-point ray so that it lands on plate z = 0; e.g. eye z 0.4 and point z −0.4
    // give along 0.5, so x and y fall halfway between the eye and the point.
    double along = eye.z / (eye.z - onPlate.z);
    onPlate.set(eye.x + (onPlate.x - eye.x) * along, eye.y + (onPlate.y - eye.y) * along, 0);
    Point2d pixel = new Point2d();
    getPixelLocationFromImagePlate(onPlate, pixel);
    return new Point2D.Double(pixel.x, pixel.y);
  }
}
