package unnamed;

import annotations.Exported;
import annotations.NonNull;

import geometry.Matrix4;
import geometry.Point2;
import geometry.Point32;
import geometry.Transform;
import geometry.Tuple3;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Tuple3d;

public class CylinderObject extends Shape {
    public static final int TYPE_ID = 3503;
    public static final int SEGMENTS = 32;
    public static final double RADIUS = 0.05;

    private CylinderPart primaryCylinder;
    private CylinderPart secondaryCylinder;
    private List<Vector33> bodyMesh = new java.util.ArrayList<>();
    private List<Vector33> outlineMesh = new java.util.ArrayList<>();

    @Override
    public List<Vector33> getOutlineMesh() {
        return outlineMesh;
    }

    @Override
    public List<Vector33> getBodyMesh() {
        return bodyMesh;
    }

    public CylinderObject() {
        super();
        initialState = 1;
    }

    /**
     * Constructor
     *
     * @param workspace the workspace
     * @param document  the owning document
     */
    public CylinderObject(Workspace workspace, Document3 document) {
        super(workspace, document);
        initialState = 1;
    }

    /**
     * Gets the unique type identifier for Cylinder implementations.
     *
     * @return the integer type identifier defined by this implementation
     */
    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    /**
     * Returns the shape type name for Cylinder.
     *
     * @return the shape type as a string
     */
    @Exported
    @Override
    public String getTypeName() {
        return strings[39];
    }

    /**
     * Returns the display description for Cylinder implementations.
     *
     * @return the localized display description of this shape type
     */
    @Exported
    @Override
    public String getDescription() {
        return Messages.format(strings[2], new Object[0]);
    }

    @Override
    public PropertyMap createProperties(String worksheetName, PropertyMap parent) {
        PropertyMap properties = super.createProperties(worksheetName, parent);

        ShapeSettings settings = (ShapeSettings) properties.get(strings[22]);
        settings.setInterpolationStandard(AppSettings.interpolationStandard);
        settings.setInterpolationPlain(AppSettings.interpolationPlain);
        settings.setDragSmooth(AppSettings.dragSmooth);
        settings.setDragStandard(AppSettings.dragStandard);
        settings.offset = 0.0;
        settings.locked = false;
        settings.enabled = true;
        settings.minTextSize = 3;
        settings.quality = ShapeSettings.Quality.STANDARD;
        settings.showHandles = isPrimary() ? AppSettings.showHandles : false;
        settings.showLabels = AppSettings.showLabels;
        settings.showDimensions = AppSettings.showDimensions;
        settings.showAxes = AppSettings.showAxes;
        return properties;
    }

    /**
     * Sets up the helper parts once a context is available.
     *
     * @param store - the text store passed on to the base shape
     */
    @Override
    public void bind(GroupedTextStore store) {
        super.bind(store);

        // No context (somehow) then can't do anything.
        if (this.context == null) {
            return;
        }

        // Fall back to the stored name when none is set
        String s = (String)this.context.get(strings[33]);

        if (getName() == null || getName().isEmpty()) {
            setName(s, false);
        }

        // Nothing more to set up without a coordinate system
        if (getCoordinateSystem() == null) {
            return;
        }

        primaryCylinder = new CylinderPart(null, getDocument());
        primaryCylinder.setRadius(RADIUS, false);
        primaryCylinder.setCenter(getBasePoint(), false);
        primaryCylinder.setOpacity(0.5f, false);
        primaryCylinder.update();
    }

    @Override
    public PropertyMap createSnapshot() {
        PropertyMap result = new PropertyMap();
        writeSnapshot(result, -1, getIdentifier(), baseSolid, width, depth, solid, getDocument());
        return result;
    }

    @Override
    public boolean pickAt(Settings2 activeCoordinateSystem, Layer pageName, PointerEvent event, int pdx, int pdy, Point32 pointNear, boolean addToSelection, ClickInfo clickInfo) {
        boolean bdx = false;

        if(this.solid == null) {
            return bdx;
        }

        final PropertyMap dp = activeCoordinateSystem != null ? activeCoordinateSystem.getProperties() : null;

        if(dp == null) {
            return bdx;
        }

        ViewContext rt = new ViewContext(pageName);

        SolidBuilder solidBuilder = rt.isActive() ? rt.planeFor(this) : (SolidBuilder)dp.get(strings[45]);

        if(solidBuilder == null) {
            solidBuilder = new SolidBuilder(this.solid);
            dp.put(strings[45], solidBuilder);
        }

        // Project the window position onto the near and far plane.
        final PickRay plane = new PickRay(pageName, new geometry.Angles(pdx, pdy), new geometry.Angles(event.x, event.y), this.getDocument());

        final Point32 near = plane.getNear();

        // Figure out the perpendicular for the projected point
        final Point32 far = plane.getFar();
        final Point32 farPointOnLine = VectorMath.closestPointOnLine(solidBuilder.getOrigin(), solidBuilder.getAxis(), far, plane.farPlane);

        if(farPointOnLine == null) {
            // NO solution to pt. on line exception
            return bdx;
        }

        final Point32 nearPointOnLine = VectorMath.closestPointOnLine(solidBuilder.getOrigin(), solidBuilder.getAxis(), near, plane.nearPlane);

        if(nearPointOnLine == null) {
            return bdx;
        }

        Tuple3 newPoint = (Tuple3) VectorMath.difference((Point2) nearPointOnLine, (Point2) farPointOnLine);
        this.solid.setPosition((Tuple3d) VectorMath.offset((Point2) nearPointOnLine, newPoint));
        bdx = true;

        // Since this was a solid change, rebuild the normal solid
        if(bdx) {
            notifyChanged();
            clearCache();
            rebuildGeometry();
        }

        return bdx;
    }

    /**
     * Rebuilds the meshes and helper parts of this cylinder shape after geometric changes.
     */
    @Override
    public void rebuildGeometry() {
        super.rebuildGeometry();

        if(baseSolid == null) {
            return;
        }

        outlineMesh = Arrays.asList(MeshBuilder.ring(baseSolid, RADIUS, SEGMENTS));

        if(solid == null) {
            return;
        }

        this.controlPoints = new java.util.ArrayList<>();
        this.controlPoints.add(solid.getCenter());
        this.solidBuilt = true;

        bodyMesh = Arrays.asList(MeshBuilder.ring(solid, RADIUS, SEGMENTS));

        if(this.secondaryCylinder == null) {
            this.secondaryCylinder = new CylinderPart(null, getDocument());
        }

        secondaryCylinder.setRadius(RADIUS, false);
        secondaryCylinder.setCenter(new Point32(solid.getCenter()), false);
        secondaryCylinder.setOpacity(0.5f, false);
        secondaryCylinder.update();
        this.displayRadius = 1.1f * (float) Math.max(width, depth);
        refreshScene();
    }

    /**
     * Adds this Cylinder to the scene graph for visualization. Creates both the main body visualization and arrows for the orientation elements.
     *
     * @param group    the branch group to add this cylinder to
     * @param pageName the Layer this cylinder belongs to
     * @param context  the render context
     */
    @Override
    public void addToScene(BranchGroup group, Layer pageName, RenderContext context) {
        addSceneNodes(group, pageName, AppSettings.showGuides, true, true, true, false, false, true);
        addDecorations(group, pageName);
    }

    /**
     * Common method for adding scene nodes at different levels of detail.
     */
    private boolean addSceneNodes(BranchGroup parent, Layer pageName, boolean addFlags, boolean drawField,
                                  boolean drawGraph, boolean drawDeltas, boolean requireInLayer,
                                  boolean usePresentation, boolean highlightError) {
        boolean result = false;
        int[] currentEditMode = AppState.getFlags();
        boolean selected = requireInLayer ? false : this.isSelected();
        boolean highlighted = requireInLayer ? false : this.isHovered();
        String layerColor = usePresentation || pageName == null ? "" : layerColorFor(pageName.getName());

        if(baseSolid == null) {
            return false;
        }

        // Get the mode of different drawings
        SelectionState mode = SelectionState.UNSELECTED;

        if(selected) {
            mode = SelectionState.SELECTED;
        }

        // Hovering does not override a selection while an edit mode is active
        if(highlighted && (!selected || currentEditMode == null)) {
            mode = SelectionState.HOVERED;
        }

        String body = strings[21];

        if(this.getVariant(true) == 1) {
            body = strings[20];
        }

        final Color outlineColor = Layer.lookupColor(SelectionState.UNSELECTED, false, body, null, pageName);

        if(solid != null) {
            if(selected) {
                final LineAttributes lineAttributes = Layer.appearanceFor(mode, body, layerColor, false, null, getColor(), pageName, false).getLineAttributes();

                float width = 3.0f;

                if(lineAttributes != null) {
                    width = lineAttributes.getLineWidth();
                }

                final Shape3D bodyPart = LineRenderer.createLines(this.bodyMesh, true, getSceneTransform(), 0f, RenderStyles.toVector(outlineColor), width, 0);

                if(bodyPart != null) {
                    bodyPart.setCapability(12);
                    parent.addChild(bodyPart);
                    result = true;

                    if(currentEditMode == null) {
                        final Appearance secondAppearance = Layer.appearanceFor(mode, body, layerColor, false, null, getColor(), pageName, highlightError);
                        parent.addChild(SceneNodes.createNode(secondaryCylinder.getCenter(), secondaryCylinder.getExtent(false), secondAppearance, getSceneTransform(), null));
                        result = true;
                    }
                }
            } else { // Normal selection state
                final Appearance secondAppearance = Layer.appearanceFor(mode, body, layerColor, false, null, getColor(), pageName, highlightError);
                parent.addChild(SceneNodes.createNode(secondaryCylinder.getCenter(), secondaryCylinder.getExtent(false), secondAppearance, getSceneTransform(), null));
                result = true;
            }
        }

        if(drawField) {
            if(drawGraph) {
                SceneHelpers.addArrows(parent, pageName, baseSolid, 0.03, 1, strings[48], getColor(), // Arrows
                        selected, highlighted, layerColor);
            }

            // Without a built solid, the primary part is drawn instead
            if(solid == null && primaryCylinder != null) {
                final Appearance ap = Layer.appearanceFor(mode, strings[54],
                        layerColor, false, null, getColor(), pageName, highlightError);
                parent.addChild(SceneNodes.createNode(primaryCylinder.getCenter(), primaryCylinder.getExtent(false),
                        ap, getSceneTransform(), null));
            }

            // Draw the outlines using the appropriate color
            String ln = strings[51];
            boolean highlight = false;

            if(selected || highlighted) {
                ln = strings[36];
                highlight = true;
            }

            LineRenderer.addOutline(parent, this.outlineMesh, getColor(), ln, true,
                    true, 0f, highlight, pageName, selected,
                    highlighted, false, layerColor);

            result = true;
        }

        return result;
    }

    /**
     * Paints on the active overlay when the shape is in an active state (e.g. displaying handles).
     *
     * @param pageName - the Layer to which the shape belongs
     * @param g        - the graphics context to paint with
     */
    @Override
    public void drawOverlay(Layer pageName, Graphics2D g) {
        paintBackground(pageName, g);

        final Settings2 as = Settings2.getInstance();

        final Color selecColor = Layer.colorFor(SelectionState.SELECTED_VERTEX, "", getColor(), null, pageName);
        final Color lineColorEditing = Color.DARK_GRAY;
        final Color lineColorDefault = Layer.colorFor(SelectionState.UNSELECTED, "", getColor(), null, pageName);

        // Depending on the active state, the color of the line can change
        final ViewContext rt = new ViewContext(pageName);
        boolean fill = isActiveIn(pageName.getName(), false, true);

        final boolean editing = rt.isActive();

        Color lineColor = lineColorEditing;
        Color fillColor = Color.WHITE;

        if(fill) {
            fillColor = getColor();
            lineColor = selecColor;
        }

        // Draw the main shape
        if(!as.overlaysHidden) {
            final int type = getDisplayMode() == 0 ? 12 : 6;
            OverlayDrawing.drawMarker(getHandlePoints(), type, pageName, g, fillColor, lineColor, true, true, RenderStyles.lowAlphaComposite);
        }

        paintForeground(pageName, g);
    }

    /**
     * Gets information about this cylinder as text lines for display.
     *
     * @return a list of text lines with shape information
     */
    @Override
    public List<String> getInfoLines() {
        List<String> result = super.getInfoLines();

        if(solid != null) {
            final String shapePosition = solid.describe();
            result.add(strings[5] + shapePosition);
        }

        return result;
    }

    /**
     * Loads shape data from text file lines.
     *
     * @param lines  the text lines containing shape data
     * @param filMan the file manager for resolving references
     */
    @Override
    public void loadLines(List<String> lines, Album filMan) {
        int[] currentEditMode = AppState.getFlags();

        super.loadLines(lines, filMan);

        for(String s : lines) {
            final String[] tokens = s.split(strings[59]);

            String t = tokens[0];
            String u = "";

            if(tokens.length == 2) {
                u = tokens[1];

                if(currentEditMode == null) {
                    u = "";
                }
            }

            if(t.equals(strings[9])) {
                this.solid = new SolidBuilder();
                this.solid.parse(u.trim());
            }
        }

        // Create the default task and operations needed for rebuilding the shape after the load
        bind((GroupedTextStore) null);
        rebuildGeometry();
        finishLoad();
    }

    /**
     * Returns the distance from a global point to either helper part of this object.
     *
     * @param x the global X position
     * @param y the global Y position
     * @param z the global Z position
     * @return the approximate distance of the argument to the object
     */
    @Override
    public double distanceTo(double x, double y, double z) {
        double result = Double.POSITIVE_INFINITY;

        if(primaryCylinder != null) {
            double temp = primaryCylinder.distanceTo(x, y, z);

            if(Math.abs(temp) < Math.abs(result)) {
                result = temp;
            }
        }

        if(secondaryCylinder != null) {
            double temp = secondaryCylinder.distanceTo(x, y, z);

            if(Math.abs(temp) < Math.abs(result)) {
                result = temp;
            }
        }

        return result;
    }

    /**
     * Gets the bounding box for this cylinder.
     *
     * @return a bounding box containing this cylinder
     */
    @Override
    public FlatIndex getBounds() {
        FlatIndex result = new FlatIndex();

        if(primaryCylinder != null) {
            final FlatIndex temp = primaryCylinder.getBoundingBox();

            if(FlatIndex.isValid(temp)) {
                result.addBox(temp);
            }
        }

        if(secondaryCylinder != null) {
            final FlatIndex temp = secondaryCylinder.getBoundingBox();

            if(FlatIndex.isValid(temp)) {
                result.addBox(temp);
            }
        }

        return result;
    }

    /**
     * Gets the path points of this shape for a global position.
     *
     * @param position the position to find the points from
     * @return the path points or null if none is applicable
     */
    @Override
    public List<Point32> getPathPoints(Point32 position) {
        List<Point32> result = null;

        if(secondaryCylinder != null) {
            result = secondaryCylinder.getPathPoints(position);
        } else if(primaryCylinder != null) {
            result = primaryCylinder.getPathPoints(position);
        }

        return result;
    }

    /**
     * Returns the snap target type for this shape.
     *
     * @return the snap target type for this shape
     */
    @Override
    public int getPriority() {
        int result = 1;

        int temp = priorityOf(ParsedName.prefixed(strings[10]));

        if(temp != 1) {
            result = temp;
        } else {
            temp = priorityOf(ParsedName.prefixed(strings[38]));

            if(temp != 1) {
                result = temp;
            } else {
                temp = priorityOf(ParsedName.prefixed(strings[42]));

                if(temp != 1) {
                    result = temp;
                } else {
                    temp = priorityOf(ParsedName.prefixed(strings[15]));

                    if(temp != 1) {
                        result = temp;
                    } else {
                        temp = priorityOf(ParsedName.prefixed(strings[43]));

                        if(temp != 1) {
                            result = temp;
                        } else {
                            temp = priorityOf(ParsedName.prefixed(strings[55]));

                            if(temp != 1) {
                                result = temp;
                            } else {
                                temp = priorityOf(ParsedName.prefixed(strings[37]));

                                if(temp != 1) {
                                    result = temp;
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Attempts to fix any errors in the current object by resetting the current position.
     *
     * @return FALSE if the object could not be reset
     */
    @Override
    public boolean resetToOriginal() {
        SolidBuilder originalSolid = baseSolid;

        if(context != null) {
            originalSolid = getStoredSolid();
        }

        if(originalSolid == null) {
            return false;
        }

        this.solid = new SolidBuilder(originalSolid);
        this.solidBuilt = true;
        this.rebuildGeometry();
        this.state = initialState;
        this.setModified(true);

        return true;
    }

    /**
     * Checks if this cylinder contains the position in its selectable area
     *
     * @param cx  - the panel x position
     * @param cy  - the panel y position
     * @param pageName - the Layer to which the shape is being viewed in
     * @return 0 when hit, -1 otherwise
     */
    @Override
    public int hitTest(int cx, int cy, Layer pageName, Point32 geo, double fudge) {
        int result = -1;

        if(solid != null) {
            if(getDocument() != null) {
                // Get the position in view coordinates and compare to the
                // panel test location
                Point32 viewPos = new Point32(solid.getOrigin());
                getDocument().toView(viewPos, false);

                result = ScreenMath.distance(cx, cy, viewPos.x, viewPos.y, viewPos.z, pageName, fudge) != Double.POSITIVE_INFINITY ? 0 : -1;
            }
        }

        return result;
    }

    /**
     * Saves the current state of the shape, including a copy of the solid.
     *
     * @return the current state object of the shape
     */
    @Override
    public PropertyMap saveState() {
        PropertyMap m = super.saveState();
        m.put(strings[45], new SolidBuilder(solid));
        return m;
    }

    /**
     * Applies a transform matrix to this cylinder geometry.
     *
     * @param originalState     the original properties before transformation (optional)
     * @param transformMatrix    the transform operation being applied (optional)
     */
    @Override
    public void applyTransform(ShapeState originalState, Transform transformMatrix) {
        if(transformMatrix == null || originalState == null) {
            return;
        }

        // Something is wrong if the active construction geometry
        // is null
        if(solid == null) {
            return;
        }

        final SolidBuilder original = (SolidBuilder)originalState.get(strings[16]);

        if(original == null) {
            return;
        }

        boolean updated = false;

        Object current = originalState.getTransform();

        if(current == null) {
            return;
        }

        solid.setPosition((Tuple3d) Coords.transform(original.getOrigin().toPoint(), transformMatrix));
        updated = true;

        // Something changed so rebuild the model at the end of the update process
        if(updated) {
            clearCache();
            rebuildGeometry();
            notifyChanged();
        }
    }

    /**
     * Writes cylinder-specific data to binary output for backup/storage.
     *
     * @param el the data encoder for binary backup
     */
    @Override
    public void writeState(@NonNull Encoder el) {
        super.writeState(el);
        try {
            DataOutputStream d = el.getOutput();

            // Write a flag indicating if a solid has been built, so that it will be read back in
            boolean built = this.solid != null;
            d.writeBoolean(built);
            if (built) {
                MatrixOps.write(this.solid.getMatrix(), d);
            }
        } catch (Exception exc) {
            Log.logger.error(Log.format(exc));
        }
    }

    /**
     * Reads cylinder-specific data from binary input for restore.
     *
     * @param d       the data stream containing saved shape data
     * @param version the version of binary format being read
     * @param folder  the folder containing the restore file
     * @return true if reading was successful
     */
    @Override
    public boolean readState(DataInputStream d, String version, String folder) {
        boolean result = true;
        super.readState(d, version, folder);

        version = version != null ? version : strings[34];
        version = version.trim().toLowerCase();

        try {
            boolean built = d.readBoolean();
            if (built) {
                Matrix4 mat = MatrixOps.read(d, false);
                this.solid = new SolidBuilder(mat);
            }
            // Rebuild the shape after the load
            bind((GroupedTextStore) null);
            rebuildGeometry();
            finishLoad();
        } catch (Exception exc) {
            result = false;
            Log.logger.debug(Log.format(exc));
        }

        return result;
    }

    /**
     * Gets the center point from which the shape rotates or scales from.
     *
     * @return the center point of the shape
     */
    @Override
    public Vector33 getCenter() {
        if(this.solid == null) {
            return null;
        }

        return this.solid.getCenter();
    }

    /**
     * Returns labels and their descriptions for editing properties of this cylinder.
     *
     * @return a map relating properties labels and their translations
     */
    @Override
    public Map<ActionType, String> getPropertyLabels() {
        Map<ActionType, String> labels = super.getPropertyLabels();
        labels.put(CenterProperty.CENTER_X, strings[32]);
        labels.put(CenterProperty.CENTER_Y, strings[29]);
        labels.put(CenterProperty.CENTER_Z, strings[58]);
        labels.put(DirectionProperty.DIR_X_X, strings[47]);
        labels.put(DirectionProperty.DIR_X_Y, strings[56]);
        labels.put(DirectionProperty.DIR_X_Z, strings[25]);
        labels.put(DirectionProperty.DIR_Y_X, strings[18]);
        labels.put(DirectionProperty.DIR_Y_Y, strings[50]);
        labels.put(DirectionProperty.DIR_Y_Z, strings[30]);
        labels.put(DirectionProperty.DIR_Z_X, strings[46]);
        labels.put(DirectionProperty.DIR_Z_Y, strings[53]);
        labels.put(DirectionProperty.DIR_Z_Z, strings[7]);
        return labels;
    }

    /**
     * Gets the values of properties in this cylinder as text strings.
     *
     * @return a map containing all property values
     */
    @Override
    public Map<ActionType, String> getPropertyValues() {
        Map<ActionType, String> results = super.getPropertyValues();

        if(solid != null) {
            final Vector33 position = solid.getCenter();
            final Document3 pr = getDocument();
            final FormatDescriptor formatDescription = AppContext2.getInstance().getFormat();

            // Set the values based on the selected units
            Point32 center = Profile.toDisplayPoint(position.toPoint(), pr, formatDescription);
            Vector32 dirX = solid.getAxisX();
            Vector32 dirY = solid.getAxisY();
            Vector32 dirZ = solid.getAxisZ();
            Vector3 cartesianX = Profile.toDisplayVector(dirX.toDirection(), pr, formatDescription);
            Vector3 cartesianY = Profile.toDisplayVector(dirY.toDirection(), pr, formatDescription);
            Vector3 cartesianZ = Profile.toDisplayVector(dirZ.toDirection(), pr, formatDescription);

            ConfigStrings.putFormatted(CenterProperty.CENTER_X, center.x, results);
            ConfigStrings.putFormatted(CenterProperty.CENTER_Y, center.y, results);
            ConfigStrings.putFormatted(CenterProperty.CENTER_Z, center.z, results);
            ConfigStrings.putFormatted(DirectionProperty.DIR_X_X, cartesianX.x, results);
            ConfigStrings.putFormatted(DirectionProperty.DIR_X_Y, cartesianX.y, results);
            ConfigStrings.putFormatted(DirectionProperty.DIR_X_Z, cartesianX.z, results);
            ConfigStrings.putFormatted(DirectionProperty.DIR_Y_X, cartesianY.x, results);
            ConfigStrings.putFormatted(DirectionProperty.DIR_Y_Y, cartesianY.y, results);
            ConfigStrings.putFormatted(DirectionProperty.DIR_Y_Z, cartesianY.z, results);
            ConfigStrings.putFormatted(DirectionProperty.DIR_Z_X, cartesianZ.x, results);
            ConfigStrings.putFormatted(DirectionProperty.DIR_Z_Y, cartesianZ.y, results);
            ConfigStrings.putFormatted(DirectionProperty.DIR_Z_Z, cartesianZ.z, results);
        }

        return results;
    }

    /**
     * Snaps the cylinder position to the nearest snap target point.
     * @return true if snapping occurred, false otherwise
     */
    @Override
    public boolean snapToSurface() {
        if (!canSnap()) {
            return false;
        }

        if (solid == null) {
            return false;
        }

        boolean snapped = false;
            SnapResult snap =
                    SnapResult.find(solid.getOrigin(),
                                    getDocument(), 0.1, AppContext3.getSnapSettings(), 2,
                                    null, false, 0, true, true);

            if (snap != null && snap.target != null && snap.distance < 0.01) {
                solid = solid.alignTo(solid.getOrigin(), snap.target);
                double newAngle = solid.angleTo(snap.direction);
                solid.setPosition((Tuple3d) solid.transformPoint(0.0, 0.0, newAngle));
                snapped = true;
            }

        if (snapped) {
            clearCache();
            rebuildGeometry();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns the list of editable property. The purpose of this function
     * is to automate the picking of properties for the model, rather than
     * remembering each value to set for each call.
     *
     * @return a set of editable properties for the model
     */
    @Override
    public Stream<ActionType> getPropertyKeys() {
        return Stream.concat(super.getPropertyKeys(), Stream.of(DirectionProperty.values()));
    }

    /**
     * Gets a property value; direction properties are not supported and log an error.
     * @param type the type of property to get
     * @return the value, or null if not supported
     */
    @Override
    public Object getProperty(ActionType type) {
        final DirectionProperty dp = type.asType(DirectionProperty.class);

        if(dp == null) {
            return super.getProperty(type);
        }

        switch(dp) {
            case DIR_X_X:
            case DIR_X_Y:
            case DIR_X_Z:
            case DIR_Y_X:
            case DIR_Y_Y:
            case DIR_Y_Z:
            case DIR_Z_X:
            case DIR_Z_Y:
            case DIR_Z_Z:
            default:
                Log.logger.error(strings[41] + getClass().getSimpleName() + strings[49] + type);
                break;
        }

        return null;
    }

    /**
     * Sets a property value; direction properties are not supported and log an error.
     *
     * @param type - the type of property to set
     * @param value  - the value to set
     * @param doEvent
     * @return TRUE if the value was changed, FALSE if invalid / not changed
     */
    @Override
    public boolean setProperty(ActionType type, Object value, boolean doEvent) {
        final DirectionProperty dp = type.asType(DirectionProperty.class);

        if(dp == null) {
            return super.setProperty(type, value, doEvent);
        }

        switch(dp) {
            case DIR_X_X:
            case DIR_X_Y:
            case DIR_X_Z:
            case DIR_Y_X:
            case DIR_Y_Y:
            case DIR_Y_Z:
            case DIR_Z_X:
            case DIR_Z_Y:
            case DIR_Z_Z:
            default:
                Log.logger.error(strings[52] + getClass().getSimpleName() + strings[11] + type);
                break;
        }

        return false;
    }

    /**
     * Gets multiple calculation values of this shape as text strings.
     *
     * @param p
     * @return a list containing key-value pairs with values.
     */
    @Override
    public List<Pair<String, String>> getInfoPairs(String p) {
        List<Pair<String, String>> results = new ArrayList<>();

        int[] currentEditMode = AppState.getFlags();

        results.add(new Pair<>(strings[3], getDisplayName()));

        List<String> labels = new ArrayList<>();
        labels.add(strings[44]);
        labels.add(strings[6]);

        for(String s : labels) {
            String value = getPointValue(s);
            results.add(new Pair<>(s, value != null ? value : ""));
        }

        results.add(new Pair<>(strings[19], getPrimaryText()));
        results.add(new Pair<>(strings[14], getSecondaryText()));
        results.add(new Pair<>(strings[27], getMeasurement(strings[35])));
        results.add(new Pair<>(strings[24], getMeasurement(strings[40])));
        results.add(new Pair<>(strings[0], getMeasurement(strings[31])));
        results.add(new Pair<>(strings[28], getMeasurement(strings[1])));
        results.add(new Pair<>(strings[57], getMeasurement(strings[26])));
        results.add(new Pair<>(strings[8], getMeasurement(strings[12])));
        results.add(new Pair<>(strings[23], getMeasurement(strings[17])));
        results.add(new Pair<>(strings[13], getMeasurement(strings[4])));

        return results;
    }

    /**
     * Finds the closest intersection point from a ray origin.
     *
     * @param rayOrg Rays origin point.
     * @param vector the ray direction
     * @return the closest hit, or null if none
     */
    @Override
    public Hit pickNearest(Point32 rayOrg, Vector3 vector) {
        Hit result = null;

        if(!isPickable()) {
            return result;
        }

        // Both helper parts are checked for intersection
        if(primaryCylinder != null) {
            Hit temp = primaryCylinder.pickNearest(rayOrg, vector);

            // Only set as the closest if the intersection test returned a result that is closer than the previous.
            if(temp != null) {
                if(result == null || VectorMath.distance((Point2) rayOrg, (Point2) temp.getPoint()) < VectorMath.distance((Point2) rayOrg, (Point2) result.getPoint())) {
                    result = temp;
                }
            }
        }

        if(secondaryCylinder != null) {
            Hit temp = secondaryCylinder.pickNearest(rayOrg, vector);

            // Only set as the closest if the intersection test returned a result that is closer than the previous.
            if(temp != null) {
                if(result == null || VectorMath.distance((Point2) rayOrg, (Point2) temp.getPoint()) < VectorMath.distance((Point2) rayOrg, (Point2) result.getPoint())) {
                    result = temp;
                }
            }
        }

        return result;
    }

    /**
     * Returns memory resources of this shape to the system
     *
     * @param removing - true if shape is being removed from working
     *                 set of data
     */
    @Override
    public void release(boolean removing) {
        // Release all local resources and then call the parent method
        secondaryCylinder = null;

        bodyMesh = null;

        solid = null;

        super.release(removing);
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[60];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\t';
        int position = -1;
        outer:
        while (true) {
            int seed = 23;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int key = seed;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\b';
                                    position = -1;
                                    break;
                            }
                            seed = 90;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int mask = key;
                    int target = index;
                    while (true) {
                        char original = chars[target];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 81;
                                break;
                            case 1:
                                salt = 67;
                                break;
                            case 2:
                                salt = 78;
                                break;
                            case 3:
                                salt = 94;
                                break;
                            case 4:
                                salt = 46;
                                break;
                            case 5:
                                salt = 98;
                                break;
                            default:
                                salt = 43;
                                break;
                        }
                        chars[target] = (char) (original ^ (mask ^ salt));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        mask = key;
                        target = key;
                    }
                }
            }
        }
    }
}
