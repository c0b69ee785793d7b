package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTreeTable;

public class TreeTableDialog extends JDialog {
  public JXTreeTable getTreeTable() {
    return treeTable;
  }


  private final JPanel content = new JPanel();
  private TreeModel model;
  private JXTreeTable treeTable;
  private JScrollPane scrollPane;

  // actions run when the OK button is pressed
  ArrayList<Runnable> onClose = new ArrayList<>();
  private JPanel checkBoxPanel;
  private static final String[] strings;
  // decodes the string table
  static {
    String[] decoded = new String[14];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char chunkLength = '\u0014';
    int key = 54;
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
            mask = 25;
            break;
          case 1:
            mask = 13;
            break;
          case 2:
            mask = 118;
            break;
          case 3:
            mask = 3;
            break;
          case 4:
            mask = 34;
            break;
          case 5:
            mask = 44;
            break;
          default:
            mask = 80;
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
      chunkLength = '\u0006';
      key = 75;
      position = -1;
    }
    strings = decoded;
  }

  public static void main(String[] args) {
    try {
      TreeTableDialog dialog = new TreeTableDialog(null, new TreeModel(null),
                                                   "");
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setVisible(true);
    } catch (Exception e) {
      Log.logger.debug(Log.describe(e));
    }
  }


  public TreeTableDialog(Window parent, TreeModel models, String title) {
    super(parent, Dialog.ModalityType.MODELESS);
    setType(Type.POPUP);
    setModalExclusionType(
      ModalExclusionType.APPLICATION_EXCLUDE);
    this.model = models;
    setTitle(title);
    setBounds(100, 100, 450, 900);
    getContentPane().setLayout(new BorderLayout());
    content.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(content, strings[8]);
    content.setLayout(
      new MigLayout( "", strings[11],
        strings[7]));

{
  checkBoxPanel = new JPanel();
  content.add(checkBoxPanel, strings[3]);
  checkBoxPanel.setLayout(new MigLayout("", strings[0], strings[13]));

  addCheckBox((c) -> {
        String flag = FieldModel.read();
        if (c) {
          treeTable.expandAll();
          if (flag == null) return;
        }
        treeTable.collapseAll();
      },
      strings[6],
      strings[10],
      false
    );

}
    scrollPane = new JScrollPane();
    content.add(scrollPane, strings[1]);

    treeTable = new TreeTableView(this, model);


    scrollPane.setViewportView(treeTable);
    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
    getContentPane().add(buttonPane, strings[4]);
    JButton okButton = new JButton(strings[2]);
    okButton.setActionCommand(strings[5]);
    okButton.addActionListener(e -> {
      String flag = FieldModel.read();
      setVisible(false);
      Iterator<Runnable> iterator = onClose.iterator();
      // with the flag set, the first action runs without a hasNext check
      if (flag != null) {
        iterator.next().run();
      }
      while (iterator.hasNext()) {
        iterator.next().run();
      }
      onClose.clear();
    });
    buttonPane.add(okButton);
    getRootPane().setDefaultButton(okButton);
    JButton cancelButton = new JButton(strings[12]);
    cancelButton.setActionCommand(strings[9]);
    cancelButton.addActionListener(e -> {
      setVisible(false); onClose.clear();
    });
    buttonPane.add(cancelButton);
    boolean standalone = Registry.current() == null;
    if (standalone) {
      FieldModel.write("");
    }
  }
  public JCheckBox addCheckBox(Consumer<Boolean> c, String off, String on,
                               boolean startState) {
    JCheckBox mntmExpand = new JCheckBox(startState ? on : off,
      startState);
    mntmExpand.addActionListener(e -> {
      boolean state = mntmExpand.isSelected();
      mntmExpand.setText(state ? on : off);
      c.accept(state);
    });
    checkBoxPanel.add(mntmExpand);
    return mntmExpand;
  }
  public JToggleButton addToggleButton(Consumer<Boolean> c, String off, String on,
                                       boolean startState) {
    JToggleButton mntmExpand = new JToggleButton(startState ? on : off,
      startState);
    mntmExpand.addActionListener(e -> {
      boolean state = mntmExpand.isSelected();
      mntmExpand.setText(state ? on : off);
      c.accept(state);
    });
    checkBoxPanel.add(mntmExpand);
    return mntmExpand;
  }

  public void setOnClose(Runnable r) {
    onClose.clear();
    onClose.add(r);
  }
  public void addOnClose(Runnable r) {
    onClose.add(r);
  }
}
