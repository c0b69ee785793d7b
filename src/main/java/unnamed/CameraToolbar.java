/*
 * Builds floating toolbars of camera and view buttons for a device view, and computes the rounded
 * background shape each toolbar is drawn on. Callers start with create or withButton. create
 * passes the requested actions, in list order, through addButtons to one add method per action.
 * Each add method loads icons from ICON_DIR, wires a click handler to the owning device, the
 * Workspace singleton or session state, and appends the button. Movement actions add a collapsed
 * nested toolbar plus an ExpandButton that toggles it. Every icon name and tooltip is an index
 * into STRINGS, so the static initializer must fill that table before ICON_DIR or any button is
 * built.
 */
package unnamed;

import annotations.NonNull;

import ui.ExpandButton;
import ui.FeatureType;
import ui.Icon;
import ui.Nullable;
import ui.Separator;
import ui.UiUtils;
import ui.Widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Toolbar with shortcuts to camera and view options.
 */
public class CameraToolbar extends Nullable {
    /**
     * Fraction used by getBackgroundShape to place a CENTER-aligned bar vertically. It is 0 by
     * default, which pins the bar to the top. create sets it to 1, and the copy constructor leaves
     * it at 0.
     */
    private float progress = 0;
    /**
     * Only CENTER changes the vertical placement in getBackgroundShape. Any other value keeps the
     * fixed top offset of 5. The copy constructor does not copy it, so nested bars keep CENTER.
     */
    private Alignment alignment = Alignment.CENTER;

    /**
     * Size of the toolbar icons.
     */
    private static final int ICON_SIZE = 30;

    /**
     * Directory that every icon name is resolved against. It is assigned in the static block only
     * after STRINGS is filled, because its two parts come from that table.
     */
    private static final Path ICON_DIR;

    /**
     * Default button fill: mid gray at alpha 250, almost opaque.
     */
    private static final Paint NORMAL_FILL = new Color(160, 160, 160, 250);

    /**
     * Same gray as NORMAL_FILL but at alpha 150, so it renders noticeably more transparent.
     */
    private static final Paint FAINT_FILL = new Color(160, 160, 160, 150);

    /**
     * A lighter gray than NORMAL_FILL at the same alpha, so hovering brightens the button without
     * changing its opacity.
     */
    private static final Paint HOVER_FILL = new Color(180, 180, 180, 250);

    /**
     * Table of icon names, tooltip texts and log messages, indexed by position. Every button
     * method reads fixed slots in it.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table.
    static {
        // Holds 64 slots, and this class references indices up to 63. Decoding more than 64 chunks
        // would overflow the array at the count++ store.
        String[] decoded = new String[64];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk. Each later chunk's length is read from the character that
        // follows the previous chunk.
        char chunkLength = '\u0019';
        // Starts at -1 so the position++ at the top of the loop lands on 0 for the first chunk.
        int position = -1;
        // XOR key for the first block. The second block switches to a different key further down.
        int key = 69;
        boolean lastBlock = false;
        while (true) {
            position++;
            // Copies one chunk of chunkLength characters out of the packed text so it can be
            // altered in place.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the character index within the chunk. For
                // example, index 8 gives 8 % 7 = 1, so it uses mask 55.
                switch (index % 7) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 49;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                // Each character is XORed with the block key combined with the positional mask.
                // Applying the same XOR again would restore the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Stores the chunk's result in the next free slot. Interning makes equal table entries
            // share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk. If text remains, the character at that position is the next
            // chunk's length, and the continue's position++ then skips over it.
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The loop ends once the second block's text is exhausted. After the first block, it
            // reloads state instead of stopping.
            if (lastBlock) {
                break;
            }
            // Resets the parser for the second block: new text, a new first-chunk length, a new
            // key, and position back to -1. The lastBlock flag is set so exhausting this block
            // ends the loop.
            packed = "";
            packedLength = "".length();
            chunkLength = '&';
            position = -1;
            key = 85;
            lastBlock = true;
        }
        STRINGS = decoded;
        // Built from two decoded entries. It must come after STRINGS is assigned, and no icon
        // loads before class initialization finishes.
        ICON_DIR = Paths.get(STRINGS[13], STRINGS[48]);
    }

    /**
     * Top-level constructor: takes the three fills from the class constants and keeps the
     * requested alignment. progress stays 0 until create sets it.
     */
    CameraToolbar(DeviceInfo device, Alignment alignment) {
        super(device);

        normalFill = NORMAL_FILL;
        hoverFill = HOVER_FILL;
        faintFill = FAINT_FILL;

        this.alignment = alignment;
    }

    /**
     * Copy used for nested bars. It takes the owner, the three fills and placement from the
     * parent, but not alignment or progress. A nested bar therefore stays CENTER with progress 0,
     * which gives it y = 0 in getBackgroundShape.
     */
    CameraToolbar(CameraToolbar other) {
        super(other.owner);
        this.normalFill = other.normalFill;
        this.hoverFill = other.hoverFill;
        this.faintFill = other.faintFill;

        this.placement = other.placement;
    }

    @Override
    protected boolean isContainer() {
        // The bar reports itself as a non-container even though it holds buttons and may hold a
        // nested bar.
        return false;
    }

    @Override
    protected int getEventMask() {
        // Combines the mouse-pressed and mouse-released masks, the same two event types every
        // button here is built with.
        return InputEventType.EVT_TYPE_MOUSE_PRESSED.mask(InputEventType.EVT_TYPE_MOUSE_RELEASED);
    }

    @Override
    public int getHeight() {
        return super.getHeight();
    }

    /**
     * Passes each child's width through CollectionUtils.map, with 0 as the extra argument.
     * getBackgroundShape uses the result as its horizontal offset.
     */
    private Integer getNestedWidth() {
        return CollectionUtils.map(children, Widget::getWidth, 0);
    }

    /**
     * This method generates the rounded rectangle to be used as the
     * background of the toolbar.
     *
     * @param containerDimension Dimension of the container control where
     *                           this toolbar is drawn.
     * @return Rounded rectangle with the size and location of the toolbar.
     */
    @Override
    public RoundRectangle2D getBackgroundShape(Dimension containerDimension) {
        int height = getHeight();
        int width = getWidth();
        // The x offset is one pixel plus the value derived from the children's widths.
        int x = 1 + getNestedWidth();
        int y = 5;

        if (alignment == Alignment.CENTER) {
            // Centers the bar in the free vertical space, scaled by progress. For example,
            // progress 1, container height 400 and bar height 200 give y = 1 * (400 - 200) / 2 =
            // 100. With progress 0 the result is 0.
            y = (int) (progress * (containerDimension.height - height) / 2);
        }

        // The last two arguments are the corner arc width and height, 10 each.
        return new RoundRectangle2D.Double(x, y, width, height, 10, 10);
    }

    /**
     * Creates a collapsed toolbar holding the buttons that belong to the
     * given action.
     */
    private static CameraToolbar createNestedBar(CameraToolbar parentBar, CameraButton parentAction) {
        // Copies the parent's owner and paints and starts collapsed, so only the matching
        // ExpandButton's click makes the buttons appear.
        CameraToolbar nestedBar = new CameraToolbar(parentBar);
        nestedBar.setExpanded(false);

        // Uses the parent's owner so the nested buttons act on the same device as the parent bar.
        for (FeatureType feature : createButtons(parentBar.getOwner(), parentAction)) {
            nestedBar.addButton(feature);
        }

        return nestedBar;
    }

    private static List<FeatureType> createButtons(DeviceInfo device, CameraButton mode) {
        List<FeatureType> result = new ArrayList<>();

        // Returns the buttons for a movement mode. MOVE_AROUND gives eight view buttons and
        // returns early. MOVE_LEGACY has no break, so it falls through into ZOOM and ends with six
        // buttons: right, left, up, down, forward, backward. ZOOM alone gives the two forward and
        // backward buttons. Any other mode yields an empty list.
        switch (mode) {
            case MOVE_AROUND:
                result.add(createViewButton(device, ViewDirection.FRONT, STRINGS[2]));
                result.add(createViewButton(device, ViewDirection.RIGHT, STRINGS[37]));
                result.add(createViewButton(device, ViewDirection.BACK, STRINGS[52]));
                result.add(createViewButton(device, ViewDirection.LEFT, STRINGS[51]));
                result.add(createViewButton(device, ViewDirection.UP, STRINGS[11]));
                result.add(createViewButton(device, ViewDirection.DOWN, STRINGS[54]));
                result.add(createViewButton(device, ViewDirection.LEFT_45, STRINGS[30]));
                result.add(createViewButton(device, ViewDirection.RIGHT_45, STRINGS[63]));
                return result;
            case MOVE_LEGACY:
                result.add(createMoveButton(device, MoveDirection.MOVE_RIGHT, STRINGS[14]));
                result.add(createMoveButton(device, MoveDirection.MOVE_LEFT, STRINGS[23]));
                result.add(createMoveButton(device, MoveDirection.MOVE_UP, STRINGS[35]));
                result.add(createMoveButton(device, MoveDirection.MOVE_DOWN, STRINGS[5]));
                // also gets the forward and backward buttons
            case ZOOM:
                result.add(createMoveButton(device, MoveDirection.MOVE_FORWARD, STRINGS[8]));
                result.add(createMoveButton(device, MoveDirection.MOVE_BACKWARD, STRINGS[60]));
                break;
            default:
                break;
        }

        return result;
    }

    private static FeatureType createViewButton(DeviceInfo device, ViewDirection viewDirection, String iconName) {
        // Uses the same icon for both button states, a brighter dark gray, and a message made from
        // STRINGS[42] followed by the enum constant's name. FRONT, for example, appends "FRONT".
        Icon icon = UiUtils.loadIcon(ICON_DIR.resolve(iconName), ICON_SIZE, device);
        FeatureType b = new FeatureType(
                icon,
                icon,
                Color.DARK_GRAY.brighter(),
                new Messages(STRINGS[42].concat(viewDirection.name())),
                InputEventType.EVT_TYPE_MOUSE_PRESSED,
                InputEventType.EVT_TYPE_MOUSE_RELEASED);
        // The device and direction are captured when the button is built, so each click calls
        // lookFrom with that fixed direction.
        b.onClick((Consumer<PointerEvent>) clickEvent -> device.lookFrom(viewDirection));

        return b;
    }

    private static FeatureType createMoveButton(DeviceInfo device, MoveDirection moveDirection, String iconName) {
        // Same layout as createViewButton, but the message prefix is STRINGS[4]. The click hands
        // the device to the MoveDirection constant's apply rather than calling the device
        // directly.
        Icon icon = UiUtils.loadIcon(ICON_DIR.resolve(iconName), ICON_SIZE, device);
        FeatureType b = new FeatureType(
                icon,
                icon,
                Color.DARK_GRAY.brighter(),
                new Messages(STRINGS[4].concat(moveDirection.name())),
                InputEventType.EVT_TYPE_MOUSE_PRESSED,
                InputEventType.EVT_TYPE_MOUSE_RELEASED);
        b.onClick((Consumer<PointerEvent>) clickEvent -> moveDirection.apply(device));

        return b;
    }

    public static CameraToolbar create(@NonNull DeviceInfo parent, List<CameraButton> actions, Alignment alignment) {
        CameraToolbar toolbar = new CameraToolbar(parent, alignment);
        // Marks a top-level bar fully placed, so a CENTER bar is centered vertically in
        // getBackgroundShape.
        toolbar.progress = 1;

        // ADD BUTTONS TO TOOLBAR
        addButtons(toolbar, actions);

        return toolbar;
    }

    private static void addButtons(CameraToolbar toolbar, List<CameraButton> actions) {
        // A null toolbar or list adds nothing and throws nothing. withButton relies on this when
        // it calls create with null actions.
        if (toolbar == null || actions == null) {
            return;
        }

        // Buttons appear in the order the actions are listed. Each SEPARATOR entry inserts a
        // separator at that spot.
        for (CameraButton action : actions) {
            switch (action) {
                case MOVE_AROUND:
                    // move around camera mode
                    addMoveAroundButton(toolbar);
                    break;
                case MOVE_LEGACY:
                    // fly with camera mode
                    addMoveLegacyButton(toolbar);
                    break;
                case FLY_WALK:
                    addFlyWalkButton(toolbar);
                    break;
                case HUMAN_HEIGHT:
                    // go to eyes's height
                    addHumanHeightButton(toolbar);
                    break;
                case PROJECTION_CAMERA:
                    addProjectionButton(toolbar);
                    break;
                case RESET_VIEW:
                    addResetViewButton(toolbar);
                    break;
                case DISPLAY_POINT_CLOUD:
                    addPointCloudButton(toolbar);
                    break;
                case DISPLAY_STATIONS:
                    addStationsButton(toolbar);
                    break;
                case DISPLAY_AUTOLOAD:
                    addAutoloadButton(toolbar);
                    break;
                case SEPARATOR:
                    addSeparator((Nullable) toolbar);
                    break;
                case LOCALIZE_ON_2D:
                    addLocalizeButton(toolbar);
                    break;
                case SCREENSHOT:
                    addScreenshotButton(toolbar);
                    break;
                case SWITCH_STATIONS:
                    addStationSwitchButtons(toolbar);
                    break;
                case ZOOM:
                    addZoomButtons(toolbar);
                    break;
                case FOREIGN_STATIONS:
                    // The flag is checked once, while the bar is built. Changing it later does not
                    // add or remove the button.
                    if (AppContext3.isForeignStationsEnabled()) {
                        addForeignStationsButton(toolbar);
                    }
                    break;
                // Actions without a case are skipped silently.
                default:
                    break;
            }
        }
    }

    /**
     * Adds the forward and backward move buttons.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addZoomButtons(CameraToolbar toolbar) {
        // Reuses createButtons with ZOOM, so these two buttons match the last two of the
        // MOVE_LEGACY nested bar. Here they go straight onto this toolbar, not into a nested bar.
        for (FeatureType cameraButton : createButtons(toolbar.getOwner(), CameraButton.ZOOM)) {
            toolbar.addButton(cameraButton);
        }
    }

    /**
     * Buttons to switch stations.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addStationSwitchButtons(@NonNull CameraToolbar toolbar) {
        // The backward button is added before the forward one, so it appears first. The owner is
        // read at click time, and a null owner makes the click do nothing.
        addIconButton(toolbar,
                STRINGS[15],
                STRINGS[40],
                STRINGS[45],
                event ->
                {
                    DeviceInfo device = toolbar.getOwner();
                    if (device != null) {
                        device.switchStationBackward();
                    }
                });

        addIconButton(toolbar,
                STRINGS[0],
                STRINGS[7],
                STRINGS[19],
                event ->
                {
                    DeviceInfo device = toolbar.getOwner();
                    if (device != null) {
                        device.switchStationForward();
                    }
                });
    }

    /**
     * Button to take a screenshot of the viewer.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addScreenshotButton(CameraToolbar toolbar) {
        // Takes the owner at click time and passes it to the Workspace singleton's takeScreenshot.
        addIconButton(toolbar,
                STRINGS[24],
                STRINGS[59],
                STRINGS[27],
                event -> Workspace.getInstance().takeScreenshot(toolbar.getOwner()));
    }

    /**
     * Button to localize the viewer's image on 2D.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addLocalizeButton(CameraToolbar toolbar) {
        addIconButton(toolbar,
                STRINGS[47],
                STRINGS[9],
                STRINGS[20],
                event -> {
                    // The click does nothing when the owner is null or has no image loader.
                    // Otherwise the loader is passed to localize with both flags true.
                    DeviceInfo device = toolbar.getOwner();
                    ImageLoader2 importThread = (device != null) ? device.getImageLoader() : null;
                    if (importThread != null) {
                        Workspace.getInstance().localize(importThread, true, true);
                    }
                });
    }

    /**
     * Adds a generic button, creating a centered toolbar first if none is
     * given.
     *
     * @return The toolbar the button was added to.
     */
    public static CameraToolbar withButton(CameraToolbar toolbar,
                                           DeviceInfo device,
                                           String tooltip,
                                           String iconOff,
                                           String iconOn,
                                           Consumer<PointerEvent> eventFunction) {
        // With no toolbar given, this builds a CENTER-aligned one with no actions, so the new
        // button is its first. The returned bar must be kept by the caller, because a fresh bar
        // may have been created.
        if (toolbar == null) {
            toolbar = create(device, null, Alignment.CENTER);
        }
        addIconButton(toolbar, tooltip, iconOff, iconOn, eventFunction);
        return toolbar;
    }

    /**
     * Button to reset the view.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addResetViewButton(CameraToolbar toolbar) {
        // Calls resetView on the owner at click time, with no null check on the owner, unlike the
        // station switch buttons.
        addIconButton(toolbar,
                STRINGS[39],
                STRINGS[29],
                STRINGS[12],
                event -> toolbar.getOwner().resetView());
    }

    /**
     * Generate a generic toolbar button
     *
     * @param toolbar       Toolbar to add the button to.
     * @param tooltip       Tooltip to display in button.
     * @param iconOff       First button icon.
     * @param iconOn        Second button icon.
     * @param eventFunction Event to trigger on button pression.
     */
    public static void addIconButton(CameraToolbar toolbar,
                                     String tooltip,
                                     String iconOff,
                                     String iconOn,
                                     Consumer<PointerEvent> eventFunction) {
        // Both icons are resolved against ICON_DIR at ICON_SIZE. The two icons can differ here,
        // unlike the single-icon view and move buttons.
        Icon i1 = UiUtils.loadIcon(ICON_DIR.resolve(iconOff), ICON_SIZE, toolbar);
        Icon i2 = UiUtils.loadIcon(ICON_DIR.resolve(iconOn), ICON_SIZE, toolbar);
        // Uses plain dark gray, where the view and move buttons use the brighter shade. The button
        // reacts to both press and release events.
        FeatureType b = new FeatureType(
                i1,
                i2,
                Color.DARK_GRAY,
                new Messages(tooltip),
                InputEventType.EVT_TYPE_MOUSE_PRESSED,
                InputEventType.EVT_TYPE_MOUSE_RELEASED);
        b.onClick(eventFunction);
        toolbar.addButton(b);
    }

    /**
     * @param toolbar Toolbar to add a separator to.
     */
    private static void addSeparator(Nullable toolbar) {
        // The separator is drawn in black and added as a plain widget rather than a button.
        Separator separator = new Separator();
        UiUtils.setColor(separator, Color.BLACK);
        toolbar.addWidget(separator);
    }

    /**
     * Button to switch between perspective and orthographic projection.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addProjectionButton(CameraToolbar toolbar) {
        // Built with only a size and tooltip, so its appearance comes entirely from the paints set
        // below.
        FeatureType b = new FeatureType(ICON_SIZE, new Messages(STRINGS[17]));
        Icon icon = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[56]), ICON_SIZE, toolbar);
        Icon icon2 = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[46]), ICON_SIZE, toolbar);
        // The supplier reads the owner's projection on each evaluation, so the button's look
        // follows projection changes made elsewhere.
        setTogglePaints(b, icon, icon2, () -> toolbar.getOwner().getProjection() == ProjectionType.PERSPECTIVE);
        // Flips between the two projections. Any projection other than PERSPECTIVE switches to
        // PERSPECTIVE.
        b.onClick(event -> {
            DeviceInfo device = toolbar.getOwner();
            if (device.getProjection() == ProjectionType.PERSPECTIVE) {
                device.setProjection(ProjectionType.ORTHOGRAPHIC);
            } else {
                device.setProjection(ProjectionType.PERSPECTIVE);
            }
        });

        toolbar.addButton(b);
    }

    /**
     * Button to show or hide the point cloud.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addPointCloudButton(CameraToolbar toolbar) {
        Workspace workspace = Workspace.getInstance();
        // Without a workspace, this logs an error and adds no button at all.
        if (workspace == null) {
            Log.LOGGER.error(STRINGS[18]);
            return;
        }

        // Checks every profile the session returns for getProfiles(true). One profile with a point
        // cloud is enough to enable the 3D look and tooltip.
        boolean has3D = AppContext3.getSession()
                .getProfiles(true)
                .stream()
                .anyMatch(profile -> profile.getPointCloud() != null);
        Messages tooltip = (has3D) ? new Messages(STRINGS[6]) : new Messages(STRINGS[28]);

        FeatureType b = new FeatureType(ICON_SIZE, tooltip);
        Icon iconHover = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[61]), ICON_SIZE, toolbar);

        // Reads the owner's current visibility at click time and asks the workspace for the
        // opposite value in the 3D view mode.
        b.onClick(event -> workspace.setPointCloudVisible(!toolbar.getOwner().isPointCloudVisible(), ViewMode.VIEW3D));

        if (has3D) {
            setTogglePaints(b, UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[10]), ICON_SIZE, toolbar), iconHover,
                    toolbar.getOwner()::isPointCloudVisible);
            toolbar.addButton(b);
            return;
        }

        // With no point cloud available, both paints are the same icon, so the look stays fixed
        // even though clicking still toggles visibility.
        setTogglePaints(b, iconHover, iconHover, toolbar.getOwner()::isPointCloudVisible);
        toolbar.addButton(b);
    }

    /**
     * Button to switch the fly/walk mode.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addFlyWalkButton(CameraToolbar toolbar) {
        // Fly/walk needs a ViewerOptions owner. Any other owner only logs an error and adds no
        // button.
        if (!(toolbar.getOwner() instanceof ViewerOptions)) {
            Log.LOGGER.error(STRINGS[34]);
            return;
        }

        ViewerOptions viewer = (ViewerOptions) toolbar.getOwner();

        FeatureType b = new FeatureType(ICON_SIZE, new Messages(STRINGS[62]));
        Icon inactiveIcon = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[43]), ICON_SIZE, toolbar);
        Icon activeIcon = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[57]), ICON_SIZE, toolbar);
        // The active icon is passed first, so the fill follows isFlyMode while hover shows the
        // other icon.
        setTogglePaints(b, activeIcon, inactiveIcon, viewer::isFlyMode);
        b.onClick(event -> viewer.toggleFlyMode());

        toolbar.addButton(b);
    }

    /**
     * Button to bring down the camera to eyes' height.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addHumanHeightButton(CameraToolbar toolbar) {
        // Like addFlyWalkButton, this requires a ViewerOptions owner and otherwise only logs.
        if (!(toolbar.getOwner() instanceof ViewerOptions)) {
            Log.LOGGER.error(STRINGS[53]);
            return;
        }

        ViewerOptions viewer = (ViewerOptions) toolbar.getOwner();
        Icon i1 = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[16]), ICON_SIZE, toolbar);
        FeatureType b = new FeatureType(
                i1,
                i1,
                Color.DARK_GRAY.brighter(),
                new Messages(STRINGS[33]),
                InputEventType.EVT_TYPE_MOUSE_PRESSED,
                InputEventType.EVT_TYPE_MOUSE_RELEASED);
        b.onClick(event -> viewer.moveToHumanHeight());

        toolbar.addButton(b);
    }

    /**
     * Button to show or hide foreign stations.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addForeignStationsButton(CameraToolbar toolbar) {
        // Uses different icons for off and on, then also layers toggle paints driven by the
        // workspace flag.
        Icon i1 = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[26]), ICON_SIZE, toolbar);
        Icon i2 = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[21]), ICON_SIZE, toolbar);
        FeatureType b = new FeatureType(
                i1,
                i2,
                Color.DARK_GRAY,
                new Messages(STRINGS[1]),
                InputEventType.EVT_TYPE_MOUSE_PRESSED,
                InputEventType.EVT_TYPE_MOUSE_RELEASED);
        // Fetches the Workspace singleton on each click, reads its current flag and sets the
        // opposite value, passing true as the second argument.
        b.onClick(event -> Workspace.getInstance().setForeignStationsShown(! Workspace.getInstance().isForeignStationsShown(), true));
        setTogglePaints(b, i1, i2, () -> Workspace.getInstance().isForeignStationsShown());
        toolbar.addButton(b);
    }

    /**
     * Button to show or hide the stations.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addStationsButton(CameraToolbar toolbar) {
        // Restricted workspaces get no stations button.
        if (Workspace.getInstance().isRestricted()) {
            return;
        }

        // Evaluated once while building. The button is shown if the session has station profiles
        // or the workspace already has stations.
        boolean hasDataLinks = !AppContext3.getSession().getStationProfiles(true).isEmpty() ||
                Workspace.getInstance().hasStations();
        if (!hasDataLinks) {
            return;
        }

        Icon icon = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[25]), ICON_SIZE, toolbar);
        FeatureType b = new FeatureType(
                icon,
                icon,
                Color.DARK_GRAY.brighter(),
                new Messages(STRINGS[3]),
                InputEventType.EVT_TYPE_MOUSE_PRESSED,
                InputEventType.EVT_TYPE_MOUSE_RELEASED);

        b.onClick(event -> {
            DeviceInfo device = toolbar.getOwner();
            // Reads the owner at click time and sets the opposite of its current station
            // visibility, passing true as the second argument.
            device.setStationsVisible(!device.isStationsVisible(), true);
        });

        Icon iconHover = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[49]), ICON_SIZE, toolbar);
        setTogglePaints(b, icon, iconHover, toolbar.getOwner()::isStationsVisible);

        toolbar.addButton(b);
    }

    /**
     * Button to show or hide the autoloaded files.
     *
     * @param toolbar Parent menu to add the options.
     */
    private static void addAutoloadButton(CameraToolbar toolbar) {
        // When autoload import is disabled, no button is added.
        if (!ExportFormat.ImportAutoload.isEnabled()) {
            return;
        }

        Icon icon = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[55]), ICON_SIZE, toolbar);
        FeatureType b = new FeatureType(
                icon,
                icon,
                Color.DARK_GRAY,
                new Messages(STRINGS[50]),
                InputEventType.EVT_TYPE_MOUSE_PRESSED,
                InputEventType.EVT_TYPE_MOUSE_RELEASED);

        // The button is always added past this point, but a click handler and the loaded tooltip
        // are wired only when there is an active profile, its autoload data set exists and is
        // loaded, and the owner is a ViewerOptions or SceneEditor. Otherwise the button is added
        // with the first tooltip and no click action.
        Profile profile = AppContext3.getSession().getActiveProfile();
        if (profile != null) {
            DataSet marks = profile.getFiles().get(FileRole.AutoloadFiles);
            DeviceInfo device = toolbar.getOwner();

            if (marks != null && marks.isLoaded()) {
                b.setTooltip(new Messages(STRINGS[32]));

                Icon iconHover = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[22]), ICON_SIZE, toolbar);
                // The ViewerOptions branch returns after adding, so an owner matching both types
                // never reaches the map branch. The paint follows isDrawnIn3d, while the click
                // toggles based on isShownIn for this device.
                if (device instanceof ViewerOptions) {
                    setTogglePaints(b, iconHover, icon, marks::isDrawnIn3d);
                    b.onClick(event -> marks.setProperty(
                            PropertyType.DRAWN_IN_3D,
                            !marks.isShownIn(device),
                            true));
                    toolbar.addButton(b);
                    return;
                }

                // For a SceneEditor owner, the same toggle drives DRAWN_IN_MAP, and the paint
                // follows isDrawnInMap. The shared addButton below adds this button.
                if (device instanceof SceneEditor) {
                    setTogglePaints(b, iconHover, icon, marks::isDrawnInMap);
                    b.onClick(event -> marks.setProperty(
                            PropertyType.DRAWN_IN_MAP,
                            !marks.isShownIn(device),
                            true));
                }
            }
        }

        toolbar.addButton(b);
    }

    /**
     * Helper method to make the fill and hover paints of a button depend on
     * a condition.
     *
     * @param toolbarButton  Button to decorate.
     * @param activeIcon     First paint.
     * @param inactiveIcon   Second paint.
     * @param activeOption   BooleanSupplier that selects between the paints.
     */
    private static void setTogglePaints(@NonNull FeatureType toolbarButton,
                                        @NonNull Paint activeIcon,
                                        @NonNull Paint inactiveIcon,
                                        @NonNull BooleanSupplier activeOption) {
        // The hover call passes the same two paints in reverse order, so the hover state uses the
        // other paint of the pair for the same condition. The supplier is kept rather than read
        // now, so the choice can follow later state changes.
        UiUtils.setFillPaint(toolbarButton, UiUtils.choosePaint(activeIcon, inactiveIcon, activeOption));
        UiUtils.setHoverPaint(toolbarButton, UiUtils.choosePaint(inactiveIcon, activeIcon, activeOption));
    }

    /**
     * Adds the nested Move Around toolbar and the button that expands or
     * collapses it.
     */
    private static void addMoveAroundButton(CameraToolbar toolbar) {
        // The nested bar is added before its ExpandButton, so it comes first in this toolbar's
        // widget order.
        CameraToolbar nestedBar = createNestedBar(toolbar, CameraButton.MOVE_AROUND);
        toolbar.addWidget((Widget) nestedBar);

        Icon iconNormal = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[38]), ICON_SIZE, toolbar);
        Icon iconExpand = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[36]), ICON_SIZE, toolbar);

        ExpandButton b = new ExpandButton(
                iconNormal,
                iconNormal,
                iconExpand,
                Color.DARK_GRAY.brighter(),
                new Messages(STRINGS[44]),
                InputEventType.EVT_TYPE_MOUSE_PRESSED,
                InputEventType.EVT_TYPE_MOUSE_RELEASED);
        // Each click flips the nested bar's expanded state, starting from the collapsed state set
        // in createNestedBar.
        b.onClick(event -> nestedBar.setExpanded(!nestedBar.isExpanded()));

        toolbar.addWidget((Widget) b);
    }

    /**
     * Adds the nested Move Legacy toolbar and the button that expands or
     * collapses it.
     */
    private static void addMoveLegacyButton(CameraToolbar toolbar) {
        // Same structure as addMoveAroundButton, but the nested bar holds the six MOVE_LEGACY
        // buttons, including the zoom pair from the fall-through in createButtons.
        CameraToolbar nestedBar = createNestedBar(toolbar, CameraButton.MOVE_LEGACY);
        toolbar.addWidget((Widget) nestedBar);

        Icon iconNormal = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[41]), ICON_SIZE, toolbar);
        Icon iconExpand = UiUtils.loadIcon(ICON_DIR.resolve(STRINGS[31]), ICON_SIZE, toolbar);

        ExpandButton b = new ExpandButton(
                iconNormal,
                iconNormal,
                iconExpand,
                Color.DARK_GRAY.brighter(),
                new Messages(STRINGS[58]),
                InputEventType.EVT_TYPE_MOUSE_PRESSED,
                InputEventType.EVT_TYPE_MOUSE_RELEASED);
        // Toggles only this nested bar. A MOVE_AROUND bar on the same toolbar keeps its own state.
        b.onClick(event -> nestedBar.setExpanded(!nestedBar.isExpanded()));

        toolbar.addWidget((Widget) b);
    }
}
