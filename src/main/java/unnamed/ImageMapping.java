package unnamed;

/** How an image is mapped onto a panel: scale and shift, tiling or stretching, layer, mode and lighting. */
public class ImageMapping {

    public boolean tiled;
    public boolean stretched = true;
    public int layer;
    public RenderMode renderMode = RenderMode.STANDARD;
    public boolean opaque;
    public boolean castShadow;
    public double ambient;
    public double diffuse;
    public double specular;
    public double rotation;
    private double scaleX = 1.0;
    private double scaleY = 1.0;
    private double shiftX;
    private double shiftY;

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public void setShiftX(double shiftX) {
        this.shiftX = shiftX;
    }

    public void setShiftY(double shiftY) {
        this.shiftY = shiftY;
    }
}
