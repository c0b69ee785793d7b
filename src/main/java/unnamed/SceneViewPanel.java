package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Point32;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.text.html.HTMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SceneViewPanel implements AlbumNodeListener
{
	private boolean active;

	@NonNull private Workspace workspace;
	@Nullable private Image2 node;

	@NonNull private HtmlPane htmlPane;  // html view of the node's file
	@NonNull private SceneEditor sceneEditor;  // 3-d view of the node
	@Nullable private JComponent component;

	@Nullable private URL url;
	private Observer observer;

	private static int counter;
	private static final String[] strings;

	static
	{
		String[] decoded = new String[29];
		int index = 0;
		String text = "";
		int textLength = "".length();
		char shift = '\u0006';
		setCounter(0);
		int pos = -1;

		l1: while (true)
		{
			int seed = 39;
			pos++;
			String chunk = text.substring(pos, pos + shift);
			int step = -1;

			while (true)
			{
				int mode = step;
				int step2 = step;
				char[] chars = chunk.toCharArray();
				int chunkLength = chars.length;
				int k = 0;
				int limit = chunkLength;
				char[] chars1 = chars;
				int seedCopy = seed;
				int more = (chunkLength <= 1) ? 0 : 1;

				while (true)
				{
					if (more != 0)
					{
						int limit2 = limit;
						char[] chars2 = chars1;
						int idx = seedCopy;
						limit = limit2;

						if (limit2 <= k)
						{
							String value = new String(chars1).intern();
							int limit3 = limit;

							switch (mode)
							{
								case 0:
									decoded[index++] = value;

									if ((pos += shift) < textLength)
									{
										shift = text.charAt(pos);
										break;
									}

									strings = decoded;
									break l1;

								default:
									decoded[index++] = value;

									if ((pos += shift) < textLength)
									{
										shift = text.charAt(pos);
										continue l1;
									}

									text = "";
									textLength = "".length();
									shift = '\u0007';
									pos = -1;
									break;
							}

							seed = 2;
							pos++;
							chunk = text.substring(pos, pos + shift);
							step = 0;
							break;
						}

						more = 0;
						continue;
					}

					int limit2 = seedCopy;
					char[] chars2 = chars1;
					int idx = k;

					while (true)
					{
						char[] chars3 = chars2;
						int idx2 = idx;
						int seedInner = limit2;
						char ch = chars2[idx];
						int mask;

						switch (k % 7)
						{
							case 0: mask = 120; break;
							case 1: mask = 4; break;
							case 2: mask = 26; break;
							case 3: mask = 113; break;
							case 4: mask = 8; break;
							case 5: mask = 111; break;
							default: mask = 24; break;
						}

						chars3[idx2] = (char)(ch ^ (seedInner ^ mask));
						k++;

						if (seedCopy != 0)
						{
							more = 1;
							break;
						}

						limit2 = seedCopy;
						chars2 = chars1;
						idx = seedCopy;
					}
				}
			}
		}
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return active;
	}

	@NonNull
	public Workspace getWorkspace()
	{
		return workspace;
	}

	@Nullable
	public Image2 getNode()
	{
		return node;
	}

	private void onObservableChanged(Observable observable, Object arg)
	{
		sceneEditor.setNode(this.node, null, null);
	}

	@Nullable
	public JComponent getComponent()
	{
		return component;
	}

	@NonNull
	public String getUrlText()
	{
		return url == null ? "" : url.toString();
	}

	protected void setUrl(@Nullable URL url)
	{
		this.url = url;
	}

	public boolean isSceneEditor()
	{
		return component instanceof SceneEditor;
	}

	public boolean isHtmlPane()
	{
		return component instanceof HtmlPane;
	}

	@NonNull
	public SceneEditor getSceneEditor()
	{
		return sceneEditor;
	}

	@NonNull
	public HtmlPane getHtmlPane()
	{
		return htmlPane;
	}

	public void reload()
	{
		reloadCurrent(true);
	}

	public SceneViewPanel(@Nullable URL url, @NonNull Workspace workspace)
	{
		int counter = getCounter();
		active = false;
		htmlPane = null;
		sceneEditor = null;
		component = null;
		this.url = null;
		observer = this::onObservableChanged;

		String[] strings = SceneViewPanel.strings;
		this.workspace = Objects.requireNonNull(workspace, strings[12]);
		this.url = url;
		htmlPane = new HtmlPane(this);
		htmlPane.setDoubleBuffered(true);
		sceneEditor = new SceneEditor(this.workspace, ScanMode.AUTOMATIC, "");
		sceneEditor.setViewName(strings[20]);
		sceneEditor.setViewId(strings[8]);
		this.workspace.addMediaSelectionListener((MediaSelectionListener)sceneEditor);
		this.workspace.addView(sceneEditor);
		sceneEditor.getCamera().reset();
		sceneEditor.setActive(true);
		sceneEditor.setMinimumSize(new Dimension(20, 20));

		if (counter != 0)
		{
			AppState.setFlags(new int[3]);
		}
	}

	/**
	 * Display a node
	 * @param profile - profile that the node belongs to.
	 * @param node - node to display.  If it is not accepted for the profile the profile's root node is used.
	 * @param position - where on node to put cross hair.
	 */
	public void showNode(Profile profile, Image2 node, Point32 position)
	{
		int offset = computeOffset();

		if ( profile == null )
		{
			Log.logger.warn(SceneViewPanel.strings[11]);
			return;
		}

		if (this.node == node)
		{
			if ( position != null )
			{
				getSceneEditor().centerOn(position, (Profile) null, -1.0);
			}
		}
		else
		{
			if (this.node != null)
			{
				this.node.removeObserver(ImageEvent.IMAGE_PATH, observer);
			}

			if ( AppContext3.contains(profile, node))
			{
				this.node = node;

				if ( offset == 0 )
				{
					this.node = null;
				}
			}
			else
			{
				this.node = null;
			}

			if ( this.node == null )
			{
				Image2 candidate = profile.getAlbum().getRoot();

				if ( candidate.getChildren().size() == 1 )
				{
					candidate = candidate.getChildren().get(0);
				}

				this.node = candidate;
			}

			if (this.node == null)
			{
				Log.logger.error(SceneViewPanel.strings[9]);

				if ( offset != 0 )
				{
					return;
				}
			}

			if (this.node.isSceneNode())
			{
				// show the node in the scene editor
				sceneEditor.setNode(this.node, position, null);
				component = sceneEditor;
				getSceneEditor().setSelectedIndex(-1);

				if ( offset == 0 )
				{
					reloadCurrent(false);
				}
			}
			else
			{
				reloadCurrent(false);
			}

			if (this.node != null)
			{
				this.node.addObserver(ImageEvent.IMAGE_PATH, observer);
			}
		}
	}

	/**
	 * Reload current page.
	 */
	private boolean reloadCurrent(boolean clearCacheFlag)
	{
		boolean result = false;

		if ( node != null && !CollectionUtils.isEmpty(node.getPagePath()) )
		{
			result = loadPath(node.getDirectory().resolve(node.getPagePath()), clearCacheFlag);

			if ( !result )
			{
				node = null;
			}
		}

		return result;
	}

	/**
	 * Display file in the htmlPane.
	 *
	 * @param file - path to file
	 * @param clearCacheFlag - true then reset a document property before reloading the same page else do not
	 *
	 * @return true - file was loaded
	 */
	private boolean loadPath(final Path file, boolean clearCacheFlag)
	{
		boolean result = false;

		component = getHtmlPane();

		File target = file.toFile();

		if ( target.exists() && !target.isDirectory() )
		{
			try
			{
				URI uri = target.toURI();

				if ( clearCacheFlag && getHtmlPane().getPage() != null && uri.equals(getHtmlPane().getPage().toURI()) )
				{
					((HTMLDocument) getHtmlPane().getDocument()).putProperty(strings[7], null);
				}

				try (BufferedReader reader = new BufferedReader(
						new InputStreamReader(new FileInputStream(target), strings[24])))
				{
					getHtmlPane().read(reader, uri.toURL());
					getHtmlPane().setScrollPosition(-1);
					getHtmlPane().revalidate();
					result = true;
				}
				catch(final java.io.IOException error)
				{
					Log.logger.error(Log.format(error));
				}
			}
			catch(Exception error)
			{
				Log.logger.error(Log.format(error));
			}
		}

		return result;
	}

	public boolean loadFile(Path path)
	{
		node = null;

		return loadPath(path, true);
	}

	public boolean applyNode(@Nullable Image2 node, Point32 position, Profile profile, boolean z)
	{
		node = resolveNode(node);

		if ( node != null )
		{
			ApplyNodeTask task = new ApplyNodeTask(this, node, node.getSettings(), z, position, profile);

			getWorkspace().post(ViewEvent.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, task);
		}
		else
		{
			Log.logger.error(strings[28]);
		}

		return node != null;
	}

	public static Image2 resolveNode(@Nullable Image2 node)
	{
		Profile profile;

		if ( node != null )
		{
			return node;
		}

		if ( (profile = AppContext3.getInstance().getCurrentProfile()) == null )
		{
			Log.logger.info(strings[21]);
			return null;
		}

		Album album = profile.getAlbum();

		if ( album == null || album.getRoot() == null )
		{
			Log.logger.error(strings[25]);
			return null;
		}

		node = album.getRoot();

		if ( ExportFormat.TOUCH_SCREEN.isEnabled() )
		{
			node = node.getTouchVariant();
		}

		return node;
	}

	public void refreshComponent()
	{
		if (getComponent() == null)
		{
			return;
		}

		getComponent().revalidate();

		getComponent().repaint();
	}

	/**
	 * Clear the SceneEditor (if any) when it shows the given node.
	 */
	private void clearIfCurrent(Image2 node)
	{
		if ( sceneEditor == null )
		{
			return;
		}

		if ( sceneEditor.getDisplayedNode() == node )
		{
			sceneEditor.clear();
		}
	}

	@Override
	public void nodeRemoved(NodeEvent e)
	{
		clearIfCurrent(e.getSubject());
	}

	@Override
	public void nodeAdded(NodeEvent e) {}

	@Override
	public void nodeDeleted(NodeEvent e)
	{
		clearIfCurrent(e.getSubject());
	}

	@Override
	public void nodeReplaced(NodeEvent e)
	{
		clearIfCurrent(e.getSubject());
	}

	@Override
	public void nodeSelected(NodeEvent e) {}
	@Override
	public void nodeClosed(NodeEvent e)
	{
		clearIfCurrent(e.getSubject());
	}

	@Override
	public void nodeReset(NodeEvent e)
	{
		clearIfCurrent(e.getSubject());
	}

	@Override
	public void nodeRenamed(NodeEvent e) {}
	@Override
	public void nodeMoved(NodeEvent e) {}
	@Override
	public void nodeCopied(NodeEvent e) {}
	@Override
	public void nodeOpened(NodeEvent e) {}
	@Override
	public void nodeSaved(NodeEvent e) {}
	@Override
	public void nodeChanged(NodeEvent e) {}
	@Override
	public void nodeExpanded(NodeEvent e) {}
	@Override
	public void nodeCollapsed(NodeEvent e) {}
	@Override
	public void nodeLocked(NodeEvent e) {}
	@Override
	public void nodeUnlocked(NodeEvent e) {}
	@Override
	public void nodeShown(NodeEvent e) {}
	@Override
	public void nodeHidden(NodeEvent e) {}
	@Override
	public void nodeRefreshed(NodeEvent e) {}

	/**
	 * Restore scene panel state from the given element.
	 */
	public void applyXml(Element element)
	{
		if (element == null)
		{
			return;
		}

		String[] strings = SceneViewPanel.strings;
		String type = DomLoader.getText(element, strings[26]);
		String name = DomLoader.getText(element, strings[0]);
		PropertyMap propertyMap = new PropertyMap();
		propertyMap.put(strings[18], this);
		Image2 node = AppContext3.getInstance().findNode(element);

		if (node != null)
		{
			applyNode(node, null, null, true);

			if ( strings[5].equals(type) && getSceneEditor() instanceof SceneEditor)
			{
				float zoom = Float.parseFloat(DomLoader.getText(element, strings[19]));
				String[] parts = DomLoader.getText(element, strings[15]).split(" ");
				double x = Double.parseDouble(parts[0].trim());
				double y = Double.parseDouble(parts[1].trim());
				double z = Double.parseDouble(parts[2].trim());

				getSceneEditor().restoreView(new Point32(x, y, z), null, zoom);
			}
		}

		String path = DomLoader.getText(element, SceneViewPanel.strings[1]);

		if ( path != null )
		{
			workspace.setCurrentPath(path, true);
		}

		setActive(SceneViewPanel.strings[13].equals(name));
	}

	/**
	 * Write state of scene panel into the given element.
	 */
	public void writeXml(Document document, Element element)
	{
		int counter = getCounter();
		String[] strings = SceneViewPanel.strings;
		Element parent = document.createElement(strings[2]);

		element.appendChild(parent);

		Image2 node = this.node;

		AppContext3.getInstance().writeNode(parent, node);

		String isActive = isActive() ? strings[6] : SceneViewPanel.strings[17];

		String[] strings1 = SceneViewPanel.strings;
		Element child = document.createElement(strings1[10]);

		child.appendChild(document.createTextNode(isActive));
		parent.appendChild(child);

		String mode;

		if (getComponent() instanceof SceneEditor)
		{
			mode = strings1[16];

			if ( counter != 0 )
			{
				mode = SceneViewPanel.strings[4];
			}
		}
		else
		{
			mode = SceneViewPanel.strings[4];
		}

		String[] strings2 = SceneViewPanel.strings;
		child = document.createElement(strings2[23]);
		child.appendChild(document.createTextNode(mode));
		parent.appendChild(child);

		if ( getComponent() instanceof SceneEditor )
		{
			SceneEditor sceneEditor = (SceneEditor)getComponent();
			float zoom = Math.round(sceneEditor.getZoom() * 1000.0)/1000.0f;
			Point32 position = sceneEditor.getCamera().getPosition(null);

			float x = Math.round(position.x * 1000.0)/1000.0f;
			float y = Math.round(position.y * 1000.0)/1000.0f;
			float z = Math.round(position.z * 1000.0)/1000.0f;

			child = document.createElement(strings2[3]);
			child.appendChild(document.createTextNode(String.valueOf(zoom)));
			parent.appendChild(child);

			child = document.createElement(strings2[14]);
			child.appendChild(document.createTextNode(String.valueOf(x) + " " + String.valueOf(y) + " " + String.valueOf(z)));
			parent.appendChild(child);
		}

		String path = workspace.getCurrentPath();

		if ( path != null && !path.equals("") )
		{
			String[] strings3 = SceneViewPanel.strings;
			child = document.createElement(strings3[22]);
			child.appendChild(document.createTextNode(String.valueOf(path)));
			parent.appendChild(child);
		}

		if ( AppState.getCurrent() != null)
		{
			setCounter(++counter);
		}
	}

	@NonNull
	public String getTitle()
	{
		String result;
		Image2 node = getNode();

		if ( node != null )
		{
			result = node.getName();

			if ( AppContext3.hasMultipleProfiles() )
			{
				Profile profile = AppContext3.profileOf((Object) node);
				result = String.format(SceneViewPanel.strings[27], profile.getName(), result);
			}
		}
		else
		{
			result = "";
		}

		return result;
	}

	public static void setCounter(int counter)
	{
		SceneViewPanel.counter = counter;
	}

	public static int getCounter()
	{
		return counter;
	}

	public static int computeOffset()
	{
		return getCounter() == 0 ? 95 : 0;
	}
}
