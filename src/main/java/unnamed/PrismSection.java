/*
 * Models a prism-like section. A rectangular outline of width by height, with a fixed margin,
 * becomes an eight-point corner polygon on the base solid's plane and, once a cut plane exists, a
 * matching polygon on the cut solid. bind derives the base outline, base polygon and base surface
 * mesh from baseSolid. setCutPlane, fitToSelection, fitToImage, applyTransform and a successful
 * pickAt each replace savedVertices and then run rebuildGeometry, which rebuilds the cut solid,
 * top polygon, top and clip surfaces and heightScale. Hit, bounds, path and shape queries use the
 * top data first and fall back to the base data while the top is unset. Labels, property names and
 * info keys are read by fixed index from keyTable, which the static initializer fills once.
 */
package unnamed;

import geometry.Point32;
import geometry.Transform;
import geometry.Angles;
import geometry.Tuple3;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

import annotations.NonNull;
import annotations.Exported;
import style.Mode;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.apache.logging.log4j.Logger;
import org.jogamp.java3d.BranchGroup;

public class PrismSection extends Shape
{
	/**
	 * Turns the largest local extent of savedVertices into heightScale in rebuildGeometry; for
	 * extents 2, 1 and 0.5 it gives 0.15 * 2 = 0.3.
	 */
	private static final float HEIGHT_FACTOR = 0.15f;
	/**
	 * Margin passed to every buildOutline, buildCornerList and buildMesh call in this class.
	 */
	private static final double MARGIN = 0.04;

	public static final int TYPE_ID = 3505;
	/**
	 * Outline of baseSolid built by bind. drawOverlay pairs its entries with savedVertices by
	 * index, and fitToSelection only proceeds when it holds exactly four points.
	 */
	private List<Vector33> selectionPoints = null;
	/**
	 * Eight-point corner polygon on baseSolid, set by bind; used by the top-first queries whenever
	 * topPoints is unset.
	 */
	private List<Vector33> basePoints = null;
	private SurfaceMesh baseSurface;
	protected List<Integer> baseIndices = null;
	/**
	 * Cleared at the start of every rebuildGeometry and filled again only when savedVertices holds
	 * more than three points.
	 */
	private List<Vector33> topPoints = null;
	private SurfaceMesh topSurface;
	protected List<Integer> topIndices = null;
	/**
	 * Name read from properties in bind; getLabel returns it when labelText is empty.
	 */
	private String customLabel = null;
	/**
	 * Surface over the expanded corner polygon on solid; fitToImage refuses to run while it is
	 * null and uses it to filter candidate points.
	 */
	private SurfaceMesh clipSurface;

	public PrismSection()
	{
		super();
	}

	public PrismSection(Workspace group, Document3 doc)
	{
		super(group, doc);
	}

	/**
	 * Runs the superclass binding first, then leaves all base data as it was when properties or
	 * baseSolid is null. The label is only assigned when the current one is empty, while
	 * customLabel is always overwritten. basePoints must exist before baseSurface is built, and
	 * the surface supplies baseIndices.
	 */
	@Override
	public void bind(GroupedTextStore selectedIndex)
	{
		super.bind(selectedIndex);
		if(properties == null || baseSolid == null)
			return;
		String name = (String) properties.get(keyTable[7]);
		if (getLabel() == null || getLabel().isEmpty())
			assignLabel(name, false);
		customLabel = name;
		selectionPoints = ShapeUtils.buildOutline(baseSolid, width, height, MARGIN);
		basePoints = buildCornerList(baseSolid, width, height, MARGIN, offset, false);
		baseSurface = new SurfaceMeshImpl(basePoints, false);
		baseIndices = baseSurface.indices(true);
	}

	@Override
	public String getKind()
	{
		return getTypeName();
	}

	/**
	 * Picks topPoints whenever it is non-null, even if empty, and only otherwise basePoints. It
	 * returns null for a polygon with fewer than three points, so no degenerate loop reaches the
	 * builder.
	 */
	public CollectionItem createShape()
	{
		List<Vector33> array = (topPoints != null) ? topPoints : basePoints;
		if (CollectionUtils.isEmpty(array) || array.size() < 3)
			return null;
		ShapeBuilder builder = new ShapeBuilder(null);
		builder.loops = Arrays.asList(new Loop(array));
		return builder.build(true, null, null, true, false);
	}

	/**
	 * Builds the eight-point polygon in outline-local coordinates and maps each point through lb
	 * when given. Starting from the four corners cornerA to cornerD return, the expanded variant
	 * raises the first two by 0.2 * height, lifts the last two by bevel and pushes each sideways
	 * by bevel, where bevel = 0.3 * centerOffset. With centerOffset 1, bevel is 0.3 and extend is
	 * 1 - 0.6 = 0.4 when expanded, or 1 otherwise. The points va1, va2 and va3 shift corners by
	 * extend along u or v. vb1 and vb2 come from VectorMath.intersect pairing va1 and va2 along v
	 * with va3 along u. The result is null when the first intersection fails.
	 */
	private static List<Vector33> buildCornerList(SolidBuilder lb, double width, double height,
													 double bevelDepth, double centerOffset, boolean expanded)
	{
		Vector32 u = VectorMath.basisU(), v = VectorMath.basisV();
		List<Vector33> outline = ShapeUtils.buildOutline(null, width, height, bevelDepth);
		Vector33 topLeft = ShapeUtils.cornerA(outline);
		Vector33 topRight = ShapeUtils.cornerB(outline);
		Vector33 bottomRight = ShapeUtils.cornerC(outline);
		Vector33 bottomLeft = ShapeUtils.cornerD(outline);

		double bevel = 0.3 * centerOffset;
		if (expanded)
		{
			topLeft.y += 0.2 * height;
			topRight.y += 0.2 * height;
			bottomLeft.y += bevel;
			bottomRight.y += bevel;
			topLeft.x -= bevel;
			topRight.x += bevel;
			bottomLeft.x -= bevel;
			bottomRight.x += bevel;
		}
		double extend = expanded ? (centerOffset - 2 * bevel) : centerOffset;
		Vector33 va1 = VectorMath.offset(topLeft, u, -extend);
		Vector33 va2 = VectorMath.offset(topRight, u, extend);
		Vector33 va3 = VectorMath.offset(bottomLeft, v, extend);

		Point32 vb0 = (VectorMath.intersect(va1, v, va3, u, false));
		if (vb0 == null)
			return null;
		Vector33 vb1 = new Vector33(vb0);
		Point32 vb01 = (VectorMath.intersect(va2, v, va3, u, false));
		Vector33 vb2 = new Vector33(vb01);

		// Order matters to the surface meshes and loops built from it: topLeft, va1, vb1, vb2,
		// va2, topRight, bottomRight, bottomLeft.
		List<Vector33> pts = new ArrayList<Vector33>();
		pts.add(lb != null ? lb.transform(topLeft) : topLeft);
		pts.add(lb != null ? lb.transform(va1) : va1);
		pts.add(lb != null ? lb.transform(vb1) : vb1);
		pts.add(lb != null ? lb.transform(vb2) : vb2);
		pts.add(lb != null ? lb.transform(va2) : va2);
		pts.add(lb != null ? lb.transform(topRight) : topRight);
		pts.add(lb != null ? lb.transform(bottomRight) : bottomRight);
		pts.add(lb != null ? lb.transform(bottomLeft) : bottomLeft);

		return pts;
	}

	/**
	 * Writes the common snapshot with index -1. When a cut solid exists, it also stores the
	 * distances from baseSolid of two points taken from solid.toLocal: one at width along the
	 * first axis and one at height + MARGIN along the second. For width 2 and height 1 these are
	 * (2, 0, 0) and (0, 1.04, 0) before conversion.
	 */
	@Override
	public PropertyMap createSnapshot()
	{
		PropertyMap props = new PropertyMap();
		writeSnapshot(props, -1, getIdentifier(), baseSolid, width, height, solid, getDocument());
		if (solid != null)
		{
			double depth = 1 != 0 ? (height + MARGIN) : height;
			Vector3 dims = solid.toLocal(width, 0.0, 0.0);
			Vector3 src2 = solid.toLocal(0.0, depth, 0.0);
			double distW = baseSolid.distanceAt(dims.x, dims.y, dims.z);
			double distH = baseSolid.distanceAt(src2.x, src2.y, src2.z);

			props.put(ParsedName.buildKey(keyTable[47], -1, -1, false, false, false, false, false),
					  distW);
			props.put(ParsedName.buildKey(keyTable[36], -1, -1, false, false, false, false, false),
					  distH);
		}
		return props;
	}

	/**
	 * Does nothing when there is no base solid or no plane. The plane is copied, so the caller's
	 * builder is never flipped. The copy is turned to face the same side as baseSolid before the
	 * new outline uses the width and height arguments, which shadow the fields. rebuildGeometry
	 * must run before workingVertices is taken from sourceVertices and updateOutline refreshes the
	 * outline.
	 */
	@Override
	public void setCutPlane(SolidBuilder newPlane, double width, double height)
	{
		if (baseSolid == null || newPlane == null)
			return;
		SolidBuilder normalizedPlane = new SolidBuilder(newPlane);
		if (VectorMath.dot((Tuple3) baseSolid.normal(), (Tuple3) normalizedPlane.normal()) < 0)
			normalizedPlane.flip();
		savedVertices = ShapeUtils.buildOutline(normalizedPlane, width, height, MARGIN);
		rebuildGeometry();
		workingVertices = sourceVertices;
		closed = true;
		updateOutline(true);
	}

	@Override
	public List<Vector33> getBaseVertices()
	{
		return basePoints;
	}

	@Override
	public List<Vector33> getTopVertices()
	{
		return topPoints;
	}

	/**
	 * Editable exactly when the shape is not locked; cfg and layer are not consulted.
	 */
	@Override
	public boolean isEditable(Settings2 cfg, Layer layer)
	{
		return isLocked() ? false : true;
	}

	/**
	 * Casts a pick ray from the drag start (startX, startY) to the event position. The cut plane
	 * comes from the view context when it is active, otherwise it is the current solid. Without
	 * settings or a view, it returns false before any handling. Mode 2 always passes false as the
	 * last flag; other modes pass the active item's enabled state, or false when nothing is
	 * active. Only a handled pick marks the shape modified, commits and rebuilds.
	 */
	@Override
	public boolean pickAt(Settings2 propList, Layer layer, PointerEvent e,
								 int startX, int startY, Point32 clickPoint, boolean shift, ClickInfo viewport)
	{
		boolean done = false;
		ViewContext context = new ViewContext(layer);
		int mode = context.mode;
		SolidBuilder cutPlane = context.isActive() ? context.planeFor(this) : solid;
		PickRay dollyPoint = new PickRay(layer, new Angles(startX, startY),
														new Angles(e.x, e.y), getDocument());
		Point32 rayOrigin = dollyPoint.getNear();
		Point32 rayDirection = dollyPoint.getFar();
		if ((propList != null ? propList.getView() : null) == null)
			return done;
		switch (mode)
		{
			case 2:
				done = handleSelection(propList, cutPlane, rayOrigin, rayDirection, false);
				break;
			default:
				done = handleSelection(propList, cutPlane, rayOrigin, rayDirection,
									   		 	 	propList.getActive() != null ? propList.getActive().enabled
											  		  : false);
				break;
		}
		if (done)
		{
			setModified(true);
			commit();
			rebuildGeometry();
		}
		return done;
	}

	/**
	 * Clears every top-side field first, so a rebuild that stops early leaves them null rather
	 * than stale. It needs at least four saved vertices. When baseSolid is missing, bind is called
	 * to derive it, because the cut solid's normal is compared against the base normal and flipped
	 * to face the same side.
	 */
	@Override
	public void rebuildGeometry()
	{
		super.rebuildGeometry();
		solid = null;
		topPoints = null;
		topSurface = null;
		topIndices = null;
		clipSurface = null;
		if (savedVertices == null || savedVertices.size() <= 3)
			return;

		double xmin = Double.POSITIVE_INFINITY;
		double ymin = Double.POSITIVE_INFINITY;
		double zmin = Double.POSITIVE_INFINITY;
		double xmax = Double.NEGATIVE_INFINITY;
		double ymax = Double.NEGATIVE_INFINITY;
		double zmax = Double.NEGATIVE_INFINITY;
		solid = ShapeUtils.buildMesh(savedVertices, MARGIN);
		if (baseSolid == null)
			bind((GroupedTextStore) null);
		if (VectorMath.dot((Tuple3) baseSolid.normal(), (Tuple3) solid.normal()) < 0)
			solid.flip();
		// Collects the bounding box of the saved vertices in the cut solid's local frame. The
		// infinite starting values are replaced by the first vertex.
		for (Vector33 v : savedVertices)
		{
			Vector33 pt = solid.toLocal(v);
			if (pt.x < xmin)
				xmin = pt.x;
			if (pt.y < ymin)
				ymin = pt.y;
			if (pt.z < zmin)
				zmin = pt.z;
			if (pt.x > xmax)
				xmax = pt.x;
			if (pt.y > ymax)
				ymax = pt.y;
			if (pt.z > zmax)
				zmax = pt.z;
		}
		// The plain polygon feeds the top surface and its indices. The expanded polygon feeds
		// clipSurface only.
		topPoints = buildCornerList(solid, width, height, MARGIN, offset, false);
		topSurface = new SurfaceMeshImpl(topPoints, false);
		topIndices = topSurface.indices(true);
		List<Vector33> fp = buildCornerList(solid, width, height, MARGIN, offset, true);
		clipSurface = new SurfaceMeshImpl(fp, false);
		heightScale = HEIGHT_FACTOR * (float) Math.max(xmax - xmin, Math.max(ymax - ymin, zmax - zmin));
		refreshDerived();
	}

	/**
	 * Renders the top and base polygons against baseSolid using the current fill mode, texture
	 * state, sample count and colour, then draws the base on top of that branch.
	 */
	@Override
	public void addToScene(BranchGroup group, Layer layer, RenderContext cfg)
	{
		int texMapping = getSampleCount(true);
		boolean foreign = hasOutline();
		boolean alternate = hasTexture();
		ShapeUtils.renderBranch(group, getTopVertices(), getBaseVertices(), baseSolid, layer, AppSettings.SHOW_FILLED,
										false, false, true, getFillMode(), "", true, foreign, alternate,
										texMapping, getColor(), -1);
		drawBase(group, layer);
	}

	/**
	 * Projects savedVertices to screen points and draws the base first. Without projected points
	 * or a base solid, only the handles are drawn. While the view context is active, every vertex
	 * is drawn, at size 12 with the low-alpha composite for the highlighted one and at size 6 with
	 * the mid-alpha composite otherwise. The mode then adds edges or guides. Outside an active
	 * context, vertices and edges appear only when the shape is selectable and more than one item
	 * is selected.
	 */
	@Override
	public void drawOverlay(Layer layer, Graphics2D imageGC)
	{
		AppContext2 context = AppContext2.getInstance();
		Color strokeColor = Layer.colorFor(SelectionState.SELECTED_VERTEX, "", getColor(), null, layer);
		Settings2 propList = Settings2.getInstance();
		List<Point32> outline = drawVertices(savedVertices);
		drawBase(layer, imageGC);
		if (CollectionUtils.isEmpty(outline) || baseSolid == null)
		{
			drawHandles(layer, imageGC);
			return;
		}
		ViewContext context2 = new ViewContext(layer);
		int mode = context2.mode;
		if (context2.isActive())
		{
			for (int i = 0; i < outline.size(); i++)
			{
				int vp = (i == getHighlightIndex()) ? 12 : 6;
				Composite cmp = (i != getHighlightIndex()) ? RenderStyles.midAlphaComposite
						  									   : RenderStyles.lowAlphaComposite;
				OverlayDrawing.drawVertex(outline.get(i), vp, layer, imageGC, getColor(),
												 strokeColor, true, true, cmp);
			}
			switch (mode)
			{
				case 1:
					if (!propList.readOnly)
					{
						for (int i = 0; i < outline.size(); i++)
						{
							// Draws the segment from each point to the next. The wrap-around
							// segment from the last point is drawn only for exactly four points:
							// four points give four segments, three give two.
							if (i < outline.size() - 1 || outline.size() == 4)
								OverlayDrawing.drawSegment(outline.get(i), outline.get((i + 1) % savedVertices.size()),
															 0.01, Color.white, layer, imageGC);
						}
						if (getActiveIndex() != -1)
							OverlayDrawing.drawMarker(vertexAt(getActiveIndex()), null, context.getFormat(), colorFor(SelectionState.SELECTED), layer,
											imageGC);
						// Cyan guides run from each saved vertex, dropped to z = 0 in the base
						// frame, to the selection point with the same index. A further guide links
						// the midpoints of points 0 and 2 of both lists.
						if (baseSolid != null && selectionPoints != null && AppSettings.SHOW_FILLED)
						{
							for (int i = 0; i < savedVertices.size() && i < selectionPoints.size(); i++)
							{
								Vector33 src = savedVertices.get(i);
								Vector33 dst = selectionPoints.get(i);
								Vector33 loc1 = baseSolid.toLocal(src);
								Vector33 loc2 = baseSolid.toLocal(loc1.x, loc1.y, 0f);
								drawEdge(new Vector33(loc2), dst, baseSolid, layer, imageGC, Color.cyan);
							}
							if (selectionPoints != null && closed && savedVertices.size() > 2)
							{
								Vector33 delta = VectorMath.midpoint(savedVertices.get(0), savedVertices.get(2));
								Vector33 delta2 = VectorMath.midpoint(selectionPoints.get(0), selectionPoints.get(2));
								Point32 loc = baseSolid.toLocal(new Point32(delta));
								Point32 dpt = baseSolid.toWorld(loc.x, loc.y, 0.0);
								drawEdge(new Vector33(dpt), delta2, baseSolid, layer, imageGC, Color.cyan);
							}
						}
					}
					break;
				case 2:
					if (!propList.readOnly && baseSolid != null && AppSettings.SHOW_FILLED)
					{
						// Draws the four vertical edges of the box spanned by the cut and base
						// solids. Each one runs from minz to maxz at one (x, y) corner, in the
						// base frame.
						FlatIndex fp = FlatIndex.of(solid, baseSolid, width, height);
						if (FlatIndex.isValid(fp))
						{
							double minx = fp.getMin().x;
							double miny = fp.getMin().y;
							double minz = fp.getMin().z;
							double maxx = fp.getMax().x;
							double maxy = fp.getMax().y;
							double maxz = fp.getMax().z;
							Point32 src1 = baseSolid.toWorld(minx, miny, minz);
							Point32 dst1 = baseSolid.toWorld(minx, miny, maxz);
							drawEdge(new Vector33(src1), new Vector33(dst1), baseSolid, layer, imageGC, Color.cyan);
							src1 = baseSolid.toWorld(minx, maxy, minz);
							dst1 = baseSolid.toWorld(minx, maxy, maxz);
							drawEdge(new Vector33(src1), new Vector33(dst1), baseSolid, layer, imageGC, Color.cyan);
							src1 = baseSolid.toWorld(maxx, maxy, minz);
							dst1 = baseSolid.toWorld(maxx, maxy, maxz);
							drawEdge(new Vector33(src1), new Vector33(dst1), baseSolid, layer, imageGC, Color.cyan);
							src1 = baseSolid.toWorld(maxx, miny, minz);
							dst1 = baseSolid.toWorld(maxx, miny, maxz);
							drawEdge(new Vector33(src1), new Vector33(dst1), baseSolid, layer, imageGC, Color.cyan);
						}
					}
					break;
				default:
					break;
			}
			drawHandles(layer, imageGC);
			return;
		}
		// Same vertex and edge drawing as the active branch, but edges and the active-vertex
		// marker are skipped when the settings are read-only.
		if (isSelectable() && getSelectedCount() > 1)
		{
			for (int i = 0; i < outline.size(); i++)
			{
				int vp = (i == getHighlightIndex()) ? 12 : 6;
				Composite cmp = (i != getHighlightIndex()) ? RenderStyles.midAlphaComposite
						  									   : RenderStyles.lowAlphaComposite;
				OverlayDrawing.drawVertex(outline.get(i), vp, layer, imageGC, getColor(),
												 strokeColor, true, true, cmp);
				if (!propList.readOnly && (i < outline.size() - 1 || outline.size() == 4))
					OverlayDrawing.drawSegment(outline.get(i), outline.get((i + 1) % savedVertices.size()),
												 0.01, Color.white, layer, imageGC);
			}
			if (!propList.readOnly && getActiveIndex() != -1)
				OverlayDrawing.drawMarker(vertexAt(getActiveIndex()), null, context.getFormat(), colorFor(SelectionState.SELECTED), layer,
								imageGC);
		}
		drawHandles(layer, imageGC);
	}

	@Override
	public List<String> getInfoLines()
	{
		return super.getInfoLines();
	}

	/**
	 * After the superclass reads the lines, bind must precede rebuildGeometry, because the rebuild
	 * compares against baseSolid's normal. Derived values are reset last.
	 */
	@Override
	public void loadLines(List<String> labels, Album font)
	{
		super.loadLines(labels, font);
		bind((GroupedTextStore) null);
		rebuildGeometry();
		resetDerived();
	}

	@Override
	public int getTypeId()
	{
		return TYPE_ID;
	}

	/**
	 * Measures against the top surface when present, else the base surface. It returns positive
	 * infinity when neither exists, so the shape never wins a nearest-shape comparison.
	 */
	@Override
	public double distanceTo(double x, double y, double z)
	{
		SurfaceMesh surf = topSurface != null ? topSurface : baseSurface;
		return surf != null ? surf.distanceTo(x, y, z) : Double.POSITIVE_INFINITY;
	}

	/**
	 * Bounds come from the base polygon until the shape is closed and has top points.
	 */
	@Override
	public FlatIndex getBounds()
	{
		if (!closed || CollectionUtils.isEmpty(topPoints))
			return FlatIndexFactory.create(basePoints);
		return FlatIndexFactory.create(topPoints);
	}

	/**
	 * Copies the preferred polygon point by point into new Point32 values; the offset argument is
	 * not applied. Returns null when both polygons are empty.
	 */
	@Override
	public List<Point32> getPathPoints(Point32 offset)
	{
		List<Vector33> array = !CollectionUtils.isEmpty(topPoints) ? topPoints : basePoints;
		if (CollectionUtils.isEmpty(array))
			return null;
		List<Point32> result = new ArrayList<Point32>();
		for(Vector33 pt : array)
		{
			Point32 r = new Point32(pt);
			result.add(r);
		}
		return result;
	}

	@Override
	public boolean isIntersecting(FlatIndex box)
	{
		Containment c = classifyRegion(box);
		return c == Containment.INCLUDED || c == Containment.PARTIALLY;
	}

	/**
	 * Both INCLUDED and PARTIALLY from the surface test are reported as PARTIALLY. A missing or
	 * invalid surface gives EXCLUDED.
	 */
	@Override
	public Containment classifyRegion(FlatIndex box)
	{
		SurfaceMesh sm = topSurface != null ? topSurface : baseSurface;
		List<Integer> indices = topSurface != null ? topIndices : baseIndices;
		if (sm == null || !sm.isValid())
			return Containment.EXCLUDED;
		Containment containment = box.classifyAgainst(sm, indices, null);
		return (containment == Containment.INCLUDED || containment == Containment.PARTIALLY)
				? Containment.PARTIALLY : Containment.EXCLUDED;
	}

	/**
	 * Prefers the first labelText entry, then customLabel, then the empty string, so the result is
	 * never null.
	 */
	@Override
	public String getLabel()
	{
		return CollectionUtils.isEmpty(labelText)
				? (customLabel != null ? customLabel : "")
				: labelText.get(0);
	}

	/**
	 * Tries six keys in a fixed order and returns the first priority that is not 1. For example,
	 * if the first key yields 1 and the second yields 3, the result is 3. When all six yield 1,
	 * the result is 1.
	 */
	@Override
	public int getPriority()
	{
		int priority = priorityOf(ParsedName.prefixed(keyTable[27]));
		if (priority != 1)
			return priority;
		priority = priorityOf(ParsedName.prefixed(keyTable[58]));
		if (priority != 1)
			return priority;
		priority = priorityOf(ParsedName.prefixed(keyTable[16]));
		if (priority != 1)
			return priority;
		priority = priorityOf(ParsedName.prefixed(keyTable[31]));
		if (priority != 1)
			return priority;
		priority = priorityOf(ParsedName.prefixed(keyTable[50]));
		if (priority != 1)
			return priority;
		priority = priorityOf(ParsedName.prefixed(keyTable[45]));
		if (priority != 1)
			return priority;
		return 1;
	}

	@Override
	@Exported
	public String getTypeName()
	{
		return keyTable[6];
	}

	@Override
	@Exported
	public String getDisplayName()
	{
		return Messages.format(keyTable[4]);
	}

	/**
	 * Starts from the parent's properties and overwrites the label style from AppSettings. The
	 * font setting applies only when the shape is scaled; otherwise useFont is false.
	 */
	@Override
	public PropertyMap createProperties(String typeKey, PropertyMap shape)
	{
		PropertyMap styleSet = super.createProperties(typeKey, shape);
		LabelStyle style = (LabelStyle) styleSet.get(keyTable[28]);
		style.setFontColor(AppSettings.labelFontColor);
		style.setBackColor(AppSettings.labelBackColor);
		style.setLineWidth(AppSettings.labelLineWidth);
		style.setLineColor(AppSettings.labelLineColor);
		style.rotation = 0;
		style.enabled = true;
		style.outlined = true;
		style.alignment = 3;
		style.mode = Mode.STANDARD;
		style.useFont = isScaled() ? AppSettings.labelUseFont : false;
		style.borderWidth = AppSettings.labelBorderWidth;
		style.haloWidth = AppSettings.labelHaloWidth;
		style.spacing = AppSettings.labelSpacing;
		return styleSet;
	}

	/**
	 * Requires exactly four selection points and a cut plane. It rebuilds the outline from the
	 * plane turned to face baseSolid, sized by getOffsetX and getOffsetY. Here closed is set
	 * before rebuildGeometry, and updateOutline runs last.
	 */
	@Override
	public boolean fitToSelection()
	{
		if (selectionPoints == null || selectionPoints.size() != 4)
			return false;
		SolidBuilder cutPlane = getCutPlane();
		if (cutPlane == null)
			return false;
		SolidBuilder normalizedPlane = new SolidBuilder(cutPlane);
		if (VectorMath.dot((Tuple3) baseSolid.normal(), (Tuple3) normalizedPlane.normal()) < 0)
			normalizedPlane.flip();
		savedVertices = ShapeUtils.buildOutline(normalizedPlane, getOffsetX(), getOffsetY(),
														MARGIN);
		closed = true;
		rebuildGeometry();
		workingVertices = sourceVertices;
		updateOutline(true);
		return true;
	}

	/**
	 * Returns -1 when there are no vertices. Otherwise it returns the index that HitTester finds
	 * among the projected vertices; imageOffset is not used.
	 */
	@Override
	public int hitTest(int x, int y, Layer layer, Point32 imageOffset,
							  double imageScale)
	{
		if (CollectionUtils.isEmpty(savedVertices))
			return -1;
		return HitTester.findVertex(x, y, drawVertices(savedVertices), null, true, layer,
												  imageScale);
	}

	@Override
	public int hitTestEdge(int x, int y, Layer layer, Point32 imageOffset, double imageScale)
	{
		if (CollectionUtils.isEmpty(savedVertices))
			return -1;
		return HitTester.findEdge(x, y, drawVertices(savedVertices), null, layer,
												imageScale);
	}

	/**
	 * Stores a fresh copy of each vertex, as vertexAt returns it, so later edits to savedVertices
	 * do not alter the saved state.
	 */
	@Override
	public PropertyMap saveState()
	{
		PropertyMap properties = super.saveState();
		if (savedVertices == null)
			return properties;
		List<Vector33> pr = new ArrayList<Vector33>();
		for (int index = 0; index < savedVertices.size(); index++)
			pr.add(new Vector33(vertexAt(index)));
		properties.put(keyTable[18], pr);
		return properties;
	}

	/**
	 * Leaves the shape unchanged when no vertices can be restored. Otherwise the restored list
	 * replaces savedVertices, and the shape commits, rebuilds and is marked modified.
	 */
	@Override
	public void applyTransform(ShapeState data, Transform blockTransform)
	{
		List<Vector33> array = ShapeUtils.restoreVertices((List<Vector33>) data.get(keyTable[23]),
														  blockTransform);
		if (array == null)
			return;
		savedVertices = array;
		commit();
		rebuildGeometry();
		setModified(true);
	}

	@Override
	public void writeState(@NonNull Encoder encoder)
	{
		super.writeState(encoder);
	}

	@Override
	public boolean readState(DataInputStream stream, String fileName, String encoding)
	{
		return super.readState(stream, fileName, encoding);
	}

	/**
	 * Adds fifteen labels: three centre coordinates, three components for each of three axis
	 * directions, and width, depth and height.
	 */
	@Override
	public Map<ActionType, String> getPropertyLabels()
	{
		Map<ActionType, String> list = super.getPropertyLabels();
		list.put(CenterProperty.CENTER_X, keyTable[19]);
		list.put(CenterProperty.CENTER_Y, keyTable[1]);
		list.put(CenterProperty.CENTER_Z, keyTable[38]);
		list.put(DimensionKey.DIR_X_X, keyTable[48]);
		list.put(DimensionKey.DIR_X_Y, keyTable[3]);
		list.put(DimensionKey.DIR_X_Z, keyTable[24]);
		list.put(DimensionKey.DIR_Y_X, keyTable[61]);
		list.put(DimensionKey.DIR_Y_Y, keyTable[53]);
		list.put(DimensionKey.DIR_Y_Z, keyTable[34]);
		list.put(DimensionKey.DIR_Z_X, keyTable[5]);
		list.put(DimensionKey.DIR_Z_Y, keyTable[56]);
		list.put(DimensionKey.DIR_Z_Z, keyTable[44]);
		list.put(DimensionKey.WIDTH, keyTable[25]);
		list.put(DimensionKey.DEPTH, keyTable[30]);
		list.put(DimensionKey.HEIGHT, keyTable[11]);
		return list;
	}

	/**
	 * Fills the values only when getSolid(1) returns a solid. The origin and its three axes are
	 * converted to display form with the document's format; width, height and depth are written as
	 * stored.
	 */
	@Override
	public Map<ActionType, String> getPropertyValues()
	{
		Map<ActionType, String> list = super.getPropertyValues();
		SolidBuilder cp = getSolid(1);
		if (cp != null)
		{
			Vector33 origin = cp.origin();
			Document3 doc = getDocument();
			FormatDescriptor format = AppContext2.getInstance().getFormat();
			Point32 center = Profile.toDisplayPoint(origin.toPoint(), doc, format);
			Vector32 x = cp.axisU(), y = cp.axisV(), z = cp.normal();
			Vector3 dx = Profile.toDisplayVector(x.toDirection(), doc, format);
			Vector3 dy = Profile.toDisplayVector(y.toDirection(), doc, format);
			Vector3 dz = Profile.toDisplayVector(z.toDirection(), doc, format);
			ConfigStrings.putFormatted(CenterProperty.CENTER_X, center.x, list);
			ConfigStrings.putFormatted(CenterProperty.CENTER_Y, center.y, list);
			ConfigStrings.putFormatted(CenterProperty.CENTER_Z, center.z, list);
			ConfigStrings.putFormatted(DimensionKey.DIR_X_X, dx.x, list);
			ConfigStrings.putFormatted(DimensionKey.DIR_X_Y, dx.y, list);
			ConfigStrings.putFormatted(DimensionKey.DIR_X_Z, dx.z, list);
			ConfigStrings.putFormatted(DimensionKey.DIR_Y_X, dy.x, list);
			ConfigStrings.putFormatted(DimensionKey.DIR_Y_Y, dy.y, list);
			ConfigStrings.putFormatted(DimensionKey.DIR_Y_Z, dy.z, list);
			ConfigStrings.putFormatted(DimensionKey.DIR_Z_X, dz.x, list);
			ConfigStrings.putFormatted(DimensionKey.DIR_Z_Y, dz.y, list);
			ConfigStrings.putFormatted(DimensionKey.DIR_Z_Z, dz.z, list);
			ConfigStrings.putFormatted(DimensionKey.WIDTH, width, list);
			ConfigStrings.putFormatted(DimensionKey.HEIGHT, height, list);
			ConfigStrings.putFormatted(DimensionKey.DEPTH, depth, list);
		}
		return list;
	}

	/**
	 * Appends every DimensionKey value to the keys the parent exposes.
	 */
	@Override
	public Stream<ActionType> getPropertyKeys()
	{
		return Stream.concat(super.getPropertyKeys(), Stream.of(DimensionKey.values()));
	}

	@Override
	public Object getProperty(ActionType key)
	{
		// Keys that are not dimension keys are handled by the superclass.
		DimensionKey field = key.asType(DimensionKey.class);
		if (field == null)
			return super.getProperty(key);
		switch (field)
		{
			case WIDTH:
			case DEPTH:
			case HEIGHT:
			case DIR_X_X:
			case DIR_X_Y:
			case DIR_X_Z:
			case DIR_Y_X:
			case DIR_Y_Y:
			case DIR_Y_Z:
			case DIR_Z_X:
			case DIR_Z_Y:
			case DIR_Z_Z:
				break;
		}
		Logger logger = Log.logger;
		logger.error(keyTable[29] + getClass().getSimpleName() +
									 keyTable[59] + key + "");
		return null;
	}

	@Override
	public boolean setProperty(ActionType key, Object value, boolean keepPrecision)
	{
		DimensionKey field = key.asType(DimensionKey.class);
		if (field == null)
			return super.setProperty(key, value, keepPrecision);
		switch (field)
		{
			case WIDTH:
			case DEPTH:
			case HEIGHT:
			case DIR_X_X:
			case DIR_X_Y:
			case DIR_X_Z:
			case DIR_Y_X:
			case DIR_Y_Y:
			case DIR_Y_Z:
			case DIR_Z_X:
			case DIR_Z_Y:
			case DIR_Z_Z:
				break;
		}
		Logger logger = Log.logger;
		logger.error(keyTable[21] + getClass().getSimpleName() +
									 keyTable[37] + key + "");
		return false;
	}

	/**
	 * Lists the name, two point values (empty when missing), the primary and secondary text, a
	 * size entry and seven measurements. Up to three more measurements are added when
	 * AppSettings.matchesGroup accepts this shape.
	 */
	@Override
	public List<Pair<String, String>> getInfoPairs(String category)
	{
		List<Pair<String, String>> r = new ArrayList<Pair<String, String>>();
		r.add(new Pair<String, String>(keyTable[12], getName()));
		List<String> keyList = new ArrayList<String>();
		keyList.add(keyTable[2]);
		keyList.add(keyTable[20]);
		for (String key : keyList)
		{
			String value = getPointValue(key);
			r.add(new Pair<String, String>(key, value != null ? value : ""));
		}
		r.add(new Pair<String, String>(keyTable[15], getPrimaryText()));
		r.add(new Pair<String, String>(keyTable[57], getSecondaryText()));
		// Each dimension is scaled by 1000 and truncated to an int, so a width of 1.2345
		// contributes 1234.
		String size = ((int) (1000 * width)) + "" + ((int) (1000 * height));
		r.add(new Pair<String, String>(keyTable[46], size));
		r.add(new Pair<String, String>(keyTable[39], getMeasurement(keyTable[40])));
		r.add(new Pair<String, String>(keyTable[55], getMeasurement(keyTable[42])));
		r.add(new Pair<String, String>(keyTable[52], getMeasurement(keyTable[17])));
		r.add(new Pair<String, String>(keyTable[13], getMeasurement(keyTable[35])));
		r.add(new Pair<String, String>(keyTable[54], getMeasurement(keyTable[33])));
		r.add(new Pair<String, String>(keyTable[9], getMeasurement(keyTable[41])));
		r.add(new Pair<String, String>(keyTable[10], getMeasurement(keyTable[51])));
		if(AppSettings.matchesGroup(keyTable[22], this))
			r.add(new Pair<String, String>(keyTable[14], getMeasurement(keyTable[0])));
		if(AppSettings.matchesGroup(keyTable[49], this))
			r.add(new Pair<String, String>(keyTable[32], getMeasurement(keyTable[43])));
		if(AppSettings.matchesGroup(keyTable[8], this))
			r.add(new Pair<String, String>(keyTable[60], getMeasurement(keyTable[26])));
		return r;
	}

	/**
	 * Needs a ready shape, a cut solid, a clip surface, image info and a texture image. Any
	 * missing piece returns false without changes.
	 */
	@Override
	public boolean fitToImage()
	{
		if (!isReady())
			return false;
		if (solid == null)
			return false;
		if(clipSurface == null)
			return false;
		ImageInfo2 info = getImageInfo();
		if (info == null)
			return false;
		SolidBuilder cutPlane = getCutPlane();
		BufferedImage image = getTexture(0).getImage();
		if (image == null)
			return false;
		int width = image.getWidth();
		// World units per pixel; a worldWidth of 5 over a 1000-pixel image gives 0.005. The local
		// width shadows the field, hence this.width below.
		double dw = info.worldWidth / width;
		SolidBuilder outlinePlane = clipSurface.toSolid();
		// Keeps only points within the configured tolerance of the clip plane that also lie inside
		// the clip surface.
		Predicate<Point32> filter = p -> {
			if (Math.abs(outlinePlane.signedDistance(p)) > AppSettings.tolerance)
				return false;
			return clipSurface.contains(p.x, p.y, p.z);
		};
		if (!ShapeUtils.fitTexture(image, dw, cutPlane, solid, savedVertices, this.width, height, MARGIN,
										filter))
			return false;
		// On success, follows the same rebuild, working-vertex and outline sequence as
		// setCutPlane, then commits.
		rebuildGeometry();
		workingVertices = sourceVertices;
		closed = true;
		updateOutline(true);
		commit();
		return true;
	}

	/**
	 * Sixty-two strings filled once by the static initializer and read by fixed index throughout
	 * the class.
	 */
	private static final String[] keyTable;

	/**
	 * Two encoded blocks are read in turn, each with its own key. Every chunk's characters are
	 * XORed with blobKey ^ mask, where the mask cycles through seven values by the character's
	 * position in the chunk. Each result is interned into the next table slot. When the first
	 * block is used up, the state is reset for the second block, and the loop ends after it.
	 */
	static
	{
		String[] table = new String[62];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\f';
		int pos = -1;
		int blobKey = 41;
		boolean secondBlob = false;
		// every chunk is followed by the length of the next one
		while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 31;
						break;
					case 1:
						mask = 80;
						break;
					case 2:
						mask = 42;
						break;
					case 3:
						mask = 23;
						break;
					case 4:
						mask = 114;
						break;
					case 5:
						mask = 85;
						break;
					default:
						mask = 38;
						break;
				}
				chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
				index++;
			}
			while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlob)
				break;
			secondBlob = true;
			data = "";
			length = data.length();
			chunkLength = '\f';
			pos = -1;
			blobKey = 105;
		}
		keyTable = table;
	}
}
