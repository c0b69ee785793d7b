/*
 * Swing action that lets the user pick one or more data files in a FileChooser limited to
 * MainFrame2's shared filter, passes each chosen absolute path to the owner's controller with one
 * notification per file, then shows the owner frame. The title, button text and notification come
 * from messages, which the static block fills once at class load.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Action for adding data files.
 */
class AddFilesAction extends AbstractAction {
  final MainFrame2 owner;
  /**
   * Only parents the chooser dialog; files go to owner, which may be a different frame.
   */
  private final MainFrame2 parentDialog;
  private static final String[] messages;

  // Unmasks the packed message keys chunk by chunk.
  static {
    String[] obfuscatedStrings = new String[3];
    int stringIndex = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length comes from this literal; each later length is the packed character
    // just after the previous chunk, and every character is XORed with 86 ^ a mask picked by its
    // position modulo 7.
    char chunkLength = '"';
    int offset = -1;
    while (true) {
      ++offset;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 77;
            break;
          case 1:
            mask = 84;
            break;
          case 2:
            mask = 83;
            break;
          case 3:
            mask = 121;
            break;
          case 4:
            mask = 95;
            break;
          case 5:
            mask = 80;
            break;
          default:
            mask = 80;
            break;
        }
        chunk[index] = (char) (chunk[index] ^ (86 ^ mask));
        ++index;
      } while (index < chunk.length);
      obfuscatedStrings[stringIndex++] = new String(chunk).intern();
      offset += chunkLength;
      if (offset >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    messages = obfuscatedStrings;
  }

  AddFilesAction(MainFrame2 dialog, String text, MainFrame2 parent) {
    super(text);
    this.owner = dialog;
    this.parentDialog = parent;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    int[] flags = Project2.getFlags();
    FileChooser fc = new FileChooser();
    fc.setDialogTitle(Messages.get(messages[0], new Object[0]));
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.setAcceptAllFileFilterUsed(false);
    fc.setMultiSelectionEnabled(true);
    fc.addChoosableFileFilter(MainFrame2.fileFilter);
    // With the accept-all filter off, this shared filter is the only choice offered and is also
    // preselected.
    fc.setFileFilter(MainFrame2.fileFilter);
    if (fc.showDialog(this.parentDialog, Messages.get(messages[1], new Object[0])) == JFileChooser.APPROVE_OPTION) {
      File[] df = fc.getSelectedFiles();
      int dfLen = df.length;

      // Without flags the first entry is taken before the bound is checked.
      for (int i = 0; (flags == null && i == 0) || i < dfLen; ++i) {
        File path = df[i];
        this.owner.controller.addFile(path.getAbsolutePath());
        Notifier notifier = Notifier.getInstance();
        notifier.post(notifier.create(messages[2]));
      }

      this.owner.setVisible(true);
    }
  }
}
