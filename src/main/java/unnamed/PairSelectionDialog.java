/*
 * A modal dialog that lists the pairs of a DataSet in a table, preselects the DataSet's current
 * pair and, on OK, writes the chosen row back as the selected pair. The constructor builds the
 * layout, fills the table and registers the dialog as an App listener. Each exit, whether OK,
 * Cancel, Escape or closing the window, ends in dispose, which removes that listener. Callers read
 * isAccepted once the dialog has closed.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class PairSelectionDialog extends JDialog implements ChangeHandler, KeyHandler {
    private static final long serialVersionUID = 1L;
    private final JPanel contentPanel = new JPanel();
    private JPanel tablePanel;
    private JLabel infoLabel;
    private JLabel statusLabel;
    private DataSet pairSource;
    private unnamed.PairTable pairTable;
    /**
     * Registered on the root pane below with WHEN_IN_FOCUSED_WINDOW, so Escape cancels whichever
     * child component holds focus.
     */
    ActionListener escapeListener = e -> cancel();
    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    /**
     * Stays false unless confirm runs; cancel and a window close leave it false.
     */
    private boolean accepted;
    private static final String[] STRINGS;

    // Decodes the dialog's text constants
    static {
        // Fills 27 slots in order, over two passes with different keys. In each pass the char just
        // before a chunk gives that chunk's length. Each char is XORed with the key combined with
        // a mask that repeats every 7 positions.
        String[] decoded = new String[27];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char partLength = '0';
        int offset = -1;
        int key = 67;
        boolean secondSource = false;
        while (true) {
            offset++;
            char[] chars = source.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Advances past the chunk just decoded; if text remains, the next char is the
            // following chunk's length.
            if ((offset += partLength) < sourceLength) {
                partLength = source.charAt(offset);
                continue;
            }
            // After the first source runs out, the loop resets its state for the second source,
            // then stops when that one is also used up.
            if (secondSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            partLength = '\b';
            offset = -1;
            key = 57;
            secondSource = true;
        }
        STRINGS = decoded;
    }

    public boolean isAccepted() {
        return accepted;
    }


    /**
     * Application-modal, so a caller that shows the dialog blocks until it is disposed and can
     * then read isAccepted.
     */
    public PairSelectionDialog(@NonNull DataSet dataSource, @Nullable Window owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        accepted = false;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(Messages.get(STRINGS[19]));

        try {
            this.pairSource = dataSource;
            final KeyStroke escapeKs = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            rootPane.registerKeyboardAction(escapeListener, escapeKs, JComponent.WHEN_IN_FOCUSED_WINDOW);
            // Sets a fixed size of 666 by 418 pixels.
            setSize(595 + 71, 374 + 44);
            getContentPane().setLayout(new MigLayout(STRINGS[2], STRINGS[12], STRINGS[24]));

            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            getContentPane().add(contentPanel, STRINGS[11]);
            contentPanel.setLayout(new MigLayout(STRINGS[7], STRINGS[22], STRINGS[1]));

            infoLabel = new JLabel(Messages.get(STRINGS[4]));
            infoLabel.setFont(new Font(STRINGS[26], Font.BOLD, 12));
            contentPanel.add(infoLabel, STRINGS[25]);

            tablePanel = new JPanel();
            tablePanel.setBounds(0, 115, 584, 326);
            contentPanel.add(tablePanel, STRINGS[21]);
            tablePanel.setLayout(new MigLayout(STRINGS[7], STRINGS[24], STRINGS[3]));
            final JScrollPane scrollPane = new JScrollPane();
            tablePanel.add(scrollPane, STRINGS[6]);

            pairTable = new PairTable();
            scrollPane.setViewportView(pairTable.getTable());

            statusLabel = new JLabel(STRINGS[17]);
            contentPanel.add(statusLabel, STRINGS[8]);

            pairTable.getTable().getSelectionModel().addListSelectionListener(createSelectionListener());
            final TableColumnModel tableColumnModel = pairTable.getTable().getColumnModel();
            tableColumnModel.getColumn(PairColumn.activeColumn.getIndex()).setPreferredWidth(30);
            tableColumnModel.getColumn(PairColumn.inDataSysColumn.getIndex()).setPreferredWidth(30);
            tableColumnModel.getColumn(PairColumn.itemNameColumn.getIndex()).setPreferredWidth(100);
            tableColumnModel.getColumn(PairColumn.nameColumn.getIndex()).setPreferredWidth(100);
            tableColumnModel.getColumn(PairColumn.commentColumn.getIndex()).setPreferredWidth(100);
            pairTable.getTable().setAutoCreateRowSorter(true);

            // Runs after setSize so the dialog is centred using its final dimensions.
            setLocationRelativeTo(owner);

            List pairsList;
            // Rows are added in list order, so the table row index matches the list index i.
            Pair pair = pairSource.getSelectedPair();
            int pairIndex = -1;
            pairsList = pairSource.getPairs();

            if (!CollectionUtils.isEmpty(pairsList)) {
                for (int i = 0; i < pairsList.size(); i++) {
                    Pair p = (Pair) pairsList.get(i);
                    pairTable.addPair(p);
                    // Key and value are matched with ==, which compares references, not equals. If
                    // several rows match, the last one is chosen. If none match, or there is no
                    // selected pair, -1 is passed to selectRow.
                    if (pair != null && p.getKey() == pair.getKey() && p.getValue() == pair.getValue()) {
                        pairIndex = i;
                    }
                }
            }
            pairTable.selectRow(pairIndex);

            buttonPanel = new JPanel();
            contentPanel.add(buttonPanel, STRINGS[18]);
            buttonPanel.setLayout(new MigLayout(STRINGS[7], STRINGS[5], STRINGS[24]));

            cancelButton = new JButton(Messages.get(STRINGS[13]));
            cancelButton.addActionListener(e -> cancel());
            cancelButton.setIcon(IconLoader.load(STRINGS[14], STRINGS[23], 16));
            buttonPanel.add(cancelButton, STRINGS[20]);

            okButton = new JButton(Messages.get(STRINGS[15]));
            okButton.addActionListener(e -> confirm());
            okButton.setIcon(IconLoader.load(STRINGS[9], STRINGS[16], 16));
            buttonPanel.add(okButton, STRINGS[10]);

            // Paired with the removal in dispose; dataChanged refreshes the table while the dialog
            // is registered.
            App.getInstance().addListener(this);

        } catch (Exception e) {
            // Errors from any construction step are logged with their message instead of being
            // thrown, so the constructor still returns.
            Log.LOGGER.error(STRINGS[0], e.getMessage());
        }
    }

    private ListSelectionListener createSelectionListener() {
        return e -> {
            // Skips the intermediate events sent while a selection is still being dragged, so
            // onSelectionChanged runs once per finished change.
            if (!e.getValueIsAdjusting()) {
                onSelectionChanged();
            }
        };

    }

    protected void onSelectionChanged() {
        pairTable.getTable().getSelectedRow();
    }


    /**
     * Also reached through the Escape key binding and the Cancel button.
     */
    public void cancel() {
        accepted = false;
        dispose();
    }

    public void confirm() {
        // Stores the table's selection before refreshing the workspace, so the refresh sees the
        // new pair.
        pairSource.setSelectedPair(pairTable.getSelectedPair());
        Workspace.getInstance().refresh();
        accepted = true;
        dispose();
    }


    @Override
    public void dataChanged(DataEvent event) {
        pairTable.refresh();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        // Reports every key event as handled, whatever the key.
        return true;
    }

    @Override
    public void dispose() {
        // Removing the listener here covers every exit path, because cancel, confirm and
        // DISPOSE_ON_CLOSE all call dispose.
        App.getInstance().removeListener(this);
        super.dispose();
    }
}
