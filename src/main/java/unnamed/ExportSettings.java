package unnamed;

import java.nio.file.Path;

/**
 * How a shape's part of the scene is written out: on its own or not, its folders and name, the frame it is cut in
 * (also scaled to the document), and the quality, decimation, smoothing and padding of the mesh, with which of
 * normals, colours, texture coordinates and material are written, compressed or not, in what precision.
 */
public class ExportSettings {

    public boolean standalone;
    public Path workDir;
    public String baseName;
    public Path outputDir;
    public boolean writeNormals;
    public boolean writeColors;
    public boolean writeUv;
    public boolean writeMaterial;
    public boolean compress;
    public int precision;
    private SolidBuilder frame;
    private SolidBuilder scaledFrame;
    private int quality;
    private double decimation;
    private int smoothing;
    private double padding;

    public void setFrame(SolidBuilder frame) {
        this.frame = new SolidBuilder(frame);
    }

    /** The frame in the document's placement (its transform applied to the frame's origin). */
    public void setScaledFrame(SolidBuilder frame, Document3 document) {
        scaledFrame = new SolidBuilder(frame);
        if (document != null) {
            geometry.Point32 origin = frame.centerPoint();
            document.getTransform(false).transform(origin);
            scaledFrame.setPosition(origin);
        }
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setDecimation(double decimation) {
        this.decimation = decimation;
    }

    public void setSmoothing(int smoothing) {
        this.smoothing = smoothing;
    }

    public void setPadding(double padding) {
        this.padding = padding;
    }
}
