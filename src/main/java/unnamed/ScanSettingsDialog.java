/*
 * A modeless dialog with the host's folder table and a search filter on the left, and a 3D viewer
 * above a preview pane on the right. The constructor sets the host path, registers with the host's
 * selection registry, builds the viewer and registers it with the host, and only then lays out the
 * panels. Scene-loaded events set the current item and its data set; applyCollected then gathers
 * the branch group of each item in that data set, hands them to the viewer's branch handler and
 * shows the current item. Data changes mark the dialog dirty unless a reload is in progress.
 * Escape and window closing lead to close, which asks for confirmation when the dialog is dirty.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import geometry.Transform;

import org.jogamp.java3d.BranchGroup;

public class ScanSettingsDialog extends JDialog implements ChangeHandler, SceneListener, PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a field so the constructor can register it as a keyboard action. It routes Escape
	 * through close, so the dirty check still applies.
	 */
	ActionListener escapeAction = this::onEscape;
	/**
	 * Set by dataChanged outside a reload, and cleared by reload and by a confirmed close. While
	 * it is set, close asks before closing.
	 */
	private boolean dirty = false;
	private App host = null;

	/**
	 * Static, so each new dialog overwrites the loader seen by all instances.
	 */
	static ResourceLoader ioHandler;

	private AppContext settings;
	
	/** set while reloading so that the changes are not marked as dirty */
	boolean reloading = false;


	private PathChooser pathChooser;


	JPanel optionsPanel;

	private PreviewPane treePanel;
	
	/**
	 * Starts at AppPaths.appTitleKey as a marker. The first setCurrentItem call that still finds
	 * the marker replaces it with the settings' start path.
	 */
	private Path currentPath = AppPaths.appTitleKey;
	
	protected SelectionRegistry selectionRegistry = null;
	private ItemHandle currentItem = null;
	private boolean loaded = false;
	private FilterPanel filterPanel = null;
	private DeviceInfo viewer;
	public static final String sourceName;
	private DataSet sceneGroup;

	public ScanSettingsDialog(Window frame, App host, AppContext settings, ResourceLoader ioHandler) {
		super(frame, ModalityType.MODELESS);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		setIconImage(toolkit.getImage(ScanSettingsDialog.class.getResource(strings[15])));
		addWindowListener(new DialogCloseListener(this));
		addComponentListener(new ComponentResizeListener(this));
		ScanSettingsDialog.ioHandler = ioHandler;
		this.host = host;
		this.settings = settings;
		
		/* listen for the escape key to close the dialog */
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = this.getRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child component holds focus.
		rootPane.registerKeyboardAction(escapeAction , stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		/* create the UI components */
		this.setTitle(strings[7]);

		host.setPath(settings.getStartPath());
		
		this.selectionRegistry = host.getSelectionRegistry();
		selectionRegistry.register(this);

		// The viewer must exist before the right split pane is built from it, and the reset action
		// also reads this field later.
		this.viewer = createViewer();
		this.host.registerViewer(viewer);

		JPanel scanListPanel = createLeftPanel();

		treePanel = new PreviewPane(this);
		JSplitPane rightSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT,	viewer, treePanel);

		rightSplit.addPropertyChangeListener(strings[4], new ThemeChangeListener(this));
		rightSplit.setOneTouchExpandable(true);
		rightSplit.setContinuousLayout(true);
		
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scanListPanel, rightSplit);
        splitPane.addPropertyChangeListener(strings[16], new DividerListener(this));
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);

		// Puts the divider at 60% of the width. Resize weight 0.25 gives the left side a quarter
		// of any later growth, so widening by 400 px adds 100 px on the left.
		splitPane.setDividerLocation(0.60);
		splitPane.setResizeWeight(0.25);

		// connect the content to the content pane
		this.getContentPane().add(strings[6], splitPane);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.pack();
		// Overrides the size computed by pack with a fixed 800x500.
		this.setSize(800, 500);
		this.setLocationRelativeTo(host.getFrame());

	}

	private JPanel createLeftPanel() {
		FolderTable table = host.getTable();

		JPanel folderPanel = new JPanel(new BorderLayout());
		// Without a table the dialog still opens; the left side is just an empty panel.
		if (table == null) {
			Log.logger.error(strings[13]);
			return folderPanel;
		}

		table.applyModel(host.getTableModel());
		table.setAutoCreateRowSorter(true);

		/* setup searching */
		String[] data = host.getFilterNames();

		FilterPanel searchPanel = new FilterPanel(host, data);
		// The search panel is attached to the table that gets the row sorter, so the sorter is in
		// place before the filter works on the table.
		searchPanel.attachTo(table);

		folderPanel.add(searchPanel, strings[0]);
		folderPanel.add(new JScrollPane(table), strings[10]);
		return folderPanel;
	}

	private DeviceInfo createViewer() {
		ViewerOptions opts = new ViewerOptionsImpl(this, host, ScanMode.MANUAL, true, null);
		opts.setTitle(strings[8]);
		opts.setShowToolbar(false);
		opts.setResolutionEnabled(Resolution.SCAN, false, true);
		opts.setResolutionEnabled(Resolution.UHD, false, true);
		opts.setResolutionEnabled(Resolution.SCANUHD, false, true);
		opts.setShowGrid(false);
		opts.setShowStatus(false);
		opts.setShowLegend(false);
		opts.setShowHints(false);
		opts.setMinimumSize(new Dimension(300, 300));
		opts.setHelpText(strings[11]);
		opts.setTooltip(strings[1]);

		// The camera toolbar's reset button re-shows the current item. It does nothing when no
		// item is set or its flat index is invalid.
		Consumer<PointerEvent> resetAction = (cmd) -> {
			if (currentItem == null) {
				return;
			}
			FlatIndex fp = currentItem.getFlatIndex();
			if (!FlatIndex.isValid(fp)) {
				return;
			}

			viewer.getController().show(fp, sceneGroup.getRootGroup(), true);
		};
		CameraToolbar.withButton(null, opts, strings[12], strings[9], strings[2], resetAction).setActive(true);
		opts.getController().setPreset(RenderPreset.ESON);
		return opts;
	}

	public void refresh() {
		// Does nothing until a scene has set both fields. It copies the preview's transform,
		// viewpoint and zoom into the item, then rebuilds the scene.
		if (currentItem != null && sceneGroup != null) {
			currentItem.applyTransform(treePanel.getTransform());
			currentItem.applyViewpoint(treePanel.getViewpoint());
			currentItem.applyZoom(treePanel.getZoom());
			applyCollected(true);
		}
	}

	/**
	 * Collect the branch groups of the scene group and apply them to the canvas.
	 * 
	 * @param isCollecting whether the current item is shown afterwards
	 */
	private void applyCollected(boolean isCollecting) {
		final Set<BranchGroup> branches = new HashSet<>();

		if (sceneGroup != null) {
			sceneGroup.forEachItem(c -> {
				ItemInfo info = ItemResolver.resolve(c, viewer.getController());
				if (info != null && info.branch != null) {
					branches.add(info.branch);
				}
			});
		}

		// A blocked item sends a null transform; any other item sends the identity matrix.
		Transform t = currentItem.isBlocked() ? null :MatrixOps.identity();
				applyBranchGroups(branches, t, isCollecting);
	}

	/**
	 * Hand the branch groups to the branch handler and optionally show the current item.
	 */
	private void applyBranchGroups(final Collection<BranchGroup> branches, Transform t, boolean collecting) {
		// The branch groups are handed over before the index check, so an item with an invalid
		// index still updates the canvas but is not shown.
		viewer.getController().getBranchHandler().setBranchGroups(branches, t); 
		if (collecting) {
			FlatIndex fp = currentItem.getFlatIndex();
			if (!FlatIndex.isValid(fp)) {
				return;
			}
			viewer.getController().show(fp, sceneGroup.getRootGroup(), true);
		}
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	@Override
	public void dataChanged(DataEvent e) {
		// unless we are reloading, mark the data as dirty
		if (!reloading) {
			// The path sync below runs even during a reload; only the dirty flag is suppressed.
			dirty = true;
			
		}
		onPathChanged();

	}

	/**
	 * Called when a scene has been loaded
	 * 
	 * @param e The event indicating the scene that was loaded
	 */
	@Override
	public void onSceneLoaded(SceneEvent e) {
		setCurrentItem((ItemHandle) e.getItem());
		applyCollected(true);

	}

	/**
	 * Set the current item and its scene group
	 * 
	 * @param item
	 */
	private void setCurrentItem(ItemHandle item) {
		try {
			DataSet dataSet = null;
			Path path = settings.getStartPath();
			// This comparison matches only while the field still holds the initial marker, so the
			// start path is taken on the first call alone.
			if (currentPath.equals(AppPaths.appTitleKey)) {
				currentPath = path;
			}
			currentItem = item;
			treePanel.setItem(currentItem);
			// A null item leaves the data set null, which makes refresh and the reset action do
			// nothing.
			if (currentItem != null) {
				dataSet = item.getDataSet();
			}
			this.sceneGroup = dataSet;
			
			loaded = true;
		
		} catch (Exception e) {
			Log.logger.debug(Log.format(e));
			loaded = false;

		}
	}

	public ItemHandle getCurrentItem() {
		return currentItem;
	}

	@Override
	public void onSceneUnloaded(SceneEvent e) {

	}

	@Override
	public void onSceneDisposed(SceneEvent e) {

	}

	public void setPath(Path p) {
		this.host.setPath(p);
	}

	/**
	 * Sync the current path with the path chooser
	 */
	public void onPathChanged() {
		// Compares with equals and calls the host only on a real change, so repeated events do not
		// re-set the same path.
		if (pathChooser != null && !pathChooser.getSelectedPath().equals(currentPath)) {
			currentPath = pathChooser.getSelectedPath();
			setPath(currentPath);
		}
	}

	final void reload() {
		try {
			// The flag wraps the path chooser's reset, so data changes the chooser triggers do not
			// mark the dialog dirty.
			reloading = true;
			dirty = false;
			/* reset the path */
			pathChooser.setAppendsProjectName(false);
			pathChooser.setPath(settings.getStartPath());
			reloading = false;

		} catch (final Exception e1) {
			Log.logger.debug(Log.format(e1));

		}
	}

	final void close() {
		// Defaults to YES_OPTION so that a clean dialog closes without a prompt. The prompt uses
		// OK_CANCEL, and since OK_OPTION and YES_OPTION are both 0 in JOptionPane, choosing OK
		// passes the check below.
		int value = JOptionPane.YES_OPTION;
		if (dirty) {
			value = JOptionPane.showConfirmDialog(this, strings[5], strings[14], JOptionPane.OK_CANCEL_OPTION);
		}
		// only close if the user opted to do so
		if (value == JOptionPane.YES_OPTION) {
			dirty = false;
			this.loaded = false;
			if (optionsPanel != null) {
				optionsPanel.setVisible(false);
			}
			// Copies the session's current profile into this dialog's settings before the host is
			// released.
			settings.setProfile(AppContext2.getInstance().getSession().getProfile());
			if (filterPanel != null) {
				filterPanel.resetSearch();
			}
			setViewerVisible(false);
			host.release();
			dispose();
		}
	}


	public void setViewerVisible(boolean b) {
		// Keeps the viewer's active state in step with the dialog's visibility.
		viewer.setActive(b);
		setVisible(b);

	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		
	}

    private void onEscape(ActionEvent e) {
        close();
    }
    
    private static final String[] strings;
    
    static {
    	// Decodes the strings table the same way as the other dialogs, using its own lengths and
    	// seeds. It also sets the public sourceName from the table.
    	String[] decStr = new String[17];
    	int decCount = 0;
    	String key = "";
    	int l = key.length();
    	int len = 5;
    	int idx = -1;
    	int seed = 102;
    	boolean lastBlock = false;
    	while (true) {
    		idx++;
    		char[] chars = key.substring(idx, idx + len).toCharArray();
    		int n = 0;
    		do {
    			int n0 = n % 7;
    			chars[n] = (char) (chars[n] ^ seed ^ (n0 != 0 ? (n0 != 1 ? (n0 != 2 ? (n0 != 3 ? (n0 != 4 ? (n0 != 5 ? 114 : 25) : 96) : 101) : 44) : 25) : 64));
    			n++;
    		} while (n < chars.length);
    		decStr[decCount++] = new String(chars).intern();
    		if ((idx += len) < l) {
    			len = key.charAt(idx);
    			continue;
    		}
    		if (lastBlock) {
    			break;
    		}
    		// switch to the second encoded block
    		key = "";
    		l = key.length();
    		len = 37;
    		idx = -1;
    		seed = 58;
    		lastBlock = true;
    	}
    	strings = decStr;
    	sourceName = strings[3];
    }

}
