/*
 * A Java 3D branch that draws one point cloud through a single Shape3D whose ShaderAppearance
 * carries every shader parameter, written through the static shaderHelper either by name or via
 * ShaderProperty handles declared in the no-argument constructor. The data constructors delegate
 * to that constructor, then install geometry with setPointData, so shader handles exist before any
 * value is pushed. Point size and antialiasing live in one static PointAttributes shared by all
 * instances, and SceneContext changes reach it through applyTo. updateSelection sends a mouse
 * position to the shader only when it lies above the stored highest point or when selection is
 * cleared.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import geometry.Color3;
import geometry.Point3;
import geometry.Point4;
import org.apache.poi.util.NotImplemented;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;

/**
 * Represents a 3D node containing a cloud of points to be rendered in a 3D scene.
 */
public class PointCloudNode extends BranchGroup {
	/**
	 * Filled by the first static block, which precedes every static field that reads from it, so
	 * the key constants and the shaderHelper name are ready when their initializers run.
	 */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[38];
		int next = unpack(strings, 0, "", '\u0018', 56);
		unpack(strings, next, "", '\r', 3);
		STRINGS = strings;
	}

	/**
	 * Splits a block of length-prefixed entries (the first length is given separately),
	 * decodes each entry into {@code out} starting at {@code index} and returns the next free index.
	 */
	private static int unpack(String[] out, int index, String packed, int firstLength, int key) {
		// Layout: the first entry's length comes as an argument, and each later entry is preceded
		// by one char whose numeric code is that entry's length; e.g. firstLength 3 takes chars
		// 0–2, the char at 3 gives the next length, and that entry starts at 4.
		int length = firstLength;
		int pos = 0;
		while (true) {
			out[index++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * XORs each char with key ^ mask, where the mask cycles through seven values by position, so
	 * applying it twice with the same key restores the input; results are interned.
	 */
	private static String decode(String value, int key) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

  private ShaderAppearance appearance = createAppearance();

	private int pointCount=0;

	public int getPointCount(){
		return pointCount;
	}

  private FlatIndex pointData = null;
  private Shape3D shape;
  private ScheduledFuture<?> pendingTask;
  private boolean enabled;



  private ShaderProperty sizeProperty;
	private Point4 highestPoint;

  /**
   * The flag is sent to the shader as a float, 1f or 0f, not as a boolean.
   */
  public void setEnabled(boolean e){
    this.enabled = e;
    shaderHelper.set(appearance,STRINGS[7],enabled?1f:0f);
  }

  public boolean isEnabled(){return enabled;}

  public FlatIndex getPointData(){ return pointData; }

  @Override
  public void detach(){
    super.detach();
    if(pendingTask != null){
      // cancel(false) lets a task that has already started run to completion and only stops one
      // that has not yet started.
      pendingTask.cancel(false);
    }
  }
  private  static ShaderAppearance createAppearance(){
    ShaderAppearance appearance = shaderHelper.create((Canvas3D)null);
    appearance.setPointAttributes(sharedPointAttributes);
    return appearance;
  }
  public PointCloudNode(){
    // ALLOW_DETACH is what allows detach() to be called once the branch is live.
    setPickable(false);
    setCapability(ALLOW_DETACH);
    Registry[] registries = NodePool.getPool();
    setUserData(STRINGS[31]);

    sizeProperty = shaderHelper.declare(appearance,STRINGS[18], Float.class);
	  positionProperty =  shaderHelper.declare(appearance,STRINGS[21], Color3.class);
		scaleProperty =  shaderHelper.declare(appearance,STRINGS[30], Float.class);
		opacityProperty =  shaderHelper.declare(appearance,STRINGS[27], Float.class);
		brightnessProperty = shaderHelper.declare(appearance,STRINGS[6], Float.class);
		thresholdProperty = shaderHelper.declare(appearance,STRINGS[26], Float.class);
		sampleCountProperty =   shaderHelper.declare(appearance,STRINGS[5], Integer.class);
	  radiusProperty = shaderHelper.declare(appearance, STRINGS[23], Float.class);
		shaderHelper.set(appearance,STRINGS[35],1f);
		shaderHelper.set(appearance,STRINGS[20],1f);
    shaderHelper.set(appearance,STRINGS[17],1f);

    shape = new Shape3D();
    shape.setCapability(13);
    shape.setCapability(15);
    shape.setAppearance(appearance);

    addChild(shape);



    // Installs a four-slot pool only when no registry is current, so an existing pool is kept.
    if(Registry.current()==null) NodePool.setPool(new Registry[4]);
  }

	public boolean updateSelection(Point3 mouseCoords) {
  	// True only for a non-null mouse position that is above highestPoint by Y, or any non-null
  	// position when no highest point is stored; e.g. highest Y 2 and mouse Y 3 sends the position
  	// with flag 1 and returns true, while mouse Y 1 sends nothing and returns false.
  	boolean signChange = isAbove(mouseCoords,highestPoint);
		if(mouseCoords==null || signChange) {
			// Clearing sends a default Point4 and flag 0f; the w component of a real position is
			// always 0.
			Point4 val = mouseCoords == null ? new Point4() : new Point4(mouseCoords.x, mouseCoords.y, mouseCoords.z, 0);
			boolean clear = mouseCoords == null;
			shaderHelper.set(appearance, STRINGS[11], clear?0f:1f);
			shaderHelper.set(appearance, STRINGS[37], val);
		}
		return signChange;
	}

	private static boolean isAbove(Point3 mouseCoords, Point4 highestPoint1) {
		return mouseCoords!=null&&(highestPoint1==null||mouseCoords.getY() > highestPoint1.getY());
	}

  public PointCloudNode(PointArrayData data, boolean enabled) {
    this();
	  setEnabled(enabled);

    // An index is created even for null data; indices are copied only when data is given.
    pointData = new FlatIndex();

    if(data!=null){
      pointData.setIndices(data.indices);
    }

    setPointData(data);

    setSelectable(false);
  }

  public void setPointData(PointArrayData data) {

	  // Null data resets pointCount to 0 but leaves the current geometry and tag untouched.
	  String tag = data!=null?data.getName():null;
		pointCount = data!=null?data.count:0;

    shape.setAppearance(appearance);

    Geometry geometry = data!=null?data.geometry:null;
    if(geometry!=null){
      // Geometry is replaced only when it is a different object, and the tag is written only
      // together with geometry.
      if(shape.getGeometry()!=geometry){
        shape.setGeometry(geometry);
      }
      shape.setUserData(tag);
    }

  }


	public PointCloudNode(List<Gaussian> gaussians, Account acc){
		this();

		pointData = new FlatIndex();

    if(gaussians!=null&&!gaussians.isEmpty()){
	    pointData.addAll(gaussians);
    	buildFrom(gaussians,acc);
    }

	}

	private void buildFrom(List<Gaussian> gaussians, Account acc) {
    if(CollectionUtils.isEmpty(gaussians)) return;
		// Built from the Gaussian stream and its size with an empty float array; invalid data is
		// dropped and the node keeps no geometry.
		PointArrayData data = new PointArrayData(gaussians.stream(),gaussians.size(),new float[0],false,false,10);
		if(data.isValid()){
			setPointData(data);
		}

	}



	public void setShapeAppearance(Appearance appearance) {
		if(shape!=null) shape.setAppearance(appearance);
	}


	public static void applyTo(SceneContext context) {
		// Keeps the current antialiasing setting and takes only the point size from the context.
		boolean pointAntialiasing = sharedPointAttributes.getPointAntialiasingEnable();
		setPointSettings(context.getPointSize(),pointAntialiasing);
	}

	/**
	 * Writes the static shared attributes, so every node using them changes at once.
	 */
	public static void setPointSettings(float pointSize, boolean pointAntialiasing){
    setPointSize(pointSize);
    setPointAntialiasing(pointAntialiasing);
  }

  public static void setPointSize(float pointSize){
	  sharedPointAttributes.setPointSize(pointSize);
  }

	public static void setPointAntialiasing(boolean pointAntialiasing){
	 sharedPointAttributes.setPointAntialiasingEnable(pointAntialiasing);
  }

	public void configure(float pointSize, boolean antialiasing, double radius, Point3 point, ViewInfo view) {
	}

	private static final float DEFAULT_POINT_SIZE = 1;
	private static final boolean DEFAULT_ANTIALIAS = false;

	public static boolean isPointAntialiasing() {
		return sharedPointAttributes.getPointAntialiasingEnable();
	}

  public static PointAttributes getPointAttributes(){
    return sharedPointAttributes;
  }

  public void setPointValues(Color3 val,float opacity,float scale,float bright, float thresh, int kVal){
		positionProperty.set(val);
		opacityProperty.set(opacity);
		scaleProperty.set(scale);
		brightnessProperty.set(bright);
		thresholdProperty.set(thresh);
	  sampleCountProperty.set(kVal);
  }

		/**
		 * 1/π at float precision.
		 */
		final static protected double INV_PI = 0.31830987334251404;


	public void setRadius(double val) {
  	radiusProperty.set((float)val);
  }


	private static final String INTERNAL_KEY = STRINGS[28];
	private static final String INTERNAL_ALT_KEY = STRINGS[10];
	public static final String DEFAULT_KEY = STRINGS[0];
	@NotImplemented
	@Deprecated
	public static final String LEGACY_KEY = STRINGS[16];
	@NotImplemented
	@Deprecated
	public static final String LEGACY_ALT_KEY = STRINGS[3];
	public static final String DEFAULT_A = STRINGS[8];
	public static final String DEFAULT_B = STRINGS[24];
	public static final String DEFAULT_MODE = STRINGS[1];

	public void setSize(float size){
		// A handle is declared here only if none exists; the constructor normally declares one
		// already.
		if(sizeProperty==null) sizeProperty = shaderHelper.declare(appearance, STRINGS[22], Float.class);
		sizeProperty.set(size);
	}

	public void applyStyle(boolean isPoint,StyleSource source){
		Registry[] registries = NodePool.getPool();
		// With isPoint false, only the reset flag and the default style values below are written.
		if (isPoint){
			shaderHelper.set(appearance, STRINGS[14], 1f);
			shaderHelper.set(appearance, STRINGS[25], source.getFirst());
			shaderHelper.set(appearance, STRINGS[34], source.getSecond());
			shaderHelper.set(appearance, STRINGS[29], ShaderAttributes.convert(source.getMode()));
			shaderHelper.set(appearance, STRINGS[4], source.getIndex());
			// the defaults below are applied as well unless the pool is unset
			if (registries == null) return;
		}
			shaderHelper.set(appearance, STRINGS[36], 0f);

			shaderHelper.set(appearance, STRINGS[2], StyleSource.DEFAULT_A);
			shaderHelper.set(appearance, STRINGS[19], StyleSource.DEFAULT_B);
			shaderHelper.set(appearance, STRINGS[9], ShaderAttributes.DEFAULT_MODE);
			shaderHelper.set(appearance, STRINGS[32], 0);
	}


	private ShaderProperty positionProperty;
	private ShaderProperty scaleProperty;
	private ShaderProperty opacityProperty;
	private ShaderProperty brightnessProperty;
	private ShaderProperty thresholdProperty;
	private ShaderProperty radiusProperty;
	private ShaderProperty sampleCountProperty;

	static protected final PointAttributes basePointAttributes = new PointAttributes(DEFAULT_POINT_SIZE, DEFAULT_ANTIALIAS);
	static protected final PointAttributes secondaryPointAttributes = new PointAttributes(DEFAULT_POINT_SIZE, DEFAULT_ANTIALIAS);
	static protected final PointAttributes tertiaryPointAttributes = new PointAttributes(DEFAULT_POINT_SIZE, DEFAULT_ANTIALIAS);
	static protected final PointAttributes sharedPointAttributes = new PointAttributes(DEFAULT_POINT_SIZE, DEFAULT_ANTIALIAS);

	static {
		// These capabilities permit size and antialiasing writes after the attributes are live.
		sharedPointAttributes.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
		sharedPointAttributes.setCapability(PointAttributes.ALLOW_ANTIALIASING_WRITE);
		SceneContext.register((Consumer<SceneContext>) PointCloudNode::applyTo,new ConsumerKey(STRINGS[13]));

	}

	private static ShaderAttributes shaderHelper = ShaderAttributes.of(STRINGS[33]);

	public void reset() {
		shaderHelper.reset(appearance);
	}

	public void setVisible(boolean b) {
		shaderHelper.set(appearance, STRINGS[15], b?1f:0f);
	}


	public void setSelectable(boolean b) {
		// Unlike the enable and visibility flags, this one is passed as a boolean, not converted
		// to 1f or 0f.
		shaderHelper.set(appearance, STRINGS[12], b);
	}
}
