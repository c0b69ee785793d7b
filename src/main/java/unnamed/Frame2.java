/*
 * A modal dialog where the user picks a key source from a combo box and then either types a key or
 * sees server query fields. The constructor sets up the window, builds the form and buttons, and
 * then calls refreshVisibility, which shows the panel for the selected source. Every change in the
 * combo box runs refreshVisibility again. OK and Cancel both hide the dialog and store result as 0
 * or CANCEL_OPTION; OK also copies the key text when the enter-key source is selected. Labels,
 * layout constraints and fonts come from a string table that the static initializer fills.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class Frame2 extends JDialog {
   private static final long serialVersionUID = 1L;
   private static final String appTitleKey;
   public int getResult() {
      return result;
   }

   private KeySource selectedSource = null;
   /**
    * Stays CANCEL_OPTION unless confirm runs, so a dialog that closes without OK reads as
    * cancelled here.
    */
   private int result = JOptionPane.CANCEL_OPTION;
   public String getEnteredKey() {
      return enteredKey;
   }
   /**
    * Changes only when confirm runs with ENTER_KEY selected; otherwise it keeps its earlier value.
    */
   private String enteredKey = "";
   JTextField keyField;
   private JPanel typePanel;
   private HeaderPanel headerPanel;
   private JPanel buttonPanel;
   private JPanel formPanel;
   private JPanel enterKeyPanel;
   private JPanel queryPanel;
   private JComboBox<KeySource> typeCombo;
   JButton okButton;
   /**
    * Bound to the Escape key in configureWindow; the cancel button has its own lambda that calls
    * the same cancel method.
    */
   ActionListener cancelListener = event -> cancel();

   /**
    * Create the dialog.
    */
   public Frame2(Window owner) {
      // Application modality makes setVisible(true) block the caller until confirm or cancel hides
      // the dialog. Callers read getResult and getEnteredKey after that call returns.
      super(owner, Dialog.ModalityType.APPLICATION_MODAL);
      configureWindow(owner);
      buildContent();
      // Must come after buildContent, because it uses typeCombo, enterKeyPanel, queryPanel and
      // okButton, which are still null before then.
      refreshVisibility();
   }

   private void configureWindow(Window owner) {
      setResizable(false);
      KeyStroke cancelAction = KeyStroke.getKeyStroke("ESCAPE");
      // WHEN_IN_FOCUSED_WINDOW makes Escape reach cancel no matter which child has focus.
      rootPane.registerKeyboardAction(cancelListener, cancelAction, JComponent.WHEN_IN_FOCUSED_WINDOW);
      BufferedImage logoImage = IconLoader.load(strings[9]);
      if (logoImage != null) {
         setIconImage(logoImage);
      }
      addWindowListener(new WindowShutdownListener(this));
      setTitle(Messages.get(strings[35]));
      // The pack call below replaces this size with the layout's preferred size.
      setSize(509, 339);
      getContentPane().setLayout(new MigLayout("", strings[44], strings[48]));
      headerPanel = new HeaderPanel();
      getContentPane().add(headerPanel, strings[14]);
      setLocationRelativeTo(owner);
      pack();
   }

   private void buildContent() {
      formPanel = new JPanel();
      formPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      getContentPane().add(formPanel, strings[41]);
      formPanel.setLayout(new MigLayout("", strings[19], strings[39]));
      buildTypePanel();
      buildButtons();
      getContentPane().add(buttonPanel, strings[22]);
      // Pressing Enter triggers okButton, so this line must run after buildButtons has created it.
      getRootPane().setDefaultButton(okButton);
   }

   private void buildTypePanel() {
      typePanel = new JPanel();
      formPanel.add(typePanel, strings[26]);
      typePanel.setLayout(new MigLayout(strings[42], strings[11], strings[16]));
      JLabel typeLabel = new JLabel(Messages.get(strings[4]));
      typePanel.add(typeLabel, strings[51]);
      typeCombo = new JComboBox<>();
      // Each selection stores the chosen item in selectedSource and rebuilds the visible panels.
      typeCombo.addActionListener(event -> {
         selectedSource = (KeySource) typeCombo.getSelectedItem();
         refreshVisibility();
      });
      // The combo lists every KeySource constant in declaration order. DefaultComboBoxModel
      // selects the first one when the array is not empty.
      typeCombo.setModel(new DefaultComboBoxModel<>(KeySource.values()));
      typePanel.add(typeCombo, strings[2]);
      // Both option panels are always added to formPanel; refreshVisibility decides which one is
      // visible.
      buildEnterKeyPanel();
      formPanel.add(enterKeyPanel, strings[52]);
      buildQueryPanel();
      formPanel.add(queryPanel, strings[25]);
   }

   private void buildEnterKeyPanel() {
      enterKeyPanel = new JPanel();
      enterKeyPanel.setLayout(new MigLayout("", strings[34], strings[27]));
      JLabel keyLabel = new JLabel(Messages.get(strings[49]));
      enterKeyPanel.add(keyLabel, strings[3]);
      keyField = new JTextField();
      keyField.addFocusListener(new FieldFocusListener(this));
      keyField.getDocument().addDocumentListener(new KeyFieldDocumentListener(this));
      keyField.setHorizontalAlignment(SwingConstants.CENTER);
      keyField.setText(strings[50]);
      keyField.setFont(new Font(strings[23], Font.PLAIN, 11));
      enterKeyPanel.add(keyField, strings[55]);
      keyField.setColumns(10);
   }

   private void buildQueryPanel() {
      queryPanel = new JPanel();
      queryPanel.setLayout(new MigLayout("", strings[54], strings[1]));
      JLabel serverLabel = new JLabel(Messages.get(strings[13]));
      queryPanel.add(serverLabel, strings[38]);
      serverField = new JTextField();
      queryPanel.add(serverField, strings[32]);
      serverField.setColumns(10);
      JLabel portLabel = new JLabel(strings[33]);
      queryPanel.add(portLabel, strings[20]);
      portField = new JTextField();
      portField.setHorizontalAlignment(SwingConstants.CENTER);
      portField.setText(strings[5]);
      portField.setColumns(10);
      queryPanel.add(portField, strings[53]);
      JLabel userLabel = new JLabel(Messages.get(strings[29]));
      queryPanel.add(userLabel, strings[6]);
      JLabel passwordLabel = new JLabel(Messages.get(strings[37]));
      queryPanel.add(passwordLabel, strings[47]);
      JComboBox<String> passwordField = new JComboBox<>();
      queryPanel.add(passwordField, strings[10]);
      JLabel minPeersLabel = new JLabel(Messages.get(strings[21]));
      queryPanel.add(minPeersLabel, strings[17]);
      JComboBox<String> minPeersCombo = new JComboBox<>();
      queryPanel.add(minPeersCombo, strings[56]);
   }

   private void buildButtons() {
      buttonPanel = new JPanel();
      buttonPanel.setBorder(null);
      buttonPanel.setLayout(new MigLayout(strings[24], strings[7], strings[31]));
      JPanel confirmPanel = new JPanel();
      buttonPanel.add(confirmPanel, strings[8]);
      confirmPanel.setLayout(new MigLayout(strings[24], strings[45], strings[57]));
      String iconName = strings[43];
      JButton cancelButton = new JButton(Messages.get(strings[46]));
      cancelButton.setActionCommand(strings[40]);
      cancelButton.setIcon(IconLoader.loadIcon(iconName, strings[58], 16));
      cancelButton.addActionListener(event -> cancel());
      confirmPanel.add(cancelButton, strings[15]);
      okButton = new JButton(Messages.get(strings[28]));
      okButton.setFont(new Font(strings[30], Font.BOLD, 11));
      okButton.setActionCommand(strings[0]);
      okButton.setIcon(IconLoader.loadIcon(iconName, strings[18], 16));
      okButton.addActionListener(event -> confirm());
      confirmPanel.add(okButton, strings[36]);
   }

   /**
    * Hides both option panels first, so switching sources never leaves the old panel showing.
    */
   private void refreshVisibility() {
      enterKeyPanel.setVisible(false);
      queryPanel.setVisible(false);
      Preferences.getServerAddress();
      typePanel.setVisible(true);
      // On the first call from the constructor no selection event has fired yet, so the source is
      // taken from the combo's current item.
      if (selectedSource == null) {
         selectedSource = (KeySource) typeCombo.getSelectedItem();
      }
      // Runs on every refresh, so the OK button is disabled again whenever the source changes.
      okButton.setEnabled(false);
      enterKeyPanel.setVisible(selectedSource == KeySource.ENTER_KEY);
      queryPanel.setVisible(selectedSource == KeySource.QUERY_SERVER);
      // In server mode every child of queryPanel, labels and fields alike, is disabled, so the
      // panel is shown but cannot be edited.
      if (selectedSource == KeySource.QUERY_SERVER) {
         for (Component component : queryPanel.getComponents()) {
            component.setEnabled(false);
         }
      }
      // Resizes the dialog to fit whichever panel is now visible.
      pack();
   }

   private JTextField serverField;
   private JTextField portField;
   private static final String[] strings;
   private void confirm() {
      // 0 is the value of JOptionPane.OK_OPTION.
      result = 0;
      setVisible(false);
      if (selectedSource == KeySource.ENTER_KEY) {
         enteredKey = keyField.getText();
      }
   }

   /**
    * Package-private and shared by the Escape binding and the cancel button; it never touches
    * enteredKey.
    */
   final void cancel() {
      result = JOptionPane.CANCEL_OPTION;
      setVisible(false);
   }
static {
   // Decodes the packed string table: each chunk is prefixed by its length and XOR-masked.
   String[] decoded = new String[59];
   // Next free slot in decoded; the two loops fill the table one after the other.
   int idx = 0;

   String key = "";
   // Length of the first chunk; the length of each later chunk is read from the character that
   // follows the chunk before it.
   int c = 2;
   int i = 0;
   while (true) {
      char[] token = key.substring(i, i + c).toCharArray();
      int j = 0;
      do {
         // The mask depends on the position j modulo 7, so it repeats every seven characters and
         // starts again at zero for each chunk.
         token[j] = (char) (token[j] ^ (79 ^ (j % 7 == 0 ? 10
                 : j % 7 == 1 ? 102
                         : j % 7 == 2 ? 20
                                 : j % 7 == 3 ? 109
                                         : j % 7 == 4 ? 96 : j % 7 == 5 ? 40 : 33)));
         j++;
      } while (j < token.length);

      // Interning makes equal decoded strings share one instance.
      decoded[idx++] = new String(token).intern();

      i += c;
      if (i >= key.length()) {
         break;
      }
      // This character holds a length, not data; i is advanced past it before the next chunk is
      // cut.
      c = key.charAt(i);
      i++;
   }

   key = "";
   // The second block starts with a chunk of 7 and XORs with a different base value than the first
   // loop.
   c = 7;
   i = 0;
   while (true) {
      char[] token = key.substring(i, i + c).toCharArray();
      int j = 0;
      do {
         token[j] = (char) (token[j] ^ (117 ^ (j % 7 == 0 ? 10
                 : j % 7 == 1 ? 102
                         : j % 7 == 2 ? 20
                                 : j % 7 == 3 ? 109
                                         : j % 7 == 4 ? 96 : j % 7 == 5 ? 40 : 33)));
         j++;
      } while (j < token.length);

      decoded[idx++] = new String(token).intern();

      i += c;
      if (i >= key.length()) {
         break;
      }
      c = key.charAt(i);
      i++;
   }

   // strings is only published after both loops finish, so every lookup during construction sees
   // the full table.
   strings = decoded;
   appTitleKey = strings[12];
}
}
