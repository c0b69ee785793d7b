package unnamed;

import geometry.Angles;
import geometry.Tuple3;
import geometry.Point2;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

import annotations.Exported;
import annotations.NonNull;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;



/**
 * A rectangular panel shape defined by four corners. Use getKind() to
 * identify which variant it is.
 */
public class QuadPanel extends Shape {
  /** Type code of this shape. */
  public static final int TYPE_CODE = 3501;

  private static final float CHAMFER_RATIO = 0.15f;

  /** Label flag, stored with the shape. */
  private boolean labelFlag = true;

  /** Multiplier applied to the offset distance. */
  private int scale = 1;

  /** Perimeter points moved along the normal by the offset distance. */
  private List<Vector33> offsetPoints = new ArrayList<>();

  /** Un-offset points which form the perimeter. */
  private List<Vector33> basePoints = new ArrayList<>();

  /** Corners of the defining rectangle. */
  private List<Vector33> corners = null;

  /** Plane the panel sits on. */
  private SurfaceMesh plane;

  /** Handles on the plane. */
  protected List<Integer> planeHandles = null;

  /** Text for label. */
  private String labelText = null;

  /** Length of the first side of the frontier. */
  private double sideLengthA = 0.0;

  /** Length of the second side of the frontier. */
  private double sideLengthB = 0.0;

  /** Corners of the frontier. */
  private List<Point32> rawPoints = null;

  /** Local rectangular frame. */
  private SolidBuilder frame = null;

  private static volatile int[] cachedKeyIndex;
  private static final String[] strings;

  static {
    String[] table = new String[110];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\n';
    int position = -1;
    int key = 16;
    boolean lastSegment = false;

    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int offset = 0;

      do {
        char cKey;
        switch (offset % 7) {
          case 0:
            cKey = '^';
            break;
          case 1:
            cKey = '~';
            break;
          case 2:
            cKey = 0x1d;
            break;
          case 3:
            cKey = 'X';
            break;
          case 4:
            cKey = 'F';
            break;
          case 5:
            cKey = 't';
            break;
          default:
            cKey = '1';
            break;
        }
        chars[offset] = (char) (chars[offset] ^ (key ^ cKey));
        offset++;
      } while (offset < chars.length);

      table[count++] = new String(chars).intern();
      position += chunkLength;

      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }

      if (lastSegment) {
        break;
      }

      // the second segment is decoded with another key
      data = "";
      dataLength = data.length();
      chunkLength = '\u000e';
      position = -1;
      key = 38;
      lastSegment = true;
    }

    strings = table;
  }

  /**
   * Constructs an empty panel.
   */
  public QuadPanel() {}

  /**
   * Constructs an attached panel.
   *
   * @param workspace pointer to main class.
   * @param document parent for the shape.
   */
  public QuadPanel(Workspace workspace, Document3 document) {
    super(workspace, document);
  }

  /**
   * Sets the class pointers.
   *
   * @param workspace pointer to main class.
   * @param document parent for the shape.
   */
  @Override
  public void attach(Workspace workspace, Document3 document) {
    super.attach(workspace, document);
  }

  /**
   * Reads the label and builds the corners and plane of the frame.
   *
   * @param pr set of properties from the settings.
   */
  @Override
  public void bind(GroupedTextStore pr) {
    super.bind(pr);

    if (context == null) {
      return;
    }

    String label = (String) context.get(strings[3]);

    if (getLabel() == null || "".equals(getLabel())) {
      assignLabel(label, false);
    }

    labelText = label;

    if (baseSolid != null) {
      corners = baseSolid.rectangleCorners(0.0, 0.0, 0.0, width, height);

      plane = new SurfaceMeshImpl(List.of(
          corners.get(0),
          corners.get(1),
          corners.get(2)), false);

      planeHandles = plane.indices(true);
    }
  }

  /** @return the associated plane */
  public SurfaceMesh getPlane() {
    return plane;
  }

  /**
   * Reads the frontier corners from the properties and derives the side
   * lengths and the frontier frame.
   */
  @Override
  public void updateFromProperty() {
    super.updateFromProperty();

    sideLengthA = 0.0;
    sideLengthB = 0.0;

    rawPoints = null;

    frame = null;

    if (!isConfigured()) {
      return;
    }

    String s = (String) properties.get(strings[82]);
    rawPoints = new ArrayList<>();
    String[] parts = s.trim().split(" ");

    // stored as x z y with x negated
    int i = 0;
    rawPoints.add(new Point32(
        -Double.parseDouble(parts[i].trim()),
        Double.parseDouble(parts[i + 2].trim()),
        Double.parseDouble(parts[i + 1].trim())));
    i += 3;
    rawPoints.add(new Point32(
        -Double.parseDouble(parts[i].trim()),
        Double.parseDouble(parts[i + 2].trim()),
        Double.parseDouble(parts[i + 1].trim())));
    i += 3;
    rawPoints.add(new Point32(
        -Double.parseDouble(parts[i].trim()),
        Double.parseDouble(parts[i + 2].trim()),
        Double.parseDouble(parts[i + 1].trim())));
    i += 3;
    rawPoints.add(new Point32(
        -Double.parseDouble(parts[i].trim()),
        Double.parseDouble(parts[i + 2].trim()),
        Double.parseDouble(parts[i + 1].trim())));
    i += 3;
    sideLengthA = VectorMath.distance(
        (Point2) rawPoints.get(0),
        (Point2) rawPoints.get(1));
    sideLengthB = VectorMath.distance(
        (Point2) rawPoints.get(1),
        (Point2) rawPoints.get(2));

    frame = new SolidBuilder();
    Vector3 dir1 = new Vector3(
        rawPoints.get(1).x - rawPoints.get(0).x,
        rawPoints.get(1).y - rawPoints.get(0).y,
        rawPoints.get(1).z - rawPoints.get(0).z);
    dir1.normalize();

    Vector3 dir2 = new Vector3(
        rawPoints.get(2).x - rawPoints.get(1).x,
        rawPoints.get(2).y - rawPoints.get(1).y,
        rawPoints.get(2).z - rawPoints.get(1).z);
    dir2.normalize();

    Vector3 dir3 = VectorMath.cross(
        VectorMath.cross(dir1, dir2),
        dir1);
    frame.setAxes(dir1, dir3, false, false);
    frame.setOrigin((Tuple3d) VectorMath.midpoint(
        new Point32(rawPoints.get(0)),
        new Point32(rawPoints.get(2))));
  }

  /**
   * Adds gathered properties of this object.
   *
   * @return set of attributes for property window.
   */
  @Override
  public PropertyMap createSnapshot() {
    PropertyMap pr = new PropertyMap();

    writeSnapshot(
        pr,
        -1,
        getKind(),
        baseSolid,
        width,
        height,
        solid,
        getDocument());

    if (solid != null) {
      Vector3 dir1 = solid.toLocal(width, 0.0, 0.0);
      Vector3 dir2 = solid.toLocal(0.0, height, 0.0);
      double xOffset = baseSolid.distanceAt(dir1.x, dir1.y, dir1.z);
      double yOffset = baseSolid.distanceAt(dir2.x, dir2.y, dir2.z);
      pr.put(ParsedName.buildKey(
          strings[27],
          -1, -1,
          false, false, false, false, false), xOffset);
      pr.put(ParsedName.buildKey(
          strings[56],
          -1, -1,
          false, false, false, false, false), yOffset);
    }

    if (strings[47].equals(getKind())) {
      Shape s = AppSettings.findPair(this);

      if ((s != null)
          && (s instanceof QuadPanel)
          && strings[47].equals(s.getKind())) {
        QuadPanel trans = (QuadPanel) s;
        PropertyMap propMap = SolidUtils.relativeProperties(baseSolid, trans.getSolid(0), solid,
            trans.getSolid(1), width, height, trans.getFineWidth(), trans.getFineHeight(), getDocument());

        if (propMap != null) {
          pr.putAll(propMap);
        }
      }
    }

    return pr;
  }

  /**
   * Gets the validity state of the property set.
   *
   * @return -1 for not valid, 0 for not certain, 1 for validated.
   */
  @Override
  public int getValidity() {
    if (!isConfigured()) {
      if (getConfigState() == 0) {
        return 1;
      }

      return -1;
    }

    if (!Validator.isValidSize(
        width, height,
        sideLengthA, sideLengthB,
        AppSettings.sizeTolerance)) {
      return 0;
    }

    return 1;
  }

  /**
   * Fits the vertices to the given frame, choosing the corner order closest
   * to the stored corners.
   *
   * @param builder  frame to take the corners from
   * @param offsetX  defining rectangle offset in X
   * @param offsetY  defining rectangle offset in Y
   */
  @Override
  public void build(SolidBuilder builder, double offsetX, double offsetY) {
    if (corners.size() != 4) {
      return;
    }

    double fineWidth = getFineWidth();
    double fineHeight = getFineHeight();
    List<Vector33> axis = builder.rectangleCorners(
        0.0, 0.0, 0.0,
        fineWidth, fineHeight);
    int startIndex = 0;

    if (fineWidth == fineHeight) {
      double[] bestDisp = new double[4];

      for (int i = 0; i < 4; i++) {
        bestDisp[i] = 0;

        for (int j = 0; j < 4; j++) {
          double dx = VectorMath.distance(
              axis.get((j + i) % 4),
              corners.get(j));
          bestDisp[i] += dx * dx;
        }

        bestDisp[i] /= 4;
      }

      startIndex = 0;

      for (int i = 1; i < 4; i++) {
        if (bestDisp[i] < bestDisp[startIndex]) {
          startIndex = i;
        }
      }
    } else if (fineWidth > fineHeight) {
      double[] bestDisp = new double[2];

      for (int i = 0; i < 2; i++) {
        bestDisp[i] = 0;

        for (int j = 0; j < 4; j++) {
          double dx = VectorMath.distance(
              axis.get((j + 2 * i) % 4),
              corners.get(j));
          bestDisp[i] += dx * dx;
        }

        bestDisp[i] /= 4;
      }

      startIndex = 0;

      if (bestDisp[1] < bestDisp[0]) {
        startIndex = 2;
      }
    } else {
      double[] bestDisp = new double[2];

      for (int i = 0; i < 2; i++) {
        bestDisp[i] = 0;

        for (int j = 0; j < 4; j++) {
          double dx = VectorMath.distance(
              axis.get((j + 2 * i) % 4),
              corners.get(j));
          bestDisp[i] += dx * dx;
        }

        bestDisp[i] /= 4;
      }

      startIndex = 0;

      if (bestDisp[1] < bestDisp[0]) {
        startIndex = 2;
      }
    }

    savedVertices = new ArrayList<>();

    for (int i = 0; i < 4; i++) {
      savedVertices.add(
          axis.get((i + startIndex) % 4));
    }

    scale = 1;

    rebuildGeometry();

    state = initialState;
    solidBuilt = true;
    setModified(true);
  }

  /**
   * @return corners of the defining rectangle
   */
  @Override
  public List<Vector33> getBaseVertices() {
    return corners;
  }

  /**
   * @return vertices of the shape
   */
  @Override
  public List<Vector33> getTopVertices() {
    return savedVertices;
  }

  /**
   * Checks whether the shape may be edited.
   *
   * @param help  set of user guidance and instructions
   * @param doc  curve and shape data owner
   * @return true if editing is allowed
   */
  @Override
  public boolean isEditable(
      Settings2 help,
      Layer doc) {
    if (isLinked()) {
      return false;
    }

    return true;
  }

  /**
   * Drags the currently selected handle.
   *
   * @param help  set of user guidance and instructions
   * @param doc  curve and shape data owner
   * @param event  triggering action and position
   * @param xAngle  start x position
   * @param yAngle  start y position
   * @param dragAngle  drag position
   * @param shift  modifier state
   * @param at  display surface for writing
   * @return true if dragging occurred
   */
  @Override
  public boolean pickAt(
      Settings2 help,
      Layer doc,
      PointerEvent event,
      int xAngle,
      int yAngle,
      Point32 dragAngle,
      boolean shift,
      ClickInfo at) {
    ViewContext mode = new ViewContext(doc);
    int handleId = mode.mode;
    SolidBuilder lb = solid;

    if (mode.isActive()) {
      lb = mode.planeFor(this);
    }

    PickRay geom = new PickRay(
        doc,
        new Angles(xAngle, yAngle),
        new Angles(event.x, event.y),
        getDocument());

    Point32 axis = geom.getNear();
    Point32 farAxis = geom.getFar();

    if ((help != null ? help.getView() : null) == null) {
      return false;
    }

    Point32 axisLocal = lb.toLocal(axis);
    Point32 farAxisLocal = lb.toLocal(farAxis);

    lb.toLocal(
        farAxisLocal.x - axisLocal.x,
        farAxisLocal.y - axisLocal.y,
        0.0);
    boolean changed;

    switch (handleId) {
      case 2:
        changed = handleSelection(help, lb, axis, farAxis, false);
        break;
      default:
        changed = handleSelection(help, lb, axis, farAxis,
            help.getActive() != null && help.getActive().enabled);
        break;
    }

    if (changed) {
      setModified(true);
      clearCache();
      rebuildGeometry();
    }

    return changed;
  }

  /**
   * Sets the frame to the identity frame.
   */
  private void resetFrame() {
    solid = new SolidBuilder();
  }

  /**
   * Builds the geometry for the object.
   */
  @Override
  public void rebuildGeometry() {
    super.rebuildGeometry();

    offsetPoints.clear();
    basePoints.clear();
    solid = null;

    double dist = getOffsetDistance();

    if ((savedVertices == null) || (savedVertices.size() <= 3)) {
      return;
    }

    List<Vector33> l = new ArrayList<>();

    l.add(vertexAt(0));
    l.add(vertexAt(1));
    l.add(vertexAt(2));

    Vector3 norm = Normals.normalOf(l);
    Vector32 normFloat = null;

    if (norm != null) {
      normFloat = new Vector32(norm);
    }

    if (normFloat == null) {
      refreshDerived();
      return;
    }

    if (VectorMath.dot((Tuple3) normFloat, (Tuple3) baseSolid.zAxis()) < 0.0) {
      normFloat.negate();
    }

    Vector32 xAxis = VectorMath.direction(vertexAt(0), vertexAt(1));
    Vector32 yAxis = VectorMath.direction(vertexAt(1), vertexAt(2));
    dist *= scale;

    for (int i = 0; i < 4; i++) {
      Vector33 offset = new Vector33(
          (float) (vertexAt(i).x - dist * normFloat.x),
          (float) (vertexAt(i).y - dist * normFloat.y),
          (float) (vertexAt(i).z - dist * normFloat.z));
      offsetPoints.add(offset);
    }

    for (int i = 0; i < 4; i++) {
      basePoints.add(
          new Vector33(
              vertexAt(i).x,
              vertexAt(i).y,
              vertexAt(i).z));
    }

    if ((xAxis == null) || (yAxis == null)) {
      refreshDerived();
      return;
    }

    Vector32 refX = baseSolid.xAxis();
    Vector32 refY = baseSolid.yAxis();

    if ((VectorMath.dot((Tuple3) xAxis, (Tuple3) refX) < 0.0)
        || (VectorMath.dot((Tuple3) yAxis, (Tuple3) refY) < 0.0)) {
      xAxis.negate();
      yAxis.negate();
    }

    resetFrame();
    solid.setAxes(xAxis, yAxis, false, false);
    solid.setOrigin((Tuple3f) VectorMath.midpoint(vertexAt(0), vertexAt(2)));

    double minX = Double.POSITIVE_INFINITY;
    double minY = Double.POSITIVE_INFINITY;
    double minZ = Double.POSITIVE_INFINITY;
    double maxX = Double.NEGATIVE_INFINITY;
    double maxY = Double.NEGATIVE_INFINITY;
    double maxZ = Double.NEGATIVE_INFINITY;

    for (Vector33 vertex : savedVertices) {
      Vector33 s = solid.toLocal(vertex);

      if (s.x < minX) {
        minX = s.x;
      }

      if (s.y < minY) {
        minY = s.y;
      }

      if (s.z < minZ) {
        minZ = s.z;
      }

      if (s.x > maxX) {
        maxX = s.x;
      }

      if (s.y > maxY) {
        maxY = s.y;
      }

      if (s.z > maxZ) {
        maxZ = s.z;
      }
    }

    heightScale = CHAMFER_RATIO * ((float) Math.max(
        maxX - minX,
        Math.max(maxY - minY, maxZ - minZ)));

    refreshDerived();
  }

  /**
   * Renders to the GL pipeline.
   *
   * @param group  view branch to add into
   * @param doc  document for settings
   * @param context  settings for current rendering
   */
  @Override
  public void addToScene(
      BranchGroup group,
      Layer doc,
      RenderContext context) {
    renderGroup(
        group,
        doc,
        AppSettings.showGuides,
        true,
        true,
        true,
        false,
        false,
        true);

    addDecorations(group, doc);
  }

  /**
   * Fills a group with rendering of the object.
   *
   * @param group  view branch to add into
   * @param doc  document for settings
   * @return result of the panel rendering
   */
  private boolean renderGroup(
      BranchGroup group,
      Layer doc,
      boolean renderShowAxis,
      boolean labelAtRoot,
      boolean renderPoly,
      boolean polyInGroup,
      boolean polyWireOnly,
      boolean showBack,
      boolean accLabelAtRoot) {
    boolean polyNotFront = polyWireOnly ? false : isSelected();
    boolean polyOnlyBack = polyWireOnly ? false : isHovered();
    String errors = !showBack && (doc != null)
        ? getMeasurement(doc.getUnits())
        : "";

    return SolidUtils.renderPanel(
        group,
        baseSolid, solid,
        width, height, depth,
        width, height, depth,
        doc,
        renderShowAxis,
        labelAtRoot,
        renderPoly,
        polyInGroup,
        getAppearance(),
        errors,
        accLabelAtRoot,
        polyNotFront,
        polyOnlyBack,
        getMaterial(true),
        getColor(),
        getHighlightIndex(),
        getKind(),
        scale);
  }

  /**
   * Gets a corner of the local frame rectangle.
   *
   * @param index corner index from 0 to 3.
   * @return corner position, or null if there is no frame or no such corner.
   */
  private Point32 cornerAt(int index) {
    if (solid == null) {
      return null;
    }

    if (index == 0) {
      return solid.toWorld(-0.5 * width, -0.5 * height, 0.0);
    } else if (index == 1) {
      return solid.toWorld(0.5 * width, -0.5 * height, 0.0);
    } else if (index == 2) {
      return solid.toWorld(0.5 * width, 0.5 * height, 0.0);
    } else if (index == 3) {
      return solid.toWorld(-0.5 * width, 0.5 * height, 0.0);
    }

    return null;
  }

  /**
   * Paints the visible aspects of the shape.
   *
   * @param doc  paint history and scale
   * @param layer  interface to the graphics engine
   */
  @Override
  public void drawOverlay(Layer doc, Graphics2D layer) {
    int index = 0;
    drawBase(doc, layer);

    AppContext2 mainWindow = AppContext2.getInstance();
    Color textColor = Layer.colorFor(
        SelectionState.SELECTED_VERTEX,
        "",
        getColor(),
        null,
        doc);
    Settings2 help = Settings2.getInstance();
    List<Point32> points = drawVertices(savedVertices);

    if (CollectionUtils.isEmpty(points) || (baseSolid == null)) {
      drawHandles(doc, layer);
      return;
    }

    ViewContext mode = new ViewContext(doc);
    int handleId = mode.mode;

    if (mode.isActive()) {
      for (index = 0; index < points.size(); index++) {
        int handleSize = (index != getHighlightIndex())
            ? 6
            : 12;
        Composite lastRasterComposite = (index != getHighlightIndex())
            ? RenderStyles.midAlphaComposite
            : RenderStyles.lowAlphaComposite;

        OverlayDrawing.drawVertex(
            points.get(index),
            handleSize,
            doc,
            layer,
            getColor(),
            textColor,
            true, true,
            lastRasterComposite);
      }

      switch (handleId) {
        case 1:
          if (!help.readOnly) {
            if (strings[47].equals(getKind())) {
              OverlayDrawing.drawSegment(
                  points.get(0),
                  points.get(1),
                  0.01,
                  Color.white,
                  doc,
                  layer);
            } else {
              for (index = 0; index < points.size(); index++) {
                if ((index < (points.size() - 1))
                    || (points.size() == 4)) {
                  OverlayDrawing.drawSegment(
                      points.get(index),
                      points.get(
                          (index + 1)
                          % savedVertices.size()),
                      0.01,
                      Color.white,
                      doc,
                      layer);
                }
              }
            }

            if (getActiveIndex() != -1) {
              // anchor
              OverlayDrawing.drawMarker(
                  vertexAt(
                      getActiveIndex()),
                  null,
                  mainWindow.getFormat(),
                  colorFor(SelectionState.SELECTED),
                  doc,
                  layer);
            }

            if ((baseSolid != null) && AppSettings.showGuides) {
              // projections of the frame corners onto the baseSolid plane
              for (index = 0; index < savedVertices.size(); index++) {
                if (!strings[47].equals(getKind()) || index == 0 || index == 1) {
                  Point32 cornerLocal = cornerAt(index);
                  Vector33 cornerWorld = corners.get(index);
                  cornerLocal = baseSolid.toLocal(
                      cornerLocal);
                  cornerLocal = baseSolid.toWorld(
                      cornerLocal.x, cornerLocal.y, 0.0);

                  drawEdge(new Vector33(cornerLocal),
                      cornerWorld,
                      baseSolid,
                      doc,
                      layer,
                      Color.cyan);
                }
              }

              if ((corners != null)
                  && solidBuilt
                  && (savedVertices.size() > 2)) {
                if (!strings[47]
                   .equals(
                        getKind())) {
                  Vector33 localV0 = VectorMath.midpoint(savedVertices.get(0), savedVertices.get(2));
                  Vector33 v0 = VectorMath.midpoint(corners.get(0), corners.get(2));
                  Point32 start = baseSolid.toLocal(new Point32(localV0));
                  start = baseSolid.toWorld(start.x, start.y, 0.0);
                  drawEdge(new Vector33(start),
                      v0,
                      baseSolid,
                      doc,
                      layer,
                      Color.cyan);
                }
              }
            }
          }

          drawHandles(doc, layer);
          return;
        case 2:
          // frame
          if (!help.readOnly
              && (baseSolid != null)
              && AppSettings.showGuides) {
            FlatIndex b = FlatIndex.of(
                solid,
                baseSolid,
                width,
                height);

            if (FlatIndex.isValid(b)) {
              double minX = b.getMin().x;
              double minY = b.getMin().y;
              double minZ = b.getMin().z;
              double maxX = b.getMax().x;
              double maxY = b.getMax().y;
              double maxZ = b.getMax().z;

              if (!strings[47].equals(getKind())) {
                Point32 p0 = baseSolid.toWorld(minX, minY, minZ);
                Point32 p1 = baseSolid.toWorld(minX, minY, maxZ);

                drawEdge(
                    new Vector33(p0),
                    new Vector33(p1),
                    baseSolid,
                    doc,
                    layer,
                    Color.cyan);

                p0 = baseSolid.toWorld(minX, maxY, minZ);
                p1 = baseSolid.toWorld(minX, maxY, maxZ);
                drawEdge(
                    new Vector33(p0),
                    new Vector33(p1),
                    baseSolid,
                    doc,
                    layer,
                    Color.cyan);

                p0 = baseSolid.toWorld(maxX, maxY, minZ);
                p1 = baseSolid.toWorld(maxX, maxY, maxZ);
                drawEdge(
                    new Vector33(p0),
                    new Vector33(p1),
                    baseSolid,
                    doc,
                    layer,
                    Color.cyan);

                p0 = baseSolid.toWorld(maxX, minY, minZ);
                p1 = baseSolid.toWorld(maxX, minY, maxZ);
                drawEdge(
                    new Vector33(p0),
                    new Vector33(p1),
                    baseSolid,
                    doc,
                    layer,
                    Color.cyan);
              } else {
                Point32 p0 = baseSolid.toWorld(minX, minY, minZ);
                Point32 p1 = baseSolid.toWorld(minX, minY, maxZ);
                drawEdge(
                    new Vector33(p0),
                    new Vector33(p1),
                    baseSolid,
                    doc,
                    layer,
                    Color.cyan);
                p0 = baseSolid.toWorld(maxX, maxY, minZ);
                p1 = baseSolid.toWorld(maxX, maxY, maxZ);
                drawEdge(
                    new Vector33(p0),
                    new Vector33(p1),
                    baseSolid,
                    doc,
                    layer,
                    Color.cyan);
              }
            }
          }

          drawHandles(doc, layer);
          return;
        default:
          drawHandles(doc, layer);
          return;
      }
    }

    if (isSelected()
        && (getSelectedCount() > 1)) {
      for (index = 0; index < points.size(); index++) {
        int handleSize = (index != getHighlightIndex())
            ? 6
            : 12;
        Composite lastRasterComposite = (index != getHighlightIndex())
            ? RenderStyles.midAlphaComposite
            : RenderStyles.lowAlphaComposite;

        OverlayDrawing.drawVertex(
            points.get(index),
            handleSize,
            doc,
            layer,
            getColor(),
            textColor,
            true, true,
            lastRasterComposite);

        if (!help.readOnly && ((index < (points.size() - 1))
                        || (points.size() == 4))) {
          OverlayDrawing.drawSegment(
              points.get(index),
              points.get(
                  (index + 1)
                  % savedVertices.size()),
              0.01,
              Color.white,
              doc,
              layer);
        }
      }

      if (!help.readOnly && (getActiveIndex() != -1)) {
        OverlayDrawing.drawMarker(
            vertexAt(
                getActiveIndex()),
            null,
            mainWindow.getFormat(),
            colorFor(SelectionState.SELECTED),
            doc,
            layer);
      }
    }

    drawHandles(doc, layer);
  }

  /**
   * @return descriptive text
   */
  @Override
  public List<String> getInfoLines() {
    List<String> texts = super.getInfoLines();
    int currentScale = scale;

    texts.add(strings[78] + currentScale);

    String flagText = (labelFlag
        ? ""
        : "");

    texts.add(strings[41] + flagText);

    return texts;
  }

  /**
   * Interprets text descriptors for this object, refining the instance
   * according to the text.
   *
   * @param texts fragments of text
   */
  @Override
  public void loadLines(List<String> texts, Album doc) {
    super.loadLines(texts, doc);

    labelFlag = true;

    for (String text : texts) {
      String[] parts = text.split(strings[35]);
      String key = parts[0];
      String value = ((parts.length == 2)
          ? parts[1]
          : "");

      switch (key.hashCode()) {
        case -1852620283: {
          if (key.equals(strings[37])) {
            scale = Integer.parseInt(value.trim());
          }
          break;
        }

        case 520412328: {
          if (key.equals(strings[102])) {
            labelFlag = value.trim().equals("");
          }
          break;
        }

        default: {
          break;
        }
      }
    }

    bind((GroupedTextStore) null);
    rebuildGeometry();
    updateFromProperty();
  }

  /**
   * @return code for the subclass.
   */
  @Override
  public int getTypeId() {
    return TYPE_CODE;
  }

  /**
   * @return distance to the shape once built, otherwise the distance to its
   * plane, or infinity if there is none.
   */
  @Override
  public double distanceTo(double px, double py, double pz) {
    if (solidBuilt) {
      return super.distanceTo(px, py, pz);
    }

    if ((plane != null) && plane.isValid()) {
      return plane.distanceTo(px, py, pz);
    }

    return Double.POSITIVE_INFINITY;
  }

  /**
   * @return bounds of the vertices once built, otherwise of the corners.
   */
  @Override
  public FlatIndex getBounds() {
    if (!solidBuilt
        || CollectionUtils.isEmpty(savedVertices)) {
      return FlatIndexFactory.create(
          corners);
    }

    return FlatIndexFactory.create(
        savedVertices);
  }

  /**
   * @param pt reference point.
   * @return the corners as points until the shape is built.
   */
  @Override
  public List<Point32> getPathPoints(Point32 pt) {
    if (solidBuilt) {
      return super.getPathPoints(pt);
    }

    List<Point32> pts = new ArrayList<>();

    for (Vector33 corner : corners) {
      pts.add(
          new Point32(corner));
    }

    return pts;
  }

  /**
   * Determines if the shape intersects the given view box index.
   *
   * @param fp index for a view box.
   * @return true if the shape is included or partially included.
   */
  @Override
  public boolean isIntersecting(FlatIndex fp) {
    Containment state = classifyRegion(fp);

    return ((state == Containment.INCLUDED)
            || (state == Containment.PARTIALLY));
  }

  /**
   * Finds how the shape is contained in the given view box index. Before the
   * shape is built, only its plane is tested.
   */
  @Override
  public Containment classifyRegion(FlatIndex fp) {
    if (solidBuilt) {
      return super.classifyRegion(fp);
    }

    if ((plane != null) && plane.isValid()) {
      Containment state = fp.classifyAgainst(
          plane, planeHandles, null);

      if ((state != Containment.INCLUDED)
          && (state != Containment.PARTIALLY)) {
        return Containment.EXCLUDED;
      }

      return Containment.PARTIALLY;
    }

    return Containment.EXCLUDED;
  }

  /**
   * @return label of the shape
   */
  @Override
  public String getLabel() {
    if (CollectionUtils.isEmpty(super.labelText)) {
      return (labelText != null)
          ? labelText
          : "";
    } else {
      return super.labelText.get(0);
    }
  }

  /**
   * Gets the first priority that differs from 1 among the checked names.
   */
  @Override
  public int getPriority() {
    int priority = priorityOf(ParsedName.prefixed(strings[104]));

    if (priority != 1) {
      return priority;
    }

    priority = priorityOf(ParsedName.prefixed(strings[50]));

    if (priority != 1) {
      return priority;
    }

    priority = priorityOf(ParsedName.prefixed(strings[38]));

    if (priority != 1) {
      return priority;
    }

    priority = priorityOf(ParsedName.prefixed(strings[13]));

    if (priority != 1) {
      return priority;
    }

    priority = priorityOf(ParsedName.prefixed(strings[52]));

    if (priority != 1) {
      return priority;
    }

    priority = priorityOf(ParsedName.prefixed(strings[6]));

    if (priority != 1) {
      return priority;
    }

    priority = priorityOf(ParsedName.prefixed(strings[29]));

    if (priority != 1) {
      return priority;
    }

    priority = priorityOf(ParsedName.prefixed(strings[65]));

    if (priority != 1) {
      return priority;
    }

    priority = priorityOf(ParsedName.prefixed(strings[89]));

    if (priority != 1) {
      return priority;
    }

    priority = priorityOf(ParsedName.prefixed(strings[72]));

    if (priority != 1) {
      return priority;
    }

    return 1;
  }

  /**
   * @return type name for the kind of panel
   */
  @Exported
  @Override
  public String getTypeName() {
    String kind = getKind();

    switch (kind.hashCode()) {
      case 2507666: {
        if (kind.equals(strings[47])) {
          return strings[26];
        }
        break;
      }

      case 93087508: {
        if (kind.equals(strings[96])) {
          return strings[33];
        }
        break;
      }

      default: {
        break;
      }
    }

    return super.getTypeName();
  }

  /**
   * @return localized display name for the kind of panel
   */
  @Exported
  @Override
  public String getDisplayName() {
    String kind = getKind();

    switch (kind.hashCode()) {
      case 2507666: {
        if (kind.equals(strings[47])) {
          return Messages.get(strings[11]);
        }
        break;
      }

      case 93087508: {
        if (kind.equals(strings[96])) {
          return Messages.get(strings[5]);
        }
        break;
      }

      default: {
        break;
      }
    }

    return Messages.get(strings[55]);
  }

  /**
   * Stores properties for the renderer.
   *
   * @param name  name of the resource file
   * @param props  properties linking names to content
   * @return set of properties set for the renderer
   */
  @Override
  public PropertyMap createProperties(
      String name,
      PropertyMap props) {
    PropertyMap localMap = super.createProperties(name, props);
    String panelAddr = null;
    ImageMapping pwr = (ImageMapping) localMap.get(
        strings[93]);

    if (getKind().equals(strings[47])) {
      pwr.setScaleX(AppSettings.transformScaleX);
      pwr.setScaleY(AppSettings.transformScaleY);
      pwr.setShiftX(AppSettings.transformShiftX);
      pwr.setShiftY(AppSettings.transformShiftY);
      pwr.tiled = true;
      pwr.stretched = false;
      pwr.layer = 2;
      pwr.renderMode = RenderMode.STANDARD;

      pwr.opaque = true;
      pwr.castShadow =
          hasShading()
              ? AppSettings.transformCastShadow
              : false;
      pwr.ambient = AppSettings.transformAmbient;
      pwr.diffuse = AppSettings.transformDiffuse;
      pwr.specular = AppSettings.transformSpecular;

      return localMap;
    }

    pwr.setShiftX(AppSettings.panelShiftX);
    pwr.setShiftY(AppSettings.panelShiftY);
    pwr.setScaleX(AppSettings.panelScaleX);
    pwr.setScaleY(AppSettings.panelScaleY);

    panelAddr = (String) getProperty(
        strings[8]);

    if (panelAddr != null) {
      List<Shape> list = AppSettings.findByName(panelAddr);

      if (list != null) {
        Point32 tmpPoint = null;
        FlatIndex tpBound = new FlatIndex();
        boolean allFlat = true;

        for (Shape shape : list) {
          allFlat = allFlat && (shape instanceof QuadPanel);
          allFlat = allFlat
              && ((shape == this)
                  || ((QuadPanel) shape)
                  .getSolid(0)
                  .isCoplanar(
                      baseSolid,
                      AppSettings.coplanarTolerance,
                      0.05));

          if (!allFlat) {
            break;
          }

          for (Vector33 corner :
            ((QuadPanel) shape).getBaseVertices()) {
            tmpPoint = baseSolid.toLocal(new Point32(corner));
            tpBound.add(tmpPoint);
          }
        }

        if (allFlat
            && (FlatIndex.isValid(tpBound))) {
          double w = 2 * tpBound.halfWidth();
          double h = 2 * tpBound.halfHeight();
          double xs = w / width;
          double ys = h / height;

          pwr.setScaleX(Math.max(xs, AppSettings.panelScaleX));
          pwr.setScaleY(Math.max(ys, AppSettings.panelScaleY));
        }
      }
    }

    pwr.rotation = 0.0;
    pwr.tiled = false;
    pwr.stretched = true;
    pwr.layer = 3;
    pwr.renderMode = RenderMode.STANDARD;

    pwr.castShadow =
        hasShading()
            ? AppSettings.panelCastShadow
            : false;
    pwr.ambient = AppSettings.panelAmbient;
    pwr.diffuse = AppSettings.panelDiffuse;
    pwr.specular = AppSettings.panelSpecular;

    return localMap;
  }

  /**
   * Rebuilds the shape from the base frame and the fine size.
   *
   * @return success.
   */
  @Override
  public boolean refresh() {
    build(getCutPlane(),
        getFineWidth(), getFineHeight());

    return true;
  }

  /**
   * Finds the corner handle under the given points.
   *
   * @param x X coordinate to find.
   * @param y Y coordinate to find.
   * @param doc paint history and scale.
   * @return corner handle index.
   */
  @Override
  public int hitTest(
      int x,
      int y,
      Layer doc,
      Point32 vRel,
      double vScale) {
    if (CollectionUtils.isEmpty(savedVertices)) {
      return -1;
    }

    return HitTester.findVertex(
        x, y,
        drawVertices(savedVertices),
        null,
        true,
        doc,
        vScale);
  }

  /**
   * Finds the edge under the given point.
   *
   * @param x X coordinate to find.
   * @param y Y coordinate to find.
   * @param doc paint history and scale.
   * @return edge index.
   */
  @Override
  public int hitTestEdge(
      int x,
      int y,
      Layer doc,
      Point32 vRel,
      double vScale) {
    if (CollectionUtils.isEmpty(savedVertices)) {
      return -1;
    }

    return HitTester.findEdge(
        x, y,
        drawVertices(savedVertices),
        null,
        doc,
        vScale);
  }

  /**
   * Adds all specs to property list.
   *
   * @return the properties
   */
  @Override
  public PropertyMap saveState() {
    PropertyMap props = super.saveState();

    if (savedVertices == null) {
      return props;
    }

    List<Vector33> offsets = new ArrayList<>();

    for (int i = 0; i < savedVertices.size(); i++) {
      offsets.add(
          new Vector33(vertexAt(i)));
    }

    props.put(strings[15], offsets);

    return props;
  }

  /**
   * Applies the given transform to the shape.
   *
   * @param cr apply parameters
   * @param r  transform to apply
   */
  @Override
  public void applyTransform(
      ShapeState cr, Transform r) {
    List<Vector33> newPoints
        = (List<Vector33>) cr.get(
            strings[74]);

    newPoints = ShapeUtils.restoreVertices(
        newPoints,
        r);

    if (newPoints == null) {
      return;
    }

    savedVertices = newPoints;
    clearCache();
    rebuildGeometry();
    setModified(true);
  }

  /**
   * Saves the base entity data.
   *
   * @param encoder  file writer
   */
  @Override
  public void writeState(@NonNull Encoder encoder) {
    super.writeState(encoder);

    try {
      encoder.getOutput().writeInt(scale);
      encoder.getOutput().writeBoolean(labelFlag);
    } catch (Exception e) {
      Log.logger.error(Log.trace(e));
    }
  }

  /**
   * Reads bytes from the stream and stores them.
   *
   * @param dis file from save method
   * @param key file resource name
   * @param notes file comments
   * @return true if successful
   */
  @Override
  public boolean readState(
      DataInputStream dis,
      String key,
      String notes) {
    try {
      super.readState(dis, key, notes);
    } catch (Exception e) {
      throw e;
    }

    String pText = (key == null)
        ? strings[63]
        : key;

    pText = pText.trim();
    pText = pText.toLowerCase();

    try {
      scale = dis.readInt();
      labelFlag = dis.readBoolean();
    } catch (Exception e) {
      Log.logger.debug(Log.trace(e));
      return false;
    }

    bind((GroupedTextStore) null);
    rebuildGeometry();
    updateFromProperty();

    return true;
  }

  /**
   * @return the labels for exported properties
   */
  @Override
  public Map<ActionType, String> getPropertyLabels() {
    Map<ActionType, String> map = super.getPropertyLabels();

    map.put(
        CenterProperty.CENTER_X,
        strings[48]);
    map.put(
        CenterProperty.CENTER_Y,
        strings[46]);
    map.put(
        CenterProperty.CENTER_Z,
        strings[22]);

    map.put(
        DimensionKey.DIR_X_X,
        strings[16]);
    map.put(
        DimensionKey.DIR_X_Y,
        strings[81]);
    map.put(
        DimensionKey.DIR_X_Z,
        strings[88]);
    map.put(
        DimensionKey.DIR_Y_X,
        strings[79]);
    map.put(
        DimensionKey.DIR_Y_Y,
        strings[18]);
    map.put(
        DimensionKey.DIR_Y_Z,
        strings[1]);
    map.put(
        DimensionKey.DIR_Z_X,
        strings[100]);
    map.put(
        DimensionKey.DIR_Z_Y,
        strings[49]);
    map.put(
        DimensionKey.DIR_Z_Z,
        strings[59]);

    map.put(
        DimensionKey.WIDTH,
        strings[103]);
    map.put(
        DimensionKey.DEPTH,
        strings[98]);
    map.put(
        DimensionKey.HEIGHT,
        strings[83]);

    return map;
  }

  /**
   * @return the positions, directions and sizes
   */
  @Override
  public Map<ActionType, String> getPropertyValues() {
    Map<ActionType, String> map = super.getPropertyValues();

    SolidBuilder lb = getSolid(1);

    if (lb != null) {
      Vector33 center = lb.getCenter();
      Document3 pos = getDocument();
      FormatDescriptor fm = AppContext2.getInstance().getFormat();
      Point32 p = Profile.toDisplayPoint(
          center.toPoint(),
          pos, fm);
      Vector32 x = lb.xAxis();
      Vector32 y = lb.yAxis();
      Vector32 z = lb.zAxis();

      Vector3 vx = Profile.toDisplayVector(
          x.toDirection(), pos, fm);
      Vector3 vy = Profile.toDisplayVector(
          y.toDirection(), pos, fm);
      Vector3 vz = Profile.toDisplayVector(
          z.toDirection(), pos, fm);

      ConfigStrings.putFormatted(
          CenterProperty.CENTER_X, p.x, map);
      ConfigStrings.putFormatted(
          CenterProperty.CENTER_Y, p.y, map);
      ConfigStrings.putFormatted(
          CenterProperty.CENTER_Z, p.z, map);

      ConfigStrings.putFormatted(
          DimensionKey.DIR_X_X, vx.x, map);
      ConfigStrings.putFormatted(
          DimensionKey.DIR_X_Y, vx.y, map);
      ConfigStrings.putFormatted(
          DimensionKey.DIR_X_Z, vx.z, map);

      ConfigStrings.putFormatted(
          DimensionKey.DIR_Y_X, vy.x, map);
      ConfigStrings.putFormatted(
          DimensionKey.DIR_Y_Y, vy.y, map);
      ConfigStrings.putFormatted(
          DimensionKey.DIR_Y_Z, vy.z, map);

      ConfigStrings.putFormatted(
          DimensionKey.DIR_Z_X, vz.x, map);
      ConfigStrings.putFormatted(
          DimensionKey.DIR_Z_Y, vz.y, map);
      ConfigStrings.putFormatted(
          DimensionKey.DIR_Z_Z, vz.z, map);

      ConfigStrings.putFormatted(
          DimensionKey.WIDTH, width, map);

      ConfigStrings.putFormatted(
          DimensionKey.HEIGHT, height, map);

      ConfigStrings.putFormatted(
          DimensionKey.DEPTH, depth, map);
    }

    return map;
  }

  /**
   * Regenerates the image of the panel and refits the stored frontier.
   *
   * @return success.
   */
  @Override
  public boolean fitToImage() {
    String type = getKind();

    if (!strings[96].equals(type)
        && !strings[47].equals(type)) {
      return false;
    }

    if (!hasTexture()) {
      return false;
    }

    if (solid == null) {
      return false;
    }

    ImageInfo2 info = getImageInfo();

    if (info == null) {
      return false;
    }

    SolidBuilder lb = getCutPlane();
    BufferedImage raster = getTexture(0).getImage();

    if (raster == null) {
      return false;
    }

    int iw = raster.getWidth();
    double t = info.worldWidth / iw;

    if (!fillImage(
        raster,
        t,
        lb, solid,
        savedVertices,
        width, height,
        type)) {
      return false;
    }

    if ((rawPoints != null)
        && (properties != null)
        && (getConfigState() == 1)) {
      Point32 origin = solid.centerPoint();
      Vector32 normal = solid.getNormal();
      Vector32 lbNormal = lb.getNormal();
      List<Vector33> base = new ArrayList<>();

      for (Point32 corner : rawPoints) {
        base.add(new Vector33(corner));
      }

      SolidUtils.fitFrontier(
          normal,
          origin,
          lbNormal,
          base,
          sideLengthA,
          sideLengthB,
          0.0);
      rawPoints.clear();

      for (Vector33 vector : base) {
        rawPoints.add(
            new Point32(vector));
      }

      double sides = 1e3;
      String text = "";

      for (Point32 corner : rawPoints) {
        double x0 = Math
            .round(corner.x * sides) / sides;
        double y0 = Math
            .round(corner.y * sides) / sides;
        double z0 = Math
            .round(corner.z * sides) / sides;
        // written as x z y with x negated
        String cornerText = -x0
            + " " + z0
            + " " + y0;

        if (text.equals("")) {
          text = cornerText;
        } else {
          text += " "
              + cornerText;
        }
      }

      properties.put(
          (Object) strings[80],
          (Object) text);
      updateFromProperty();
    }

    clearCache();
    rebuildGeometry();

    return true;
  }

  /**
   * Fills in the image onto the frame.
   *
   * @param raster image data
   * @param dim size of one pixel
   * @param lb base frame
   * @param imageFrame frame for image
   * @param outline boundary points
   * @param width width of the original frame
   * @param height height of the original frame
   * @param type kind of panel
   * @return true if successful
   */
  private static boolean fillImage(
      BufferedImage raster,
      double dim,
      SolidBuilder lb,
      SolidBuilder imageFrame,
      List<Vector33> outline,
      double width,
      double height,
      String type) {
    Angles extentMin = null;
    Angles extentMax = null;

    if (raster == null) {
      return false;
    }

    if (imageFrame == null) {
      return false;
    }
    if (lb == null) {
      return false;
    }

    if (outline == null) {
      return false;
    }

    if (strings[14]
        .equals(type)) {
      extentMin = new Angles(
          0.5 * width + AppSettings.borderWidth + AppSettings.borderGap,
          0.5 * height + AppSettings.borderWidth + AppSettings.borderGap);
      extentMax = new Angles(
          0.5 * width + AppSettings.borderWidth,
          0.5 * height + AppSettings.borderWidth);
    } else if ((width < 2 * AppSettings.frameMargin)
        || (height < 2 * AppSettings.frameMargin)) {
      return false;
    } else {
      extentMin = new Angles(
          0.5 * width - AppSettings.frameMargin,
          0.5 * height - AppSettings.frameMargin);
    }

    return SolidUtils.paintImage(
        raster,
        dim,
        lb, AppSettings.imageSettings,
        imageFrame,
        outline,
        width, height, 0.0,
        extentMin,
        extentMax);
  }

  /**
   * @return shape type for rendering and handle construction
   */
  @Deprecated
  @Override
  public String getKindName() {
    String type = getKind();

    if (strings[47].equals(type)) {
      if (AppSettings.findPair(this) != null) {
        type = strings[9];
      }
    }

    return type;
  }

  /**
   * @return size label for the kind of panel
   */
  @Override
  public String getSizeLabel() {
    String kind = getKindName();

    switch (kind.hashCode()) {
      case 2507666: {
        if (kind.equals(strings[47])) {
          return strings[108];
        }
        break;
      }

      case 93087508: {
        if (kind.equals(strings[96])) {
          if (width == height) {
            return "" + String.valueOf((int) Math.max(
                width * 1e3,
                height * 1e3));
          }

          String label = String.valueOf(
              (int) Math.min(
                  width * 1e3,
                  height * 1e3));
          return strings[101]
              + label;
        }
        break;
      }

      case 933019634: {
        if (kind.equals(strings[34])) {
          return strings[10];
        }
        break;
      }

      default: {
        break;
      }
    }

    return "";
  }

  /**
   * Gets the valid keys for this object.
   *
   * @return the keys.
   */
  @Override
  public Stream<ActionType> getPropertyKeys() {
    return Stream.concat(super.getPropertyKeys(), Stream.of(DimensionKey.values()));
  }

  /**
   * Gets the value associated with the given key.
   *
   * @param key to check.
   * @return the value, or null for dimension keys.
   */
  @Override
  public Object getProperty(ActionType key) {
    DimensionKey k = key.asType(DimensionKey.class);

    if (k == null) {
      return super.getProperty(key);
    }

    int index = keyIndex()[k.ordinal()];

    Log.logger.error(
        strings[45]
        + getClass().getSimpleName()
        + strings[40]
        + key + "");

    return null;
  }

  /**
   * Sets the value associated with the given key.
   *
   * @param key to set.
   * @param value for the given key
   * @return false for dimension keys
   */
  @Override
  public boolean setProperty(
      ActionType key,
      Object value,
      boolean literal) {
    DimensionKey k = key.asType(DimensionKey.class);

    if (k == null) {
      return super.setProperty(key, value, literal);
    }

    int index = keyIndex()[k.ordinal()];

    Log.logger.error(
        strings[94]
        + getClass().getSimpleName()
        + strings[31]
        + key + "");

    return false;
  }

  /**
   * Read-only dimensions.
   *
   * @return strings describing dimensions.
   */
  @Override
  public List<Pair<String, String>> getInfoPairs(String filter) {
    List<Pair<String, String>> pairs = new ArrayList<>();

    pairs.add(new Pair<>(
        strings[109],
        getDisplayName()));

    List<String> fieldKeys = new ArrayList<>();

    fieldKeys.add(
        strings[70]);
    fieldKeys.add(
        strings[90]);

    for (String key : fieldKeys) {
      String value = getPointValue(key);

      if (value == null) {
        value = "";
      }

      pairs.add(new Pair<>(key, value));
    }

    pairs.add(new Pair<>(
        strings[68],
        getPrimaryText()));
    pairs.add(new Pair<>(
        strings[42],
        getSecondaryText()));

    String txt = "";
    String kind = getKind();

    switch (kind.hashCode()) {
      case 2507666: {
        if (kind.equals(strings[47])) {
          txt = (int) (1e3 * width) + ""
              + (int) (1e3 * height) + ""
              + (int) (1e3 * depth);
        }
        break;
      }

      case 93087508: {
        if (kind.equals(strings[57])) {
          txt = (int) (1e3 * width) + ""
              + (int) (1e3 * height);
        }
        break;
      }

      default: {
        break;
      }
    }

    pairs.add(new Pair<>(
        strings[64], txt));

    pairs.add(new Pair<>(
        strings[73],
        formatRange(
            strings[99])));

    kind = getKind();

    switch (kind.hashCode()) {
      case 93087508: {
        if (!kind.equals(strings[96])) {
          return pairs;
        }
        pairs.add(new Pair<>(
            strings[77],
            formatRange(
                strings[66])));
        pairs.add(new Pair<>(
            strings[20],
            formatRange(
                strings[87])));
        pairs.add(new Pair<>(
            strings[76],
            formatRange(
                strings[69])));
        pairs.add(new Pair<>(
            strings[95],
            formatRange(
                strings[43])));
        pairs.add(new Pair<>(
            strings[86],
            formatRange(
                strings[67])));
        pairs.add(new Pair<>(
            strings[54],
            formatRange(
                strings[44])));
        pairs.add(new Pair<>(
            strings[36],
            formatRange(
                strings[60])));
        pairs.add(new Pair<>(
            strings[106],
            formatRange(
                strings[97])));
        pairs.add(new Pair<>(
            strings[7],
            formatRange(
                strings[91])));
        return pairs;
      }

      case 2507666: {
        if (!kind.equals(strings[47])) {
          return pairs;
        }
        pairs.add(new Pair<>(
            strings[21],
            formatRange(
                strings[25])));
        pairs.add(new Pair<>(
            strings[71],
            formatRange(
                strings[30])));
        pairs.add(new Pair<>(
            strings[19],
            formatRange(
                strings[92])));
        pairs.add(new Pair<>(
            strings[0],
            formatRange(
                strings[105])));
        pairs.add(new Pair<>(
            strings[24],
            formatRange(
                strings[85])));
        pairs.add(new Pair<>(
            strings[39],
            formatRange(
                strings[51])));
        pairs.add(new Pair<>(
            strings[53],
            formatRange(
                strings[4])));
        pairs.add(new Pair<>(
            strings[12],
            formatRange(
                strings[75])));
        pairs.add(new Pair<>(
            strings[17],
            formatRange(
                strings[58])));
        pairs.add(new Pair<>(
            strings[23],
            formatRange(
                strings[107])));
        pairs.add(new Pair<>(
            strings[28],
            formatRange(
                strings[84])));
        pairs.add(new Pair<>(
            strings[32],
            formatRange(
                strings[61])));
        pairs.add(new Pair<>(
            strings[62],
            formatRange(
                strings[2])));
        return pairs;
      }

      default: {
        return pairs;
      }
    }
  }

  static int[] keyIndex() {
    if (cachedKeyIndex != null) {
      return cachedKeyIndex;
    }

    int[] temp = new int[DimensionKey.values().length];

    {
      try {
        temp[DimensionKey.DEPTH.ordinal()] = 11;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.DIR_X_X.ordinal()] = 1;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.DIR_X_Y.ordinal()] = 2;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.DIR_X_Z.ordinal()] = 3;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.DIR_Y_X.ordinal()] = 4;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.DIR_Y_Y.ordinal()] = 5;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.DIR_Y_Z.ordinal()] = 6;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.DIR_Z_X.ordinal()] = 7;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.DIR_Z_Y.ordinal()] = 8;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.DIR_Z_Z.ordinal()] = 9;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.HEIGHT.ordinal()] = 12;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }
    {
      try {
        temp[DimensionKey.WIDTH.ordinal()] = 10;
      } catch (java.lang.NoSuchFieldError ignore) {
        // pass
      }
    }

    cachedKeyIndex = temp;
    return temp;
  }
}
