package unnamed;

import annotations.Nullable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Abstract base for panels that display a single item.
 *
 * Manages the currently displayed {@link ItemFactory node}, handles dirty/refresh
 * semantics, and owns the globally shared {@link #handlers} registry that maps item
 * classes to {@link PanelProvider}s.
 */
public abstract class BasePanel extends JPanel implements ActionListener {

	/** The workspace window this panel belongs to. */
	protected Workspace owner;

	/** Class-to-provider registry shared across all panel instances. */
	protected static Map<Class<? extends ItemFactory>, PanelProvider> handlers;

	/** Shared decoded text available to subclasses. */
	protected static final String sharedText;

	private static final String[] strings;

	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String value = "";
		final int rawResult = value.length();
		char currentCh = 7;
		setGlobalTag("");
		int i = -1;
		for (;;) {
			i++;
			final char[] chars = value.substring(i, i + currentCh).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (0x12 ^ switch (j % 7) {
				case 0 -> 0x02;
				case 1 -> 0x23;
				case 2 -> 0x6C;
				case 3 -> 0x09;
				case 4 -> 0x03;
				case 5 -> 0x5C;
				default -> 0x05;
				}));
			}
			decoded[count++] = new String(chars).intern();
			i += currentCh;
			if (i < rawResult) {
				// Each following chunk starts with its own length
				currentCh = value.charAt(i);
				continue;
			}
			strings = decoded;
			sharedText = strings[0];
			handlers = new HashMap<>();
			break;
		}
	}

	private boolean running = false;

	/** @return the workspace that owns this panel */
	public Workspace getOwner() {
		return owner;
	}

	/** Marks the panel as running. */
	public synchronized void setRunning(final boolean running) {
		this.running = running;
	}

	/** @return {@code true} if the panel is marked running */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Switches the displayed node. Does nothing if the node is unchanged.
	 *
	 * @param node item to display or {@code null}
	 */
	public void setCurrentNode(@Nullable ItemFactory node) {

		boolean skip = false;

		if (node != null) {
			final ItemFactory oldNode = currentNode;
			node = unwrapAssembly(node);
			if (oldNode != null && oldNode == node) {
				skip = true;
			}
		}

		if (!skip) {
			currentNode = node;
			markDirty();
		}
	}

	/** Marks the panel as dirty so that the next refresh triggers a re-render. */
	public void markDirty() {
		dirty = true;
	}

	/**
	 * If the node wraps a data set, clears its list-assembly property and returns the
	 * data set instead.
	 */
	private ItemFactory unwrapAssembly(final ItemFactory node) {
		ItemFactory newNode = node;
		if (node instanceof final Wrapper w) {
			final Wrapper wrapped = w.unwrap();
			if (wrapped instanceof final DataSet ds) {
				ds.setProperty((PropertyKey) EventKind.LIST_ASSEMBLY, (Object) null);
				newNode = ds;
			}
		}

		return newNode;
	}

	/**
	 * If the currently displayed node is {@code oldNode}, switches to {@code newNode}.
	 *
	 * @param oldNode node to match
	 * @param newNode node to show instead
	 * @return {@code true} if the swap occurred
	 */
	public boolean replaceIfCurrent(final ItemFactory oldNode,
		final ItemFactory newNode) {
		boolean swapped = false;
		if (currentNode == oldNode) {
			swapped = true;
			setCurrentNode(newNode);
		}
		return swapped;
	}

	/**
	 * Registers an editor provider for {@code type}.
	 *
	 * @param type     item class
	 * @param provider panel factory for that class
	 */
	protected void registerHandler(final Class<? extends ItemFactory> type,
		final PanelProvider provider) {
		handlers.put(type, provider);
	}

	public BasePanel(final Workspace owner) {
		super();
		dirty = false;
		running = false;
		this.owner = null;
		this.owner = owner;
		if (AppState.getInstance() == null) {
			setGlobalTag("");
		}
	}

	/**
	 * Creates a vertical info panel with a red, centered, translated message.
	 *
	 * @return the fully configured info panel
	 */
	public static JPanel createInfoPanel() {
		final JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.PAGE_AXIS));

		infoPanel.setOpaque(true);
		infoPanel.setPreferredSize(new Dimension(300, 100));

		final String tag = getGlobalTag();

		final JPanel formPanel = new JPanel(new GridBagLayout());
		formPanel.setOpaque(true);
		infoPanel.add(formPanel);
		formPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(""),
			BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		// Info label
		final JLabel textLabel = new JLabel(Messages.get(strings[1]), JLabel.CENTER);
		textLabel.setForeground(Color.red);
		formPanel.add(textLabel, ChangeBinder.gridConstraints(0, 0));

		if (tag == null) {
			AppState.reset(new int[3]);
		}
		return infoPanel;
	}

	/**
	 * Rebuilds the panel contents for the current node.
	 */
	public abstract void refresh();

	@Override
	public void actionPerformed(final ActionEvent e) {
	}

	/** Refreshes only if {@code req} matches the currently displayed node. */
	public void refreshIfCurrent(final ItemFactory req) {
		if (!isRunning() && req == currentNode) {
			refresh();
		}
	}

	/** Like {@link #refreshIfCurrent(ItemFactory)} but ignores already-handled events. */
	public void refreshIfCurrentEvent(final ModelEvent e) {
		if (!isRunning() && e != null && !e.isHandled() && e.getItem() == currentNode) {
			refresh();
		}
	}

	/** Like {@link #refreshIfCurrent(ItemFactory)} but matches a {@link Source}. */
	public void refreshIfCurrentSource(final Source source) {
		if (!isRunning() && source != null && source.getSource() != null && source
			.getSource().getItem() == currentNode) {
			refresh();
		}
	}

	/** Marks the panel dirty and immediately calls {@link #refresh()}. */
	public void markDirtyAndRefresh() {
		markDirty();
		refresh();
	}

	/** The item currently displayed in the editor, or {@code null}. */
	protected ItemFactory currentNode;

	/** Whether the panel's content must be rebuilt on next refresh. */
	protected boolean dirty;

	/** Tag shared by all panels. */
	private static String globalTag;

	public static void setGlobalTag(final String globalTag) {
		BasePanel.globalTag = globalTag;
	}

	public static String getGlobalTag() {
		return globalTag;
	}
}
