package unnamed;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

import org.jogamp.java3d.BranchGroup;

/**
 * The program's main window; the program's tools and dialogs open from it. It holds the open project's controller
 * and the summary viewer.
 */
public class MainFrame2 extends JFrame {

    private static final long serialVersionUID = 1L;

    private static MainFrame2 instance;

    /** The scene group the imported files are added to. */
    private final SceneGroup scene = new SceneGroup(new BranchGroup());
    private final Project2 controller = new Project2(this);
    private final Viewer summary = new Viewer();

    public MainFrame2(AppContext context) {
        super(context.getTitle());
        instance = this;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Workspace.getInstance().stop();
                context.exit();
                System.exit(0);
            }
        });
        JMenu file = new JMenu("File");
        JMenuItem importItem = new JMenuItem("Import...");
        importItem.addActionListener(e -> importFile());
        file.add(importItem);
        JMenu records = new JMenu("Records");
        records.add(new ExportRecordsAction(this, "Export records..."));
        JMenuItem report = new JMenuItem("Coverage report");
        report.addActionListener(e -> {
            Document3 document = AppContext3.getInstance().getDocument();
            new WindowHandler(new CoverageReport(
                    () -> DataSet.collectItems(document.getDocumentData().getRootDataSet()))).setVisible(true);
        });
        records.add(report);
        JMenuBar menus = new JMenuBar();
        menus.add(file);
        menus.add(records);
        menus.add(createScheduleMenu());
        JMenu options = new JMenu("Options");
        addItem(options, "Export and processing options...", () -> new SettingsDialog2(this).setVisible(true));
        menus.add(options);
        setJMenuBar(menus);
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
        loader.addToGroup(scene, Workspace.getInstance(), null);
        Log.logger.info("{}: {}", chosen, scene.info);
    }

    /** The 4D planning's windows: bookings, camera sequences, routes, the timer and an item's alignment matrices. */
    private JMenu createScheduleMenu() {
        JMenu menu = new JMenu("Schedule");
        addItem(menu, "Bookings...", this::openBookings);
        addItem(menu, "Camera sequence...", () -> new CameraSequenceEditor(null, this, null).setVisible(true));
        addItem(menu, "Route...", () -> new ObjectEditorFrame(controller, null).setVisible(true));
        addItem(menu, "Timer...", () -> summary.getTimerFrame().setVisible(true));
        addItem(menu, "Alignment matrices...", () -> MatrixListDialog.show(
                AppContext3.getInstance().getDocument().getDocumentData().getRootDataSet()));
        return menu;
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

    private static void addItem(JMenu menu, String text, Runnable open) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> open.run());
        menu.add(item);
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
