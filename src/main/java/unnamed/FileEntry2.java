/*
 * Keeps a file path together with its file name and, for files that exist on disk, the absolute
 * path of the parent folder written with forward slashes, while subclasses supply the drawing. A
 * static int array is shared by every subclass through its getter and setter.
 */
package unnamed;

import geometry.Point32;
import geometry.PointF;
import geometry.RotationVector;
import geometry.Vector33;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.File;

public abstract class FileEntry2
{
	private String path;
	private String parentPath;
	private String fileName;
	private static int[] markers;

	static {
		if (getMarkers() != null)
			setMarkers(new int[3]);
	}
	
	public String getPath() {
		return path;
	}

	public String getParentPath() {
		return parentPath;
	}

	public String getFileName()
	{
		return fileName;
	}
	
	/**
	 * The name comes from the raw path. The parent path stays null if the path does not exist when
	 * the object is built.
	 */
	public FileEntry2(String path)
	{
		this.path = path;

		File file = new File(this.path);
		this.fileName = file.getName();
		
		if (file != null && file.exists()) {
			this.parentPath = file.getAbsoluteFile().getParentFile().getAbsolutePath();
			this.parentPath = this.parentPath.replace("\\","/");
		}
	}
	
	public abstract void draw(Graphics2D graphics, Vector33 vector, PointF point, RotationVector rotation, float x, float y, AffineTransform transform, Point32 point32);

	public static void setMarkers(int[] markers) {
		FileEntry2.markers = markers;
	}

	public static int[] getMarkers() {
		return markers;
	}
}
