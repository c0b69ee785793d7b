/*
 * An abstract base for tool windows whose constructor runs a fixed sequence: window setup, icon, a
 * tool bar with a pin toggle, subclass content, tool bar placement, then sizing and centering.
 * Subclasses supply setupContent and may override the other protected steps. These steps run from
 * the superclass constructor, so subclass fields are not yet initialized when they run. While
 * visible the dialog is registered as a key handler with the workspace, and it claims navigation
 * keys when consumeNavKeys is set.
 */
package unnamed;

import annotations.NonNull;

import common.Config;

import common.images.ImageLoader;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

@Deprecated
public abstract class ToolDialog extends JDialog implements KeyHandler {

  // Navigation
  protected boolean consumeNavKeys = false;
  protected TabsPanelBuilder options;
  // Controls
  protected JToolBar toolBar;
  /**
   * Stays null when buildToolBar is called with false, and isPinned dereferences it.
   */
  protected JRadioButton pinButton = null;
  /**
   * Indexed below for the default icon name, the title, the tool bar's layout position, and the
   * pin button's icon and message names.
   */
  private static final String[] strings;
  // decodes the string table
  static {
    String[] decoded = new String[9];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char chunkLength = '.';
    int key = 77;
    boolean lastPart = false;
    int position = -1;
    while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 18;
            break;
          case 1:
            mask = 1;
            break;
          case 2:
            mask = 93;
            break;
          case 3:
            mask = 6;
            break;
          case 4:
            mask = 68;
            break;
          case 5:
            mask = 52;
            break;
          default:
            mask = 110;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second part has its own first chunk length and key
      lastPart = true;
      encoded = "";
      encodedLength = encoded.length();
      chunkLength = '\u001c';
      key = 26;
      position = -1;
    }
    strings = decoded;
  }

  protected ToolDialog(Window parent, PropertyMap config) {
    // Uses the icon name at index 0 of the string table.
    this(parent, config, strings[0]);
  }

  protected ToolDialog(Window parent, PropertyMap config,
                       @NonNull String icon) {
    super(parent);
    configureWindow();
    loadIcon(icon);
    buildToolBar(true);
    // Runs after the tool bar is built but before it is placed, so subclasses can add buttons to
    // toolBar before it is attached.
    setupContent(config);
    layoutToolBar();
    finishLayout();
  }

  private void loadIcon(String icon) {
    // The loaded image is scaled to the configured icon size before it becomes the window icon.
    setIconImage(
      ImageLoader.load(icon).scaled(Config.iconSize())
        .toImage());
  }

  protected void configureWindow() {
    setAlwaysOnTop(false);
    addWindowFocusListener(new WindowFocusTracker(this));
    setTitle(strings[2]);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  }

  protected void buildToolBar(boolean showPin) {
    toolBar = new JToolBar(SwingConstants.HORIZONTAL);
    toolBar.setFloatable(false);
    // Without a pin the tool bar stays empty and pinButton stays null.
    if (!showPin) return;

    List<String> states =
      ButtonFactory.iconList(new String[] {strings[4], strings[5], strings[8], strings[3]});
    pinButton =
      ButtonFactory.toggleButton(Messages.DEFAULT, states,
        strings[6],
        null,
        new ToggleHandler(this, ""),
        new Messages(strings[7]),
        32
      );

    // configureWindow has already set always-on-top to false, so a new dialog starts unpinned.
    pinButton.setSelected(isAlwaysOnTop());
    toolBar.add(pinButton);
  }

  protected abstract void setupContent(PropertyMap config);

  protected void layoutToolBar() {
    getContentPane().add(strings[1], toolBar);
  }

  protected void finishLayout() {
    // pack lays out the components, but setSize then fixes the window at 500 by 400. The last call
    // replaces the platform placement with centering on the parent, or on the screen when the
    // parent is null.
    pack();
    setLocationByPlatform(true);
    setSize(500, 400);
    setLocationRelativeTo(getParent());
  }

  @Override
  public void setVisible(boolean visible) {
    int[] isdebug = DebugState.snapshot();
    // Registering on show and removing on hide ties key routing from the workspace to this
    // dialog's visibility.
    if (visible) {
      Workspace.getInstance().addKeyHandler(this);
      if (isdebug == null) Workspace.getInstance().removeKeyHandler(this);
    } else
      Workspace.getInstance().removeKeyHandler(this);
    super.setVisible(visible);
  }

  public boolean isPinned() {
    return pinButton.isSelected();
  }

  @Override
  public boolean handleKeyEvent(KeyEvent e) {
    // Returning true claims the key: only Home, End and the four arrow keys are claimed, and only
    // while consumeNavKeys is set.
    if (consumeNavKeys)
      switch (e.getKeyCode()) {
        case KeyEvent.VK_END:
        case KeyEvent.VK_HOME:
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_UP:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_DOWN:
          return true;
        default:
          return false;
      }
    return false;
  }
}
