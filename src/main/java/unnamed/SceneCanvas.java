package unnamed;

import java.awt.GraphicsConfiguration;

import org.jogamp.java3d.Canvas3D;

public class SceneCanvas extends Canvas3D {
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
}
