package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class TextInputDialog extends JDialog
  implements ActionListener, PropertyChangeListener, KeyHandler {
  private static final String[] strings;
  // decodes the string table
  static {
    String[] decoded = new String[8];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char chunkLength = '\u0007';
    int key = 15;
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
            mask = 114;
            break;
          case 1:
            mask = 121;
            break;
          case 2:
            mask = 8;
            break;
          case 3:
            mask = 118;
            break;
          case 4:
            mask = 55;
            break;
          case 5:
            mask = 48;
            break;
          default:
            mask = 99;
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
      chunkLength = '\u0010';
      key = 55;
      position = -1;
    }
    strings = decoded;
  }
  JOptionPane optionPane;
  JTextField textField;
  // Label showing the message
  private JLabel label;

  // text of the confirm option
  private String confirmValue = null;

  // true if confirm pressed
  private boolean confirmed = false;

  public TextInputDialog(Window parent, Component location_c, String original, String title,
                         String message) {
    super(parent,  Dialog.ModalityType.APPLICATION_MODAL);
    setModalExclusionType(
      Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
    setResizable(false);

    setTitle(title);
    Dimension d;
    if (location_c != null) d = location_c.getSize();
    else d = new Dimension(0, 0);
    if(d!=null)setLocationRelativeTo(location_c);
    setBounds(d.width / 2, d.height / 2, 300, 170);

    // Create components
    JPanel namePanel = new JPanel();
    namePanel.setLayout(new MigLayout("", // layout constraints
        strings[0], // column constraints
        strings[1])); // row constraints
    label = new JLabel(message);
    namePanel.add(label, strings[3]);
    textField = new JTextField(15);
    textField.setText(String.valueOf(original));
    textField.selectAll();
    namePanel.add(textField, strings[7]);

    confirmValue = Messages.format(strings[6], new Object[0]);
    Object[] options = {confirmValue, Messages.format(strings[5], new Object[0])};

    BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    optionPane =
      new JOptionPane(namePanel, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,
        new ImageIcon(img), options, options[0]);
    setContentPane(optionPane);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    addWindowListener(new CloseListener(this));
    addComponentListener(new CenterListener(this));

    // Register an event handler that reacts to option pane state changes.
    optionPane.addPropertyChangeListener(this);
    if (parent != null) setLocationRelativeTo(parent);
  }

  @Override
  public void actionPerformed(ActionEvent e) {

  }

  /** Closes the dialog when the option pane fires one of the watched property changes. */
  @Override
  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
    if (isVisible() && (e.getSource() == optionPane)
      && (strings[2].equals(prop) || strings[4].equals(prop))) {
      Object ovalue = optionPane.getValue();
      if (ovalue instanceof String) {
        String value = (String) ovalue;
        if (confirmValue.equals(value)) confirmed = true;
      }
      Workspace.windows().unregister(this);
      setVisible(false);
    }
  }

  @Override
  public void setVisible(boolean visible) {
    int ism = Platform2.mode();
    if (visible) {
      Workspace.windows().register(this);
      if (ism == 0) Workspace.windows().unregister(this);
    } else
      Workspace.windows().unregister(this);
    super.setVisible(visible);

  }

  public JOptionPane getOptionPane() {
    return optionPane;
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  public String getText() {
    return textField.getText();
  }

  @Override
  public boolean handleKeyEvent(KeyEvent e) {
    return true;
  }
}
