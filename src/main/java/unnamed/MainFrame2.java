package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

import org.jogamp.java3d.BranchGroup;

import app.calib.StitchJob;

/**
 * The program's main window; the program's tools and dialogs open from it. It holds the open project's controller
 * and the summary viewer.
 */
public class MainFrame2 extends AppWindow implements ViewContainer {

    private static final long serialVersionUID = 1L;

    /** The data files "Add files..." offers: any file, folders to go through. */
    static final FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isDirectory() || file.isFile();
        }

        @Override
        public String getDescription() {
            return "Data files";
        }
    };

    private static MainFrame2 instance;

    /** The scene group the imported files are added to. */
    private final SceneGroup scene = new SceneGroup(new BranchGroup());

    /** The 3D view in the window's centre, showing the scene group. */
    final SceneEditor sceneEditor = new ViewerOptions(Workspace.getInstance(), ScanMode.MANUAL, "main");

    /** The open project's controller, which the window hands the user's requests to. */
    final Project2 controller = new Project2(this);
    private final Viewer summary = new Viewer();

    /** The window's menus, by name; each dialog of the program adds its item to the one it belongs to. */
    final JMenu fileMenu = new JMenu("File");
    final JMenu editMenu = new JMenu("Edit");
    final JMenu viewMenu = new JMenu("View");
    final JMenu toolsMenu = new JMenu("Tools");
    final JMenu helpMenu = new JMenu("Help");

    /** The host of the side palette's tools: their selection modes and lock. */
    final AppHost host = new AppHost();

    /** The windowed program the window shows, or null where the workspace has no windows of its own. */
    final App content;

    /** The palette's tool modes and hand transform handles. */
    final RadioPanelControls modeControls = new RadioPanelControls(host, 32);

    /** The side palette of tool panels, west of the view. */
    final JPanel palette = new JPanel();

    /** The 3D viewers' dock, left of the main view in the split pane. */
    final JPanel viewerDock = new JPanel(new BorderLayout());

    /** The main view, right of the 3D viewers. */
    final JPanel viewArea = new JPanel(new BorderLayout());

    /** The window's middle: the docked 3D viewers beside the main view, or the main view alone. */
    final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, viewerDock, viewArea);

    /** The window's 3D viewers, docked in {@link #viewerDock} or in windows of their own. */
    final List<Viewer3DPanel> viewers = new ArrayList<>();

    /** The view's toolbar: its mode, run, dock and side panel toggles. */
    final ViewToolBar viewToolBar;

    /** The top toolbar: view modes, options, the shown element's actions and its status. */
    final MainToolBar mainToolBar = new MainToolBar(AppContext2.getInstance());

    public MainFrame2(AppContext context) {
        super(context.getTitle());
        instance = this;
        content = controller.getWorkspace() instanceof App ? (App) controller.getWorkspace() : null;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new AppCloseListener(this));
        addWindowFocusListener(new WindowFocusHandler3(this));
        fileMenu.add(new AddFilesAction(this, "Add files...", this));
        JMenuItem importItem = new JMenuItem("Import...");
        importItem.addActionListener(e -> importFile());
        fileMenu.add(importItem);
        addItem(fileMenu, "Browse project...",
                () -> new PathPickerDialog(this, content, context, new ResourceLoader(), null).buildDialog().showModal());
        addItem(fileMenu, "Import from subscriptions...", () -> ImportDialog.show(content));
        addItem(fileMenu, "Share...", this::share);
        addItem(fileMenu, "Import files into the document...",
                () -> ImportDialog2.show(this, content, context));
        addItem(fileMenu, "Open project...", this::openProject);
        addItem(fileMenu, "Save project...", this::saveProject);
        addItem(fileMenu, "Export...", this::exportDocument);
        addItem(fileMenu, "Publish...",
                () -> new PublishDialog(this, core.Config.instance().getActiveProject()).showAndWait());
        addItem(toolsMenu, "Import tool...", () -> MainFrame.open(SceneContext.current()));
        addItem(toolsMenu, "Record view...", () -> new RecorderDialog(this));
        addItem(toolsMenu, "Scan from image...",
                () -> new ScanImportDialog(this, MatrixOps.identity(), PointType.PANO, "Scan"));
        addItem(toolsMenu, "Scan browser...",
                () -> new ScanSettingsDialog(this, content, context, new ResourceLoader()).setViewerVisible(true));
        addItem(toolsMenu, "Processes...",
                () -> BasePanel3.showProcesses(this, AppContext3.getInstance().getDocument()));
        editMenu.add(new ResetSelectionAction(this, "Clear selection"));
        addItem(toolsMenu, "Media...", this::openMedia);
        addItem(toolsMenu, "Detect round run", this::detectRun);
        addItem(toolsMenu, "Tile panorama...", () -> runOnImage("tiling", this::tilePanorama));
        addItem(toolsMenu, "Stitch panorama...", () -> runOnImage("stitching", StitchJob::exportPanorama));
        addItem(editMenu, "Position...", this::openPosition);
        addItem(viewMenu, "Shape summary", this::showSummary);
        addItem(viewMenu, "Properties", this::showProperties);
        viewMenu.add(new ModelCheckBoxMenuItem(new Setting("Side panel", true, palette::setVisible)));
        ClampedCheckBoxMenuItem toolBarShown = new ClampedCheckBoxMenuItem("Toolbar", null);
        toolBarShown.setSelected(true);
        toolBarShown.addActionListener(e -> mainToolBar.getToolBar().setVisible(toolBarShown.isSelected()));
        viewMenu.add(toolBarShown);
        addItem(viewMenu, "Device view...", this::openDeviceView);
        addItem(viewMenu, "Apply view transform", () -> {
            Document3 document = AppContext3.getInstance().getDocument();
            if (document != null) {
                SceneUtils.applyTransform(this, sceneEditor, document);
            }
        });
        addItem(viewMenu, "Page view...", this::openPageView);
        JMenu records = new JMenu("Records");
        records.add(new ExportRecordsAction(this, "Export records..."));
        JMenuItem report = new JMenuItem("Coverage report");
        report.addActionListener(e -> {
            Document3 document = AppContext3.getInstance().getDocument();
            if (document == null) {
                return;
            }
            new WindowHandler(new CoverageReport(
                    () -> DataSet.collectItems(document.getDocumentData().getRootDataSet()))).setVisible(true);
        });
        records.add(report);
        addItem(editMenu, "Find...", this::find);
        JMenuBar menus = new JMenuBar();
        JMenu options = new JMenu("Options");
        addItem(options, "Export and processing options...", () -> new SettingsDialog2(this).setVisible(true));
        addItem(options, "Preferences...", () -> new OptionsDialog2(this, new ParentWindow(this)).showDialog());
        addItem(options, "Settings...", () -> new SettingsDialog(this, new ParentWindow(this)).setVisible(true));
        for (JMenu menu : new JMenu[] { fileMenu, editMenu, viewMenu, toolsMenu, records, createScheduleMenu(),
                options, helpMenu }) {
            menus.add(menu);
        }
        setJMenuBar(menus);
        mainToolBar.updateControls();
        getContentPane().add(mainToolBar.getToolBar(), BorderLayout.NORTH);
        palette.setLayout(new BoxLayout(palette, BoxLayout.Y_AXIS));
        palette.add(modeControls);
        ParentWindow parent = new ParentWindow(this);
        palette.add(new ToolModePanel(parent, 32));
        palette.add(new ToolPanelsControls(host, 32));
        palette.add(new ToolbarPanel(SceneContext.current(), palette));
        getContentPane().add(palette, BorderLayout.WEST);
        split.setOneTouchExpandable(true);
        viewers.add(new Viewer3DPanel(viewerDock));
        viewers.get(0).getView().add(sceneEditor, BorderLayout.CENTER);
        Workspace.getInstance().addView(sceneEditor);
        CameraToolbar.create(sceneEditor, List.of(CameraButton.values()), Alignment.CENTER).setActive(true);
        viewToolBar = new ViewToolBar(parent, 32);
        JPanel middle = new JPanel(new BorderLayout());
        middle.add(viewToolBar, BorderLayout.NORTH);
        middle.add(split, BorderLayout.CENTER);
        getContentPane().add(middle, BorderLayout.CENTER);
        viewToolBar.hookDividerButtons();
        addItem(viewMenu, "Split view", viewToolBar::toggleMode);
        addItem(viewMenu, "Clashes", () -> attach(
                new ClashPanel(parent, new bibliothek.util.Path("clashes"), Workspace.getInstance().getPreferences())));
        JPanel side = new JPanel(new BorderLayout());
        side.add(Workspace.getInstance().getStatusBar(), BorderLayout.NORTH);
        side.add(new JScrollPane(Workspace.getInstance().getConsole().getView()), BorderLayout.CENTER);
        getContentPane().add(side, BorderLayout.EAST);
        setSize(1280, 800);
        setLocationRelativeTo(null);
    }

    /** Asks for a file and adds it to the scene with the loader of its type. */
    private void importFile() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File chosen = chooser.getSelectedFile();
        if (!chosen.getName().toLowerCase().endsWith(".e57")) {
            Log.logger.warn("No loader for {}", chosen);
            return;
        }
        SceneLoader loader = new PointCloudLoader();
        try {
            loader.load(chosen.getPath());
        } catch (FileNotFoundException e) {
            Log.logger.error(Log.stackTrace(e));
            return;
        }
        sceneEditor.remove(scene);
        loader.addToGroup(scene, Workspace.getInstance(), null);
        sceneEditor.show(scene);
        AppContext3.getInstance().getProfile().setPointCloud(scene);
        Log.logger.info("{}: {}", chosen, scene.info);
    }

    /** Opens the site-level view that follows the 3D view, with its navigation bar, in a window of its own. */
    private void openDeviceView() {
        JFrame frame = new JFrame(sceneEditor.getName());
        ZoomToolbar toolbar = new ZoomToolbar(Workspace.getInstance(), null, sceneEditor);
        toolbar.setTarget(sceneEditor);
        frame.getContentPane().add(toolbar);
        frame.setSize(500, 450);
        frame.setLocationRelativeTo(this);
        frame.setVisible(true);
    }

    /** The page view opened last, or null. */
    private SceneViewPanel pageView;

    public SceneViewPanel getSceneView() {
        return pageView;
    }

    /** Opens the open project's first page, as a page or in a 3D view, in a window of its own. */
    private void openPageView() {
        SceneViewPanel panel = new SceneViewPanel(null, Workspace.getInstance());
        if (panel.applyNode(null, null, null, true)) {
            pageView = panel;
            SwingUtilities.invokeLater(() -> {
                JFrame frame = new JFrame(panel.getTitle());
                frame.getContentPane().add(panel.getComponent());
                frame.setSize(600, 500);
                frame.setLocationRelativeTo(this);
                frame.setVisible(true);
            });
        }
    }

    /** Runs the open project's Share command, as the shared folders' rules set it up for the project's state. */
    private void share() {
        Document3 document = AppContext3.getInstance().getDocument();
        if (document == null) {
            return;
        }
        DataSet root = document.getDocumentData().getRootDataSet();
        if (content != null) {
            content.getFileHandler().refreshActions(root);
        }
        root.getComponent(EventKind.SHARE).getAction().actionPerformed(new ActionEvent(this, 0, null));
    }

    /** Asks for a project archive and loads it under the open document's data tree. */
    private void openProject() {
        Document3 document = AppContext3.getInstance().getDocument();
        JFileChooser chooser = new JFileChooser();
        if (document == null || chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        ImportedFile project = new ImportedFile(Workspace.getInstance(), chooser.getSelectedFile());
        project.setEntryHandle(
                document.getDocumentData().getRootDataSet().getHandle());
        new ProjectLoader(project).load();
    }

    /** Opens the position dialog on a scene object of the project that the user picks (none when it has none). */
    /** Shows the summary of the selected shape in the side palette. */
    private void showSummary() {
        if (summaryPanel == null) {
            summaryPanel = new SummaryPanel(null, this, AppContext2.getInstance());
            palette.add(summaryPanel);
        }
        summaryPanel.setModel(AppSettings.findSelected());
        palette.revalidate();
    }

    private SummaryPanel summaryPanel;

    /** Shows the form of the selected item's properties in the side palette. */
    private void showProperties() {
        if (propertiesPanel == null) {
            propertiesPanel = new PropertiesPanel(Workspace.getInstance());
            palette.add(propertiesPanel);
        }
        propertiesPanel.setCurrentNode(Workspace.getInstance().getSelectedItem());
        propertiesPanel.refresh();
        palette.revalidate();
    }

    private PropertiesPanel propertiesPanel;

    private void openPosition() {
        Object[] objects = controller.getObjects().stream().map(Document2::getName).toArray();
        Object name = objects.length == 0 ? null
                : JOptionPane.showInputDialog(this, "Scene object", "Position", JOptionPane.QUESTION_MESSAGE, null,
                        objects, objects[0]);
        if (objects.length > 0 && name == null) {
            return;
        }
        Document2 object = name == null ? null : controller.findObject(name.toString());
        new PositionDialog(this, object, AppContext3.getInstance().getDocument(), DialogMode.FREE).setVisible(true);
    }

    /** Asks where to save the open document's data tree as a project archive and saves it there, and its records. */
    private void saveProject() {
        Document3 document = AppContext3.getInstance().getDocument();
        JFileChooser chooser = new JFileChooser();
        if (document == null || chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        new ProjectSaver().save(chooser.getSelectedFile(),
                document.getDocumentData().getRootDataSet(), null, null);
        Workspace.getInstance().saveRecords(document, controller.getObjects());
    }

    /**
     * Asks for a folder and for the placement (the position dialog in export mode), then writes the open document's
     * data tree there: its report, detail, XML tree and binary items, and per item type its table, header and
     * comment files.
     */
    private void exportDocument() {
        Document3 document = AppContext3.getInstance().getDocument();
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (document == null || chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        PositionDialog placement = new PositionDialog(this, null, document, DialogMode.EXPORT);
        placement.setVisible(true);
        if (placement.getStatus() == JOptionPane.CANCEL_OPTION) {
            return;
        }
        geometry.Transform transform = placement.buildOperation();
        DataSet root = document.getDocumentData().getRootDataSet();
        File folder = chooser.getSelectedFile();
        java.util.Map<String, List<CollectionItem>> byType = ConfigStrings.groupItemsByType(root);
        boolean written = ConfigStrings.writeDefaultReport(new File(folder, "report.txt"), root, transform)
                && ConfigStrings.exportDetail(new File(folder, "detail.txt"), root, transform, true)
                && ConfigStrings.writeXmlTree(new File(folder, "tree.xml"), root, transform)
                && ConfigStrings.writeBinary(new File(folder, "items.bin"), root, transform)
                && ConfigStrings.writeAll(folder.toPath(), byType) && ConfigStrings.writeAllQuiet(folder.toPath(), byType)
                && ConfigStrings.writeAllFlagged(folder.toPath(), byType);
        JOptionPane.showMessageDialog(this, written ? "Exported to " + folder : "The export failed; see the log.");
    }

    /** The 4D planning's windows: bookings, camera sequences, routes, the timer and an item's alignment matrices. */
    private JMenu createScheduleMenu() {
        JMenu menu = new JMenu("Schedule");
        addItem(menu, "Bookings...", this::openBookings);
        addItem(menu, "Camera sequence...", () -> new CameraSequenceEditor(null, this, null).setVisible(true));
        addItem(menu, "Route...", () -> new ObjectEditorFrame(controller, null).setVisible(true));
        addItem(menu, "Timer...", () -> summary.getTimerFrame().setVisible(true));
        addItem(menu, "Alignment matrices...", () -> {
            Document3 document = AppContext3.getInstance().getDocument();
            if (document != null) {
                MatrixListDialog.show(document.getDocumentData().getRootDataSet());
            }
        });
        return menu;
    }

    /** Finds the items of the open document whose name or description holds a text; lists them with their places. */
    private void find() {
        Document3 document = AppContext3.getInstance().getDocument();
        String text = document == null ? null : JOptionPane.showInputDialog(this, "Find:");
        List<SearchMatch> matches = text == null ? null
                : new DocumentSearcher(Workspace.getInstance()).search(text, document);
        if (matches != null) {
            StringBuilder list = new StringBuilder(matches.size() + " found");
            for (SearchMatch match : matches) {
                list.append('\n').append(match.getCandidate().getItem().getName()).append("  ").append(match.getLocation());
            }
            JOptionPane.showMessageDialog(this, list.toString());
        }
    }

    /** Opens the bookings window on the first holder of the project's bookings, making one where there is none. */
    private void openBookings() {
        Booking booking = controller.getBookings().stream().filter(b -> !b.getHolders().isEmpty()).findFirst()
                .orElse(null);
        if (booking == null) {
            booking = new Booking(this, null, null, 0L, null);
            booking.getHolders().add(new Holder(booking));
            controller.addSequence(booking);
        }
        ScheduleFrame frame = new BookingFrame(this, booking.getName(), this, (Holder) booking.getHolders().get(0),
                true, true, true, true, true, false);
        frame.refresh();
        frame.setVisible(true);
    }

    private MediaListDialog mediaBrowser;

    /**
     * Opens the media browser on the media of the open project (the files of its {@code media} folder and those added
     * to it); the browser follows the selection and the changes of the project's items.
     */
    private void openMedia() {
        Document3 document = AppContext3.getInstance().getDocument();
        if (mediaBrowser == null) {
            mediaBrowser = new MediaListDialog(this);
            Workspace.getInstance().addMediaSelectionListener(mediaBrowser);
            Config.getInstance().addSelectionListener(mediaBrowser);
        }
        mediaBrowser.showCollection(document == null ? new MediaCollection("Media", null, true) : document.getMedia());
    }

    /** Asks for an image file or a folder of images and runs {@code work} on it as an image item, in the background. */
    private void runOnImage(String name, Consumer<ImageLoader2> work) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            ImageLoader2 item = new ImageLoader2(chooser.getSelectedFile().toPath());
            new Thread(() -> work.accept(item), name).start();
        }
    }

    /** Cuts the panorama of {@code item} into tiles and a preview, and brings the project's record of it up to date. */
    private void tilePanorama(ImageLoader2 item) {
        BackgroundTask tiling = new BackgroundTask() {
            @Override
            public void run(ProgressListener progress) {
                new ImageTiler(item, null).process(this);
                Workspace.getInstance().writeImageRecords(List.of(item), true);
            }
        };
        tiling.run(null);
    }

    /**
     * Detects a round run (pipe-like) on the selected shape's surface from a point picked in the 3D view and makes a
     * measurement of it, in the background; its progress and outcome are posted as notifications.
     */
    private void detectRun() {
        Shape model = AppSettings.findSelected();
        Document3 document = AppContext3.getInstance().getDocument();
        AppContext2.getInstance().start(new AltTool(), null, picked -> {
            AppContext2.getInstance().setBusy(false);
            DetectionTarget target = new DetectionTarget();
            target.start = new geometry.Point32((org.jogamp.vecmath.Tuple3d) picked);
            target.document = document;
            target.faces = new ArrayList<>();
            Mesh8 mesh = model != null ? model.buildMesh() : new Mesh8();
            for (int i = 0; i + 2 < mesh.triangles.size(); i += 3) {
                target.faces.add(new MeshFace(mesh.vertices.get(mesh.triangles.get(i)),
                        mesh.vertices.get(mesh.triangles.get(i + 1)), mesh.vertices.get(mesh.triangles.get(i + 2))));
            }
            target.flagPredicate = new BuildOptions();
            new Thread(() -> PathItemBuilder.generateReport(target, 0, new java.util.HashMap<>()), "detect").start();
            return HandleResult.SUCCESS;
        });
    }

    private static void addItem(JMenu menu, String text, Runnable open) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> open.run());
        menu.add(item);
    }

    /** Shows the session's state in the top toolbar, as other windows may have changed it. */
    public void refresh() {
        mainToolBar.updateControls();
        viewToolBar.updatePanelToggle();
        viewToolBar.updateOptionToggle();
        viewToolBar.refresh();
    }

    /** Shows the host's tool modes in the palette. */
    public void update() {
        modeControls.refreshSelection(null);
    }

    /** Shows {@code panel} below the view. */
    @Override
    public void attach(Component panel) {
        getContentPane().add(panel, BorderLayout.SOUTH);
        revalidate();
    }

    /** Takes back the panel shown below the view, if any. */
    public void reset() {
        Component panel = ((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        if (panel != null) {
            detach(panel);
        }
    }

    @Override
    public void detach(Component panel) {
        getContentPane().remove(panel);
        revalidate();
        repaint();
    }

    /** The main window, or null while there is none. */
    public static MainFrame2 getInstance() {
        return instance;
    }

    /** The window's root component, which a new look and feel is applied to. */
    public Component getComponent() {
        return this;
    }

    public Project2 getController() {
        return controller;
    }

    /** The settings by name and the running operation's state. */
    public Config getConfig() {
        return Config.getInstance();
    }

    public Viewer getSummary() {
        return summary;
    }

    /** Redraws the main window with {@code object}'s new state. */
    public static void dispatch(Object object) {
        if (instance != null) {
            instance.repaint();
        }
    }
}
