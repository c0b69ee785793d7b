package unnamed;

import geometry.Angles;
import geometry.Point2;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

import annotations.Exported;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class SurfaceShape extends Shape {
   public static final int TYPE_ID = 3504;
   private static final float HANDLE_RATIO = 0.15F;
   public static final int SEGMENT_COUNT = 32;
   private static final String TYPE_LABEL;
   private static final Map<String, String> SKIPPED_NAMES;
   private static final Map<String, String> RENAMED_NAMES;
   public static final String KIND_OTHER;
   public static final String KIND_PLAIN;
   private List<Vector33> vertices;
   private List<Vector33> outline;
   private SurfaceMesh surfaceModel;
   private double edgeLength1;
   private double edgeLength2;
   private ShapeHandle handle;
   private String cachedName;
   private static final String[] strings;

   @Override
   public List<Vector33> getBaseVertices() {
      return this.vertices;
   }

   @Override
   public List<Vector33> getTopVertices() {
      return this.outline;
   }

   public SurfaceShape() {
      this.vertices = new ArrayList();
      this.outline = new ArrayList();
      this.handle = null;
      this.cachedName = null;
   }

   public SurfaceShape(Workspace ws, Document3 owner) {
      super(ws, owner);
      this.vertices = new ArrayList();
      this.outline = new ArrayList();
      this.handle = null;
      this.cachedName = null;
   }

   @Override
   public void attach(Workspace ws, Document3 owner) {
      super.attach(ws, owner);
   }

   @Override
   public void bind(GroupedTextStore s) {
      int[] token = AppState.getFlags();
      super.bind(s);
      if (this.context != null) {
         this.handle = null;
         Point32 centerBottom = this.baseSolid.toWorld(0.0D, 0.0D, -this.depth);
         Point32 centerTop = this.baseSolid.toWorld(0.0D, 0.0D, 0.0D);
         SurfaceShape self = this;
         String pointValue = this.getPointValue(strings[51]);
         byte branch = -1;
         switch(pointValue.hashCode()) {
         case 2223296:
            if (pointValue.equals(strings[118])) {
               branch = 0;
            }
         }

         switch(branch) {
         case 0:
            this.handle = new BoxHandle(this, null, this.getDocument(), self);
            ((AbstractBoxHandle)this.handle).setBox(this.baseSolid, -this.width / 2.0D, -this.height / 2.0D, -this.depth, this.width / 2.0D, this.height / 2.0D, 0.0D);
            boolean[] faces = new boolean[]{false, false, true, true, true, true};
            ((AbstractBoxHandle)this.handle).setFaces(faces);
            this.handle.setEnabled(true);
            this.vertices = this.baseSolid.rectangleCorners(0.0D, 0.0D, 0.0D, this.width, this.height);
            this.surfaceModel = new SurfaceMeshImpl(List.of(this.vertices.get(0), this.vertices.get(1), this.vertices.get(2)), false);
            if (token != null) {
               break;
            }
         default:
            this.handle = new ConeHandle(this, null, this.getDocument(), self);
            ((AbstractConeHandle)this.handle).setCone(centerBottom, centerTop, this.width * 0.5D);
            boolean[] caps = new boolean[]{false, false};
            ((AbstractConeHandle)this.handle).setCaps(caps);
            this.handle.update();
            this.handle.setEnabled(true);
            this.vertices = Arrays.asList(MeshBuilder.ring(this.baseSolid, this.width * 0.5D, 32));
            this.surfaceModel = new SurfaceMeshImpl(this.vertices, false);
         }

         if (this.handle != null) {
            this.handle.setStyle(strings[96], false);
            this.handle.setColor(Color.YELLOW, false, false);
            this.handle.setTooltip(strings[37]);
         }

         String name = (String)this.context.get(strings[111]);
         if (this.getLabel() == null || "".equals(this.getLabel())) {
            this.assignLabel(name, false);
         }

         this.cachedName = name;
      }
   }

   @Override
   public PropertyMap createSnapshot() {
      PropertyMap properties = new PropertyMap();
      writeSnapshot(properties, -1, this.getIdentifier(), this.baseSolid, this.width, this.height, this.solid, this.getDocument());
      Shape boundary = AppSettings.findPair(this);
      SolidBuilder sb = boundary != null ? boundary.getSolid(1) : null;
      if (sb != null && this.solid != null) {
         Point32 c1 = this.isReversed() ? this.solid.centerPoint() : sb.centerPoint();
         Point32 c2 = this.isReversed() ? sb.centerPoint() : this.solid.centerPoint();
         SolidBuilder frame = this.isReversed() ? this.baseSolid : boundary.baseSolid;
         Vector3 b = VectorMath.difference((Point2)c1, (Point2)c2);
         Vector3 c = frame.toLocalVector(b.x, b.y, b.z);
         double dx = Math.abs(c.x);
         double dy = Math.abs(c.y);
         properties.put(ParsedName.buildKey(strings[103], -1, -1, false, false, false, false, false), dx);
         properties.put(ParsedName.buildKey(strings[27], -1, -1, false, false, false, false, false), dy);
      }

      return properties;
   }

   @Override
   public double computeHeight() {
      if (this.solid != null && this.baseSolid != null) {
         Shape boundary = AppSettings.findPair(this);
         if (boundary == null) {
            return 0.0D;
         } else {
            SolidBuilder sb = boundary != null ? boundary.getSolid(1) : null;
            if (sb == null) {
               return 0.0D;
            } else {
               Point32 c1 = this.isReversed() ? this.solid.centerPoint() : sb.centerPoint();
               Point32 c2 = this.isReversed() ? sb.centerPoint() : this.solid.centerPoint();
               SolidBuilder frame = this.isReversed() ? this.baseSolid : boundary.baseSolid;
               Vector3 b = VectorMath.difference((Point2)c1, (Point2)c2);
               double height = frame.toLocalVector(b.x, b.y, b.z).z;
               height = Math.abs(height);
               height = Math.min(AppSettings.rangeFactor * height, AppSettings.rangeLimit);
               return height;
            }
         }
      } else {
         return 0.0D;
      }
   }

   @Override
   public boolean isEditable(Settings2 settings, Layer coords) {
      return this.isLocked() ? false : true;
   }

   @Override
   public boolean pickAt(Settings2 settings, Layer coords, PointerEvent window, int absX, int absY, Point32 screenPoint, boolean preferFaces, ClickInfo task) {
      boolean pick = false;
      int[] token = AppState.getFlags();
      ViewContext view = new ViewContext(coords);
      int mode = view.mode;
      SolidBuilder sb = view.isActive() ? view.planeFor(this) : this.solid;
      Angles abs = new Angles(absX, absY);
      Angles rel = new Angles(window.x, window.y);
      PickRay ray = new PickRay(coords, abs, rel, this.getDocument());
      Point32 p0 = ray.getNear();
      Point32 p1 = ray.getFar();
      String pointValue;
      picking: {
         switch(mode) {
         case 2:
            pointValue = this.getPointValue(strings[51]);
            switch(pointValue.hashCode()) {
            case 2223296:
               if (!pointValue.equals(strings[118])) {
                  break picking;
               }

               pick = this.hitTestFaces(settings, sb, p0, p1, false);
            }

            if (token != null) {
               break picking;
            }
         default:
            pointValue = this.getPointValue(strings[51]);
            byte branch = -1;
            switch(pointValue.hashCode()) {
            case 2223296:
               if (pointValue.equals(strings[118])) {
                  branch = 0;
               }
            }

            switch(branch) {
            case 0:
               pick = this.hitTestFaces(settings, sb, p0, p1, settings.currentEvent() != null && settings.currentEvent().constrained);
               if (token == null) {
                  pick = this.handleSelection(settings, sb, p0, p1, false);
               }
               break;
            default:
               pick = this.handleSelection(settings, sb, p0, p1, false);
            }
         }
      }

      if (pick) {
         this.notifyChanged();
         this.setModified(true);
         this.updateGeometry();
      }

      return pick;
   }

   @Override
   public TransformMode[] getHandles(Layer layer) {
      String pointValue = this.getPointValue(strings[51]);
      byte branch = -1;
      switch(pointValue.hashCode()) {
      case 2223296:
         if (pointValue.equals(strings[118])) {
            branch = 0;
         }
      default:
         switch(branch) {
         case 0:
            return super.getHandles(layer);
         default:
            return new TransformMode[0];
         }
      }
   }

   @Override
   public void updateGeometry() {
      int[] token = AppState.getFlags();
      super.updateGeometry();
      this.solid = null;
      this.outline = null;
      if (this.savedVertices != null && this.closed) {
         Vector3 dir = Normals.normalOf(this.savedVertices);
         Vector33 center;
         Vector3 u;
         Vector3 w;
         String pointValue = this.getPointValue(strings[51]);
         byte branch = -1;
         switch(pointValue.hashCode()) {
         case 2223296:
            if (pointValue.equals(strings[118])) {
               branch = 0;
            }
         }

         switch(branch) {
         case 0:
            if (this.savedVertices.size() != 4) {
               return;
            }

            this.edgeLength1 = VectorMath.distance(this.savedVertices.get(0), this.savedVertices.get(1));
            this.edgeLength2 = VectorMath.distance(this.savedVertices.get(1), this.savedVertices.get(2));
            center = VectorMath.midpoint(this.savedVertices.get(0), this.savedVertices.get(2));
            Vector32 u1 = VectorMath.direction(this.savedVertices.get(0), this.savedVertices.get(1));
            Vector32 v1 = VectorMath.direction(this.savedVertices.get(1), this.savedVertices.get(2));
            u = VectorMath.projectToPlane(u1, dir, false);
            u.normalize();
            w = VectorMath.projectToPlane(v1, dir, false);
            w.normalize();
            break;
         default:
            if (this.savedVertices.size() <= 2) {
               return;
            }

            center = new Vector33(PlaneMath.circumcenter(this.savedVertices.get(0), this.savedVertices.get(1), this.savedVertices.get(2)));
            this.edgeLength1 = 2.0D * VectorMath.distance(center, this.savedVertices.get(0));
            this.edgeLength2 = this.edgeLength1;
            u = VectorMath.projectToPlane(this.baseSolid.axisX(), dir, false);
            u.normalize();
            w = VectorMath.projectToPlane(this.baseSolid.axisY(), dir, false);
            w.normalize();
         }

         this.solid = new SolidBuilder();
         this.solid.setOrigin((Tuple3f)center);
         this.solid.setAxes(u, w, false, false);
         String outlineValue = this.getPointValue(strings[51]);
         byte outlineBranch = -1;
         switch(outlineValue.hashCode()) {
         case 2223296:
            if (outlineValue.equals(strings[118])) {
               outlineBranch = 0;
            }
         }

         switch(outlineBranch) {
         case 0:
            this.outline = this.savedVertices;
            if (token == null) {
               this.outline = Arrays.asList(MeshBuilder.ring(this.solid, this.getLengthU() / 2.0D, 32));
            }
            break;
         default:
            this.outline = Arrays.asList(MeshBuilder.ring(this.solid, this.getLengthU() / 2.0D, 32));
         }

         this.heightScale = 0.15F * (float)Math.max(this.edgeLength1, this.edgeLength2);
         this.refreshDerived();
      }
   }

   @Override
   public ShapeHandle getHandle() {
      return this.handle;
   }

   @Override
   public void addToScene(BranchGroup objScene, Layer coords, RenderContext source) {
      int shape = this.getSampleCount(true);
      String parentId = this.layerColorFor(coords.getName());
      ViewContext view = new ViewContext(coords);
      int[] token = AppState.getFlags();
      boolean hidden = this.hasOutline();
      boolean hiding = this.hasTexture();
      if (view.isActive()) {
         ShapeUtils.renderBranch(objScene, this.getTopVertices(), this.getBaseVertices(), this.baseSolid, coords, AppSettings.showHandles, false, false, true, this.getFillMode(), "", true, hidden, hiding, shape, this.getColor(), -1);
         if (token != null) {
            this.addDecorations(objScene, coords);
            return;
         }
      }

      String baseClass = shape == 1 ? strings[2] : (shape == 0 ? strings[7] : strings[32]);
      Color surfaceColor = Layer.lookupColor(SelectionState.UNSELECTED, false, baseClass, null, coords);
      if (AppSettings.showHandles && this.handle != null) {
         RenderPart handlePart = this.handle.render(coords, this).node;
         if (handlePart != null) {
            objScene.addChild(handlePart);
         }

         LineRenderer.addOutline(objScene, this.getBaseVertices(), surfaceColor, strings[61], true, false, 0.0F, false, coords, hidden, hiding, false, parentId);
         double offset = 0.3D * Math.min(this.getFineWidth(), this.getFineHeight());
         SceneHelpers.addArrows(objScene, coords, this.baseSolid, offset, 1, strings[25], this.getColor(), hidden, hiding, parentId);
      }

      if (this.closed && this.getTopVertices() != null && this.getTopVertices().size() >= 3) {
         SelectionState s = SelectionState.UNSELECTED;
         selection: {
            if (this.isSelected()) {
               s = SelectionState.SELECTED;
               if (token != null) {
                  break selection;
               }
            }

            if (this.isHovered()) {
               s = SelectionState.HOVERED;
            }
         }

         Appearance outlineAppearance = Layer.appearanceFor(s, baseClass, parentId, false, null, this.getColor(), coords, false);
         AppearanceBuilder.applyColor(outlineAppearance, surfaceColor);
         Shape3D outlineObj = LineRenderer.createOutline(this.getTopVertices(), 0.0D, 0.0D, 0.0D, true, surfaceColor, 0.0F, outlineAppearance, false);
         if (outlineObj != null) {
            objScene.addChild(outlineObj);
         }
      }

      this.addDecorations(objScene, coords);
   }

   @Override
   public void drawOverlay(Layer coords, Graphics2D g2D) {
      int[] token = AppState.getFlags();
      this.paintBackground(coords, g2D);
      Color selectionColor = Layer.colorFor(SelectionState.SELECTED_VERTEX, "", this.getColor(), null, coords);
      List path = this.drawVertices(this.savedVertices);
      if (!CollectionUtils.isEmpty(path) && this.baseSolid != null && this.savedVertices.size() > 1) {
         if (new ViewContext(coords).isActive() || this.isSelected()) {
            int c = 0;
            // Without a token the first marker is drawn before the bound is checked.
            boolean skipCheck = token == null;

            while(skipCheck || c < path.size()) {
               skipCheck = false;
               int Y = c != this.getActiveIndex() ? 6 : 12;
               Composite cx = c != this.getActiveIndex() ? RenderStyles.midAlphaComposite : RenderStyles.lowAlphaComposite;
               OverlayDrawing.drawVertex((Point32)path.get(c), Y, coords, g2D, this.getColor(), selectionColor, true, true, cx);
               ++c;
            }
         }

         this.paintForeground(coords, g2D);
      } else {
         this.paintForeground(coords, g2D);
      }
   }

   @Override
   public List<String> getInfoLines() {
      return super.getInfoLines();
   }

   @Override
   public void loadLines(List<String> list, Album atlas) {
      super.loadLines(list, atlas);
      this.bind((GroupedTextStore) null);
      this.updateGeometry();
      this.refreshScene();
   }

   @Override
   public int getTypeId() {
      return 3504;
   }

   @Override
   public double distanceTo(double x, double y, double z) {
      int[] token = AppState.getFlags();
      SolidBuilder sb = this.closed ? this.solid : this.baseSolid;
      double distance = Double.POSITIVE_INFINITY;
      String pointValue = this.getPointValue(strings[51]);
      byte branch = -1;
      switch(pointValue.hashCode()) {
      case 2223296:
         if (pointValue.equals(strings[118])) {
            branch = 0;
         }
      }

      switch(branch) {
      case 0:
         SurfaceMesh surf = this.closed && this.fittedSurface != null ? this.fittedSurface : this.surfaceModel;
         if (surf != null && surf.isValid()) {
            distance = surf.distanceTo(x, y, z);
            if (token == null) {
               distance = Math.abs(PlaneMath.circleDistance(sb.localX(x, y, z), sb.localY(x, y, z), 0.0D, 0.0D, this.getLengthU() / 2.0D));
            }
         }
         break;
      default:
         distance = Math.abs(PlaneMath.circleDistance(sb.localX(x, y, z), sb.localY(x, y, z), 0.0D, 0.0D, this.getLengthU() / 2.0D));
      }

      if (this.handle != null) {
         double dist = this.handle.distanceFrom(x, y, z);
         if (Math.abs(dist) < Math.abs(distance)) {
            distance = dist;
         }
      }

      return distance;
   }

   @Override
   public FlatIndex getBounds() {
      FlatIndex bounds = new FlatIndex();
      if (this.handle != null) {
         bounds.addBox(this.handle.computeBounds());
      }

      List path = this.getTopVertices();
      if (!CollectionUtils.isEmpty(path)) {
         bounds.addBox(FlatIndexFactory.create(path));
      }

      return bounds;
   }

   @Override
   public List<Point32> getPathPoints(Point32 ptcWorld) {
      return null;
   }

   @Override
   public String getLabel() {
      return CollectionUtils.isEmpty(this.labelText) ? (this.cachedName != null ? this.cachedName : "") : this.labelText.get(0);
   }

   @Override
   public int getPriority() {
      int priority = this.priorityOf(ParsedName.prefixed(strings[46]));
      if (priority != 1) {
         return priority;
      } else {
         priority = this.priorityOf(ParsedName.prefixed(strings[78]));
         if (priority != 1) {
            return priority;
         } else {
            priority = this.priorityOf(ParsedName.prefixed(strings[17]));
            if (priority != 1) {
               return priority;
            } else {
               priority = this.priorityOf(ParsedName.prefixed(strings[74]));
               if (priority != 1) {
                  return priority;
               } else {
                  priority = this.priorityOf(ParsedName.prefixed(strings[84]));
                  if (priority != 1) {
                     return priority;
                  } else {
                     priority = this.priorityOf(ParsedName.prefixed(strings[13]));
                     if (priority != 1) {
                        return priority;
                     } else {
                        priority = this.priorityOf(ParsedName.prefixed(strings[132]));
                        return priority != 1 ? priority : 1;
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public String getTitle() {
      return super.getTitle();
   }

   @Override
   @Deprecated
   public String getKind() {
      String pool = this.getPointValue(strings[105]);
      if (pool != null && strings[123].equalsIgnoreCase(pool)) {
         return strings[63];
      } else {
         pool = this.getPointValue(strings[51]);
         if (strings[134].equalsIgnoreCase(pool)) {
            return KIND_OTHER;
         } else if (strings[118].equalsIgnoreCase(pool)) {
            return KIND_PLAIN;
         } else {
            return this.getIdentifier();
         }
      }
   }

   @Override
   public Date getStartDate() {
      return this.isReady() && this.isReversed() ? new Date() : null;
   }

   @Override
   public Date getEndDate() {
      return this.isReady() && !this.isReversed() ? new Date() : null;
   }

   public boolean isReversed() {
      return this.getIdentifier().endsWith(strings[41]);
   }

   @Override
   protected ParsedName renameEntry(ParsedName oldName) {
      if (oldName == null) {
         return null;
      } else {
         ParsedName newName = null;
         boolean flip = this.isReversed();
         String replace = RENAMED_NAMES.get(oldName.baseName);
         if (replace != null) {
            if (!flip) {
               newName = new ParsedName(oldName.source.replace(oldName.baseName, replace));
            }
         } else if (SKIPPED_NAMES.containsKey(oldName.baseName)) {
            if (flip) {
               newName = oldName;
            }
         } else {
            newName = oldName;
         }

         return newName == null ? null : newName;
      }
   }

   @Override
   public String getCombinedLabel() {
      Shape pair = AppSettings.findPair(this);
      return joinPair(this.getCaption(), pair != null ? pair.getCaption() : null, this.isReversed(), strings[90]);
   }

   @Override
   public String getCombinedNotes() {
      boolean flip = this.isReversed();
      int[] token = AppState.getFlags();
      Shape pair = AppSettings.findPair(this);
      String notesStart = flip ? this.getNotes() : (pair != null ? pair.getNotes() : null);
      String notesEnd = flip ? (pair != null ? pair.getNotes() : null) : this.getNotes();
      if (notesStart == null && notesEnd == null) {
         return null;
      } else if (!"".equals(notesStart) || !"".equals(notesEnd)) {
         String result = !CollectionUtils.isBlank(notesStart) ? notesStart : "";
         if (!CollectionUtils.isBlank(notesEnd)) {
            if (!CollectionUtils.isBlank(result)) {
               result = result + "\n" + notesEnd;
               if (token != null) {
                  return result;
               }
            }

            result = notesEnd;
         }

         return result;
      } else {
         return "";
      }
   }

   @Override
   public String getCombinedInfo() {
      Shape pair = AppSettings.findPair(this);
      return joinPair(this.getInfo(), pair != null ? pair.getInfo() : null, this.isReversed(), "");
   }

   private static String joinPair(String thisLabel, String pairLabel, boolean reversed, String sep) {
      String left = null;
      String right = null;
      if (reversed) {
         left = thisLabel;
         right = pairLabel;
      } else {
         left = pairLabel;
         right = thisLabel;
      }

      if (left == null && right == null) {
         return null;
      } else if ("".equals(left) && "".equals(right)) {
         return "";
      } else {
         if (CollectionUtils.isBlank(left)) {
            left = "";
         }

         if (CollectionUtils.isBlank(right)) {
            right = "";
         }

         return left + sep + right;
      }
   }

   @Override
   @Exported
   public String getResourceName() {
      return strings[122];
   }

   @Override
   @Exported
   public String getDisplayName() {
      String kind = this.getKind();
      byte branch = -1;
      switch(kind.hashCode()) {
      case -966519004:
         if (kind.equals(strings[99])) {
            branch = 0;
         }
         break;
      case 2196294:
         if (kind.equals(strings[139])) {
            branch = 2;
         }
         break;
      case 2223296:
         if (kind.equals(strings[118])) {
            branch = 1;
         }
      }

      switch(branch) {
      case 0:
         return Messages.format(strings[65], new Object[0]);
      case 1:
         return Messages.format(strings[29], new Object[0]);
      case 2:
         return Messages.format(strings[79], new Object[0]);
      default:
         return Messages.format(strings[77], new Object[0]);
      }
   }

   @Override
   public PropertyMap createProperties(String path, PropertyMap su) {
      if (this.baseSolid == null) {
         return null;
      } else {
         PropertyMap properties = super.createProperties(path, su);
         ExportSettings exportSettings = (ExportSettings)properties.get(strings[52]);
         exportSettings.standalone = true;
         Path dir = Paths.get(AppServices.instance().getWorkDir(), Long.toString(this.getUid()));
         exportSettings.workDir = dir;
         exportSettings.baseName = strings[136];
         exportSettings.outputDir = dir;
         SolidBuilder baseSolid = new SolidBuilder(this.baseSolid);
         baseSolid.moveTo((Tuple3d)this.baseSolid.toWorld(0.0D, 0.0D, -0.5D * this.depth));
         exportSettings.setFrame(baseSolid);
         exportSettings.setScaledFrame(baseSolid, this.getDocument());
         exportSettings.setQuality(AppSettings.exportQuality);
         exportSettings.setDecimation(AppSettings.exportDecimation);
         exportSettings.setSmoothing(AppSettings.exportSmoothing);
         exportSettings.setPadding(AppSettings.exportPadding);
         exportSettings.writeNormals = true;
         exportSettings.writeColors = this.hasColors() ? AppSettings.exportColors : false;
         exportSettings.writeUv = AppSettings.exportUv;
         exportSettings.writeMaterial = AppSettings.exportMaterial;
         exportSettings.compress = AppSettings.exportCompressed;
         exportSettings.precision = 2;
         return properties;
      }
   }

   @Override
   public boolean createDefaultPoints() {
      int[] token = AppState.getFlags();
      if (this.baseSolid == null) {
         return false;
      } else {
         SolidBuilder sb = this.getCutPlane();
         if (sb == null) {
            return false;
         } else {
            String pointValue = this.getPointValue(strings[51]);
            byte branch = -1;
            switch(pointValue.hashCode()) {
            case 2223296:
               if (pointValue.equals(strings[118])) {
                  branch = 0;
               }
            }

            switch(branch) {
            case 0:
               this.savedVertices = sb.rectangleCorners(0.0D, 0.0D, 0.0D, this.width, this.height);
               if (token != null) {
                  break;
               }
            default:
               double radius = 0.5D * this.width;
               this.savedVertices = new ArrayList();
               double theta = 0.0D;
               this.savedVertices.add(new Vector33(sb.toWorld(radius * Math.cos(theta), radius * Math.sin(theta), 0.0D)));
               theta = 2.0943951023931953D;
               this.savedVertices.add(new Vector33(sb.toWorld(radius * Math.cos(theta), radius * Math.sin(theta), 0.0D)));
               theta = 4.1887902047863905D;
               this.savedVertices.add(new Vector33(sb.toWorld(radius * Math.cos(theta), radius * Math.sin(theta), 0.0D)));
            }

            this.closed = true;
            this.updateGeometry();
            this.fitToImage();
            this.updateGeometry();
            this.state = this.initialState;
            this.closed = true;
            this.setModified(true);
            return true;
         }
      }
   }

   @Override
   public boolean fitToImage() {
      int[] token = AppState.getFlags();
      if (!this.isReady()) {
         return false;
      } else if (this.solid == null) {
         return false;
      } else {
         ImageInfo2 imap = this.getImageInfo();
         if (imap == null) {
            return false;
         } else {
            SolidBuilder sb = this.getCutPlane();
            BufferedImage img = this.getTexture(0).getImage();
            if (img == null) {
               return false;
            } else {
               int width = img.getWidth();
               double range = imap.worldWidth / width;
               String pointValue = this.getPointValue(strings[4]);
               byte branch = -1;
               switch(pointValue.hashCode()) {
               case 2223296:
                  if (pointValue.equals(strings[39])) {
                     branch = 0;
                  }
               }

               List outlines;
               switch(branch) {
               case 0:
                  Angles size = new Angles(this.width + 2.0D * AppSettings.fitMargin, this.height + 2.0D * AppSettings.fitMargin);
                  outlines = ContourTracer.traceRectangle(img, range, sb, AppSettings.fitTolerance, null, size, null);
                  break;
               default:
                  double estimatedRadius = 0.5D * this.width + AppSettings.fitMargin;
                  outlines = ContourTracer.traceCircle(img, range, sb, AppSettings.fitTolerance, null, estimatedRadius, 0.0D);
               }

               if (CollectionUtils.isEmpty(outlines)) {
                  return false;
               } else {
                  FitResult stats = FitResult.fit(outlines, Environment.FIT_MODE, true);
                  if (!(stats.error > 1.0E-5D) && stats.target != null) {
                     List<Vector33> adjusted = new ArrayList();
                     Iterator iterator = this.savedVertices.iterator();
                     boolean skipCheck = token == null;

                     while(skipCheck || iterator.hasNext()) {
                        skipCheck = false;
                        Vector33 v = (Vector33)iterator.next();
                        Point32 projected = VectorMath.mapPoint(stats.source, stats.target, v, stats.target);
                        if (projected == null) {
                           return false;
                        }

                        adjusted.add(new Vector33(projected));
                     }

                     this.savedVertices = adjusted;
                     this.updateGeometry();
                     this.state = this.initialState;
                     this.closed = true;
                     this.setModified(true);
                     this.setModified(true);
                     return true;
                  } else {
                     return false;
                  }
               }
            }
         }
      }
   }

   @Override
   public int hitTest(int absX, int absY, Layer coords, Point32 pointer, double radius) {
      return CollectionUtils.isEmpty(this.savedVertices) ? -1 : HitTester.findVertex(absX, absY, this.drawVertices(this.savedVertices), null, true, coords, radius);
   }

   @Override
   public PropertyMap saveState() {
      int[] token = AppState.getFlags();
      PropertyMap map = super.saveState();
      List<Vector33> copy = new ArrayList(this.savedVertices.size());
      Iterator iterator = this.savedVertices.iterator();
      boolean skipCheck = token == null;

      while(skipCheck || iterator.hasNext()) {
         skipCheck = false;
         Vector33 vertex = (Vector33)iterator.next();
         copy.add(new Vector33(vertex));
      }

      map.put(strings[66], copy);
      Reference parent = this.getParent();
      if (parent != null) {
         map.put(strings[35], this.indexOf(parent.getId()));
      }

      return map;
   }

   @Override
   public void applyTransform(ShapeState task, Transform t) {
      if (t != null && task != null) {
         ArrayList original = (ArrayList)task.get(strings[53]);
         if (original == null) {
            return;
         } else {
            int handleIndex = task.getInt(strings[56], -1);
            PointerEvent window = task.getEvent();
            boolean outer = window == null ? true : !window.constrained;
            if (task.getStart() == null) {
               return;
            } else {
               if (applyTransform(original, t, handleIndex, -1, outer, null, this.savedVertices)) {
                  this.setModified(true);
                  this.updateGeometry();
                  this.notifyChanged();
               }

            }
         }
      }
   }

   private static boolean applyTransform(List<Vector33> vertices, Transform t, int moveVertex, int moveEdge, boolean moveAllVertices, VertexUpdater anchor, List<Vector33> target) {
      int[] token = AppState.getFlags();
      if (anchor == null && target == null) {
         return false;
      } else {
         boolean moveHandles = moveVertex != -1 || moveEdge != -1;
         List<Integer> indices = new ArrayList();
         selection: {
            if (moveAllVertices || !moveHandles) {
               boolean skipCheck = token == null;
               for(int i = 0; skipCheck || i < vertices.size(); ++i) {
                  skipCheck = false;
                  indices.add(i);
               }

               if (token != null) {
                  break selection;
               }
            }

            if (moveVertex != -1) {
               indices.add(moveVertex);
               if (token != null) {
                  break selection;
               }
            }

            if (moveEdge != -1) {
               indices.add(moveEdge);
               indices.add((moveEdge + 1) % vertices.size());
            }
         }

         if (CollectionUtils.isEmpty(indices)) {
            return false;
         } else {
            Iterator iterator = indices.iterator();
            boolean skipCheck = token == null;

            while(skipCheck || iterator.hasNext()) {
               skipCheck = false;
               int i = (Integer)iterator.next();
               Point32 p = Coords.transform(vertices.get(i).toPoint(), t);
               if (anchor != null) {
                  anchor.update(i, p);
               }

               if (target != null) {
                  target.set(i, new Vector33(p));
               }
            }

            return true;
         }
      }
   }

   @Override
   public boolean readState(DataInputStream in, String path, String docVersion) {
      super.readState(in, path, docVersion);
      String version;
      if (path != null) {
         version = path;
      } else {
         version = strings[8];
      }

      version.trim().toLowerCase();

      try {
         this.bind((GroupedTextStore) null);
         this.updateGeometry();
         this.refreshScene();
         return true;
      } catch (Exception e) {
         Log.logger.debug(Log.stackTrace(e));
         return false;
      }
   }

   @Override
   public Map<ActionType, String> getPropertyLabels() {
      Map<ActionType, String> map = super.getPropertyLabels();
      map.put(SurfaceProperty.CENTER_X, strings[109]);
      map.put(SurfaceProperty.CENTER_Y, strings[69]);
      map.put(SurfaceProperty.CENTER_Z, strings[110]);
      map.put(SurfaceProperty.LENGTH_U, strings[14]);
      map.put(SurfaceProperty.LENGTH_V, strings[133]);
      map.put(SurfaceProperty.DIR_X_X, strings[120]);
      map.put(SurfaceProperty.DIR_X_Y, strings[127]);
      map.put(SurfaceProperty.DIR_X_Z, strings[24]);
      map.put(SurfaceProperty.DIR_Y_X, strings[92]);
      map.put(SurfaceProperty.DIR_Y_Y, strings[18]);
      map.put(SurfaceProperty.DIR_Y_Z, strings[91]);
      map.put(SurfaceProperty.DIR_Z_X, strings[89]);
      map.put(SurfaceProperty.DIR_Z_Y, strings[28]);
      map.put(SurfaceProperty.DIR_Z_Z, strings[130]);
      return map;
   }

   @Override
   public Map<ActionType, String> getPropertyValues() {
      Map<ActionType, String> values = super.getPropertyValues();
      SolidBuilder sb = this.getSolid(1);
      if (sb != null) {
         Point32 center = Profile.toDisplayPoint(sb.getOrigin().toPoint(), this.getDocument(), AppContext2.getInstance().getFormat());
         Vector32 dirX = sb.axisX();
         Vector32 dirY = sb.axisY();
         Vector32 dirZ = sb.axisZ();
         Vector3 dirXlocal = Profile.toDisplayVector(dirX.toDirection(), this.getDocument(), AppContext2.getInstance().getFormat());
         Vector3 dirYlocal = Profile.toDisplayVector(dirY.toDirection(), this.getDocument(), AppContext2.getInstance().getFormat());
         Vector3 dirZlocal = Profile.toDisplayVector(dirZ.toDirection(), this.getDocument(), AppContext2.getInstance().getFormat());
         ConfigStrings.putFormatted(SurfaceProperty.CENTER_X, center.x, values);
         ConfigStrings.putFormatted(SurfaceProperty.CENTER_Y, center.y, values);
         ConfigStrings.putFormatted(SurfaceProperty.CENTER_Z, center.z, values);
         ConfigStrings.putFormatted(SurfaceProperty.LENGTH_U, this.edgeLength1, values);
         ConfigStrings.putFormatted(SurfaceProperty.LENGTH_V, this.edgeLength2, values);
         ConfigStrings.putFormatted(SurfaceProperty.DIR_X_X, dirXlocal.x, values);
         ConfigStrings.putFormatted(SurfaceProperty.DIR_X_Y, dirXlocal.y, values);
         ConfigStrings.putFormatted(SurfaceProperty.DIR_X_Z, dirXlocal.z, values);
         ConfigStrings.putFormatted(SurfaceProperty.DIR_Y_X, dirYlocal.x, values);
         ConfigStrings.putFormatted(SurfaceProperty.DIR_Y_Y, dirYlocal.y, values);
         ConfigStrings.putFormatted(SurfaceProperty.DIR_Y_Z, dirYlocal.z, values);
         ConfigStrings.putFormatted(SurfaceProperty.DIR_Z_X, dirZlocal.x, values);
         ConfigStrings.putFormatted(SurfaceProperty.DIR_Z_Y, dirZlocal.y, values);
         ConfigStrings.putFormatted(SurfaceProperty.DIR_Z_Z, dirZlocal.z, values);
      }

      return values;
   }

   @Override
   public Stream<ActionType> getPropertyKeys() {
      return Stream.concat(super.getPropertyKeys(), Stream.of(SurfaceProperty.values()));
   }

   @Override
   public Object getProperty(ActionType property) {
      SurfaceProperty matched = property.asType(SurfaceProperty.class);
      if (matched == null) {
         return super.getProperty(property);
      } else {
         switch(matched) {
         default:
            Log.logger.error(strings[112] + this.getClass().getSimpleName() + strings[26] + property + "");
            return null;
         }
      }
   }

   @Override
   public boolean setProperty(ActionType property, Object newValue, boolean commitNow) {
      SurfaceProperty matched = property.asType(SurfaceProperty.class);
      if (matched == null) {
         return super.setProperty(property, newValue, commitNow);
      } else {
         switch(matched) {
         default:
            Log.logger.error(strings[64] + this.getClass().getSimpleName() + strings[137] + property + "");
            return false;
         }
      }
   }

   @Override
   public Mesh8 createBounds(boolean simplified, boolean worldSpace, double tolerance, int segments, double margin, boolean filled, boolean capped) {
      return Collections2.hullOf(this.getTopVertices() != null ? this.getTopVertices() : this.getBaseVertices(), null);
   }

   public Mesh8 boundingVolume() {
      SolidBuilder sb = this.isReady() ? this.getSolid(0) : this.getStoredSolid();
      String pointValue = this.getPointValue(strings[51]);
      byte branch = -1;
      switch(pointValue.hashCode()) {
      case 2223296:
         if (pointValue.equals(strings[118])) {
            branch = 0;
         }
      default:
         switch(branch) {
         case 0:
            return Collections2.box(sb, this.getLengthU(), this.getLengthV());
         default:
            return Collections2.cylinder(sb, this.getLengthU() / 2.0D);
         }
      }
   }

   public Mesh8 jointVolume() {
      Shape other = AppSettings.findPair(this);
      if (!(other instanceof SurfaceShape)) {
         return null;
      } else {
         SurfaceShape mate = (SurfaceShape)other;
         SolidBuilder solid1 = new SolidBuilder(this.solid != null ? this.solid : this.baseSolid);
         SolidBuilder solid2 = new SolidBuilder(mate.solid != null ? mate.solid : mate.baseSolid);
         solid2.flip();
         String pointValue = this.getPointValue(strings[51]);
         byte branch = -1;
         switch(pointValue.hashCode()) {
         case 2223296:
            if (pointValue.equals(strings[118])) {
               branch = 0;
            }
         default:
            switch(branch) {
            case 0:
               return Collections2.boxBetween(solid1, this.getLengthU(), this.getLengthV(), solid2, mate.getLengthU(), mate.getLengthV(), false);
            default:
               return Collections2.cylinderBetween(solid1, this.getLengthU() / 2.0D, solid2, mate.getLengthU() / 2.0D, false);
            }
         }
      }
   }

   public double getLengthU() {
      return this.closed ? this.edgeLength1 : this.width;
   }

   public double getLengthV() {
      return this.closed ? this.edgeLength2 : this.height;
   }

   @Override
   public List<Pair<String, String>> getInfoPairs(String baseClass) {
      Shape pair = AppSettings.findPair(this);
      int[] token = AppState.getFlags();
      List<Pair<String, String>> rows = new ArrayList();
      rows.add(new Pair(strings[22], this.getTypeName()));
      rows.add(new Pair(strings[51], this.getPointValue(strings[51])));
      rows.add(new Pair(strings[117], this.getPointValue(strings[117])));
      rows.add(new Pair(strings[54], this.getCombinedNotes()));
      int thick = (int)(1000.0D * this.depth);
      int length = (int)(1000.0D * this.width);
      rows.add(new Pair(strings[62], thick + "" + length));
      String ht = this.getPointValue(strings[5]);
      if (!this.closed && baseClass.equals("") || pair != null && !pair.isReady() && baseClass.equals(strings[42])) {
         ht = "";
      }

      rows.add(new Pair(strings[19], ht));
      byte branch = -1;
      switch(baseClass.hashCode()) {
      case 80:
         if (baseClass.equals("")) {
            branch = 0;
         }
         break;
      case 2044322:
         if (baseClass.equals(strings[20])) {
            branch = 2;
         }
         break;
      case 2622:
         if (baseClass.equals(strings[82])) {
            branch = 1;
         }
      }

      switch(branch) {
      case 0:
         rows.add(new Pair(strings[119], this.getCaption()));
         rows.add(new Pair(strings[44], this.getPointValue(strings[43])));
         rows.add(new Pair(strings[1], this.getPointValue(strings[80])));
         rows.add(new Pair(strings[0], this.getPointValue(strings[113])));
         rows.add(new Pair(strings[135], this.getPointValue(strings[126])));
         rows.add(new Pair(strings[121], this.getPointValue(strings[21])));
         rows.add(new Pair(strings[124], this.getPointValue(strings[100])));
         if (token != null) {
            return rows;
         }
      case 1:
         rows.add(new Pair(strings[102], pair != null ? pair.getCaption() : ""));
         rows.add(new Pair(strings[6], pair != null ? pair.getPointValue(strings[140]) : ""));
         rows.add(new Pair(strings[33], pair != null ? pair.getPointValue(strings[116]) : ""));
         rows.add(new Pair(strings[47], pair != null ? pair.getPointValue(strings[48]) : ""));
         rows.add(new Pair(strings[83], pair != null ? pair.getPointValue(strings[9]) : ""));
         rows.add(new Pair(strings[129], pair != null ? pair.getPointValue(strings[34]) : ""));
         rows.add(new Pair(strings[40], pair != null ? pair.getPointValue(strings[98]) : ""));
         if (token != null) {
            return rows;
         }
      case 2:
         if (!AppSettings.matchesGroup(strings[85], this) && !AppSettings.matchesGroup(strings[128], this)) {
            return rows;
         }

         rows.add(new Pair(strings[102], this.getCombinedLabel()));
         if (AppSettings.matchesGroup(strings[103], this)) {
            rows.add(new Pair(strings[104], this.getPointValue(strings[50])));
         }

         if (AppSettings.matchesGroup(strings[27], this)) {
            rows.add(new Pair(strings[10], this.getPointValue(strings[108])));
         }
      default:
         return rows;
      }
   }

   @Override
   public Hit pickNearest(Point32 viewCenter, Vector3 rng) {
      if (!this.isPickable()) {
         return null;
      } else {
         Hit hit = null;
         if (this.handle != null) {
            hit = this.handle.pick(viewCenter, rng);
         }

         return hit;
      }
   }

   // Decodes the string table, then fills the kind constants and the name maps.
   static {
      String[] decoded = new String[141];
      int count = 0;
      String source = "";
      int sourceLength = "".length();
      char chunkLength = '\t';
      int offset = -1;

      decode:
      while(true) {
         int key = 69;
         ++offset;
         String chunk = source.substring(offset, offset + chunkLength);
         int pass = -1;

         while(true) {
            int currentPass = pass;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int mask = key;
            boolean checkEnd = charCount > 1;

            while(true) {
               if (checkEnd) {
                  if (limit <= index) {
                     String value = new String(buffer).intern();
                     if (currentPass == 0) {
                        decoded[count++] = value;
                        if ((offset += chunkLength) >= sourceLength) {
                           break decode;
                        }

                        chunkLength = source.charAt(offset);
                     } else {
                        decoded[count++] = value;
                        if ((offset += chunkLength) < sourceLength) {
                           chunkLength = source.charAt(offset);
                           continue decode;
                        }

                        source = "";
                        sourceLength = "".length();
                        chunkLength = '\u0004';
                        offset = -1;
                     }

                     key = 110;
                     ++offset;
                     chunk = source.substring(offset, offset + chunkLength);
                     pass = 0;
                     break;
                  }

                  checkEnd = false;
                  continue;
               }

               int position = index;

               while(true) {
                  char c = buffer[position];
                  int salt;
                  switch(index % 7) {
                  case 0:
                     salt = 92;
                     break;
                  case 1:
                     salt = 72;
                     break;
                  case 2:
                     salt = 6;
                     break;
                  case 3:
                     salt = 119;
                     break;
                  case 4:
                     salt = 80;
                     break;
                  case 5:
                     salt = 108;
                     break;
                  default:
                     salt = 56;
                  }

                  buffer[position] = (char)(c ^ (mask ^ salt));
                  ++index;
                  if (mask != 0) {
                     checkEnd = true;
                     break;
                  }

                  position = mask;
               }
            }
         }
      }

      strings = decoded;
      KIND_PLAIN = strings[118];
      TYPE_LABEL = strings[86];
      KIND_OTHER = strings[139];
      SKIPPED_NAMES = new HashMap();
      SKIPPED_NAMES.put(strings[16], strings[75]);
      SKIPPED_NAMES.put(strings[114], strings[107]);
      SKIPPED_NAMES.put(strings[3], strings[58]);
      SKIPPED_NAMES.put(strings[67], strings[125]);
      SKIPPED_NAMES.put(strings[88], strings[115]);
      SKIPPED_NAMES.put(strings[45], strings[38]);
      SKIPPED_NAMES.put(strings[101], strings[55]);
      SKIPPED_NAMES.put(strings[68], strings[72]);
      SKIPPED_NAMES.put(strings[71], strings[59]);
      SKIPPED_NAMES.put(strings[36], strings[70]);
      RENAMED_NAMES = new HashMap();
      RENAMED_NAMES.put(strings[97], strings[11]);
      RENAMED_NAMES.put(strings[23], strings[57]);
      RENAMED_NAMES.put(strings[60], strings[15]);
      RENAMED_NAMES.put(strings[106], strings[95]);
      RENAMED_NAMES.put(strings[30], strings[12]);
      RENAMED_NAMES.put(strings[93], strings[76]);
      RENAMED_NAMES.put(strings[87], strings[81]);
      RENAMED_NAMES.put(strings[131], strings[31]);
      RENAMED_NAMES.put(strings[138], strings[49]);
      RENAMED_NAMES.put(strings[73], strings[94]);
   }
}
