package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The report window: each item of a report with its coverage, density and overlap in percent, and its
 * description. One toggle lists the items without coverage too, the other shows the descriptions; the table is
 * read again from the report when the window is activated, and exported to a text file from the menu.
 */
class WindowHandler extends JFrame {

    private static final long serialVersionUID = 1L;

    final CoverageReport report;
    /** Items without coverage are listed too. */
    private boolean flag;
    /** The descriptions column is shown. */
    private boolean option = true;
    final JTable table = new JTable();

    WindowHandler(CoverageReport report) {
        super("Coverage report");
        this.report = report;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JMenu menu = new JMenu("Report");
        JCheckBoxMenuItem allItems = new JCheckBoxMenuItem(new ToggleFlagAction(this, "Items without coverage"));
        allItems.setSelected(flag);
        menu.add(allItems);
        JCheckBoxMenuItem descriptions = new JCheckBoxMenuItem(new ToggleOptionAction(this, "Descriptions"));
        descriptions.setSelected(option);
        menu.add(descriptions);
        JMenuItem export = new JMenuItem("Export...");
        export.addActionListener(e -> new ExportReportAction(this, export.getText()).actionPerformed(e));
        menu.add(export);
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        setJMenuBar(bar);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        addWindowListener(new WindowActivateListener(this));
        refresh(false);
        setSize(700, 400);
    }

    /** The folder the report is exported to by default: the open project's. */
    static String getCurrentPath() {
        Account project = Workspace.getContext();
        return project == null ? null : project.getDirectory();
    }

    boolean isFlag() {
        return flag;
    }

    void setFlag(boolean flag) {
        this.flag = flag;
    }

    boolean isOption() {
        return option;
    }

    void setOption(boolean option) {
        this.option = option;
    }

    /** Brings the table up to date with the window's state: a shown window reads the report again. */
    void applyState(int state) {
        refresh(state == Frame.NORMAL);
    }

    /** Fills the table from the report's items, read again from their source with {@code reload}. */
    void refresh(boolean reload) {
        if (reload) {
            report.reload();
        }
        List<String> names = new ArrayList<>(List.of("Item", "Coverage %", "Density %", "Overlap %"));
        if (option) {
            names.add("Description");
        }
        DefaultTableModel model = new DefaultTableModel(names.toArray(), 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (CollectionItem item : report.getItems()) {
            if (!flag && item.getCoverage() <= 0) {
                continue;
            }
            List<Object> row = new ArrayList<>(List.of(item.getTitle() == null ? "" : item.getTitle(),
                    String.format("%.1f", 100 * item.getCoverage()), String.format("%.1f", 100 * item.getDensity()),
                    String.format("%.1f", 100 * item.getOverlap())));
            if (option) {
                row.add(item.describe(false));
            }
            model.addRow(row.toArray());
        }
        table.setModel(model);
    }
}
