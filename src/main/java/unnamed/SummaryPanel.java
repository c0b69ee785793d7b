/*
 * Builds a Swing summary of the selected shape in two parts: a label/value grid whose rows depend
 * on the shape's kind, then a five-column table of measured fields with status icons. rebuild does
 * all the work. It clears contentPanel, derives the row icons from the model and the context's
 * primary state, calls one add*Rows method, then buildColumns (which calls buildRow for each
 * matching group) and, when a paired shape is found, addSummaryRows and addSummaryRow. setModel
 * (deferred to the event thread), refresh and selected onModelEvent types trigger it. The row
 * methods read the shared model and icon fields and append to contentPanel, directly or through
 * the panel argument, so icons must be set before rows are added.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.Logger;

/**
 * Registers with the workspace and with the AppContext2 it is given; onModelEvent decides which
 * modifications lead to a rebuild.
 */
public class SummaryPanel extends JPanel implements
        MediaSelectionListener {

    /**
     * The order matters: listeners are registered first, then icons are loaded, then the outer
     * layout is set, and finally a first rebuild runs while model is still null.
     */
    public SummaryPanel(String columns, MainFrame2 frame, AppContext2 model) {
        // the icons are not loaded yet, so these start out as null
        statusIcon = alertIcon;
        stageIcon = alertIcon;
        buildIcon = okIcon;
        resultIcon = okIcon;
        finalIcon = okIcon;

        // modelSource may be null; rebuild then returns at once and leaves the panel empty.
        this.modelSource = model;

        Workspace.current().addMediaSelectionListener(this);
        if (modelSource != null) {
            modelSource.addListener(this);
        }

        // Each icon is loaded at size 16 from the same directory; if one load throws, that icon
        // and every icon loaded after it stay null and only a log line records the failure.
        String iconDir = strings[81];
        try {
            noteIcon = IconLoader.loadIcon(iconDir, strings[45], 16);
            okIcon = IconLoader.loadIcon(iconDir, strings[98], 16);
            warningIcon = IconLoader.loadIcon(iconDir, strings[74], 16);
            errorIcon = IconLoader.loadIcon(iconDir, strings[21], 16);
            alertIcon = IconLoader.loadIcon(iconDir, strings[87], 16);
            infoIcon = IconLoader.loadIcon(iconDir, strings[163], 16);

        } catch (Exception e) {
            Logger logger = Log.logger;
            logger.error(strings[90] + e.getMessage());
        }

        // The outer layout holds a single child, contentPanel, and all rows are added into that
        // child rather than into this panel.
        this.setLayout(new MigLayout(strings[123]));
        this.add(contentPanel, strings[138]);

        // With model null, the rebuild below only clears contentPanel and resets its layout and
        // statusText, so the panel starts with no rows.
        this.model = null;
        this.addComponentListener(new SummaryPanelComponentListener(this));

        // Exceptions from the first rebuild are logged so that construction still completes.
        try {
            rebuild();
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }

    }

    /**
     * Rebuilds synchronously on the calling thread, unlike setModel, so callers off the Swing
     * event thread should not use it directly.
     */
    public void refresh() {
        rebuild();


    }

    /**
     * The field is replaced at once, but the rebuild is queued with invokeLater so it runs on the
     * Swing event thread; passing null leaves the grid cleared with no rows.
     */
    public void setModel(Shape model) {
        this.model = model;

        SwingUtilities.invokeLater(() -> {
            rebuild();
        });

    }

    /**
     * Adds name and type, then up to two optional property rows, then four icon rows in a fixed
     * order; an exception in any step is logged and skips the remaining rows, leaving a partial
     * grid.
     */
    private void addStatusRows() {
        try {
            addRow(strings[18], model.getName());
            addRow(strings[28], model.getType());
            // Optional rows appear only when the property is non-null; its toString value is shown
            // under a localized label.
            if (model.getProperty(strings[154]) != null) {
                String mStr0 = model.getProperty(strings[154]).toString();
                String mStr1 = Messages.getMessage(strings[22], new Object[0]);
                addRow(mStr1, mStr0);
            }


            if (model.getProperty(strings[16]) != null) {
                String mStr2 = model.getProperty(strings[16]).toString();
                String mStr3 = Messages.getMessage(strings[83], new Object[0]);
                // This value cell spans two columns and carries the icon flag, so it closes the
                // row group started by the label.
                addRow(mStr3, mStr2, 2, true);
            }
            String mStr4 = Messages.getMessage(strings[164], new Object[0]);
            addIconRow(mStr4, statusIcon);

            String mStr5 = Messages.getMessage(strings[64], new Object[0]);
            addIconRow(mStr5, stageIcon);

            String mStr6 = Messages.getMessage(strings[156], new Object[0]);
            addIconRow(mStr6, buildIcon);

            String mStr7 = Messages.getMessage(strings[41], new Object[0]);
            addIconRow(mStr7, resultIcon, 2, true);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Same header rows as addStatusRows but with only the status and result icon rows; there is no
     * try block, so exceptions propagate to rebuild's caller.
     */
    private void addBuildRows() {
        String nameLabel = strings[18];
        addRow(nameLabel, model.getName());
        addRow(strings[28], model.getType());
        if (model.getProperty(strings[154]) != null) {
            addRow(Messages.getMessage(strings[22], new Object[0]), model.getProperty(strings[154]).toString());
        }
        if (model.getProperty(strings[16]) != null) {
            String mStr3 = model.getProperty(strings[16]).toString();
            addRow(Messages.getMessage(strings[83], new Object[0]), mStr3, 2, true);
        }

        String mStr5 = Messages.getMessage(strings[164], new Object[0]);
        addIconRow(mStr5, statusIcon);
        String mStr7 = Messages.getMessage(strings[41], new Object[0]);
        addIconRow(mStr7, resultIcon, true);
    }

    /**
     * Extends the build layout with a third icon row that shows finalIcon.
     */
    private void addTestRows() {
        String nameLabel = strings[18];
        addRow(nameLabel, model.getName());
        addRow(strings[28], model.getType());
        if (model.getProperty(strings[154]) != null) {
            addRow(Messages.getMessage(strings[22], new Object[0]), model.getProperty(strings[154]).toString());
        }
        if (model.getProperty(strings[16]) != null) {
            String mStr3 = model.getProperty(strings[16]).toString();
            addRow(Messages.getMessage(strings[83], new Object[0]), mStr3, 2, true);
        }
        String mStr5 = Messages.getMessage(strings[164], new Object[0]);
        addIconRow(mStr5, statusIcon);
        String mStr7 = Messages.getMessage(strings[41], new Object[0]);
        addIconRow(mStr7, resultIcon, true);
        String mStr9 = Messages.getMessage(strings[135], new Object[0]);
        addIconRow(mStr9, finalIcon, true);
    }

    /**
     * Identical to addTestRows except for the message key used to label the finalIcon row.
     */
    private void addReviewRows() {
        String nameLabel = strings[18];
        addRow(nameLabel, model.getName());
        addRow(strings[28], model.getType());
        if (model.getProperty(strings[154]) != null) {
            addRow(Messages.getMessage(strings[22], new Object[0]), model.getProperty(strings[154]).toString());
        }
        if (model.getProperty(strings[16]) != null) {
            String mStr3 = model.getProperty(strings[16]).toString();
            addRow(Messages.getMessage(strings[83], new Object[0]), mStr3, 2, true);
        }
        String mStr5 = Messages.getMessage(strings[164], new Object[0]);
        addIconRow(mStr5, statusIcon);
        String mStr7 = Messages.getMessage(strings[41], new Object[0]);
        addIconRow(mStr7, resultIcon, true);
        String mStr9 = Messages.getMessage(strings[140], new Object[0]);
        addIconRow(mStr9, finalIcon, true);
    }

    /**
     * Each optional row is gated on one property key but shows the value of a different key, cast
     * to String; a non-String value raises ClassCastException, which is not caught here.
     */
    private void addDetailRows() {
        String nameLabel = strings[18];
        addRow(nameLabel, model.getName());
        addRow(strings[28], model.getType());
        if (model.getProperty(strings[58]) != null) {
            String mStr3 = (String) model.getProperty(strings[38]);
            addRow(Messages.getMessage(strings[100], new Object[0]), mStr3);
        }
        if (model.getProperty(strings[39]) != null) {
            String mStr5 = (String) model.getProperty(strings[161]);
            addRow(Messages.getMessage(strings[115], new Object[0]), mStr5);
        }
        if (model.getProperty(strings[61]) != null) {
            String mStr7 = (String) model.getProperty(strings[143]);
            addRow(Messages.getMessage(strings[155], new Object[0]), mStr7, true);
        }
        String mStr11 = Messages.getMessage(strings[13], new Object[0]);
        // statusText was chosen by rebuild from the view mode before this method runs.
        addRow(mStr11, this.statusText);

        String mStr13 = Messages.getMessage(strings[164], new Object[0]);
        addIconRow(mStr13, statusIcon);

        String mStr15 = Messages.getMessage(strings[166], new Object[0]);
        // The stage icon cell spans two columns without the icon flag, while the result icon row
        // below uses both.
        addIconRow(mStr15, stageIcon, 2);

        String mStr17 = Messages.getMessage(strings[41], new Object[0]);
        addIconRow(mStr17, resultIcon, 2, true);
    }

    /**
     * Follows the addStatusRows shape with its own label and message keys; as there, any exception
     * is logged and ends the method early.
     */
    private void addErrorRows() {
        try {
            addRow(strings[165], model.getName());
            addRow(strings[152], model.getType());
            if (model.getProperty(strings[82]) != null) {
                String mStr2 = model.getProperty(strings[154]).toString();
                String mStr3 = Messages.getMessage(strings[84], new Object[0]);
                addRow(mStr3, mStr2);
            }
            if (model.getProperty(strings[43]) != null) {
                String mStr4 = model.getProperty(strings[16]).toString();
                String mStr5 = Messages.getMessage(strings[150], new Object[0]);
                addRow(mStr5, mStr4, 2, true);
            }

            String mStr6 = Messages.getMessage(strings[96], new Object[0]);
            addIconRow(mStr6, statusIcon);

            String mStr8 = Messages.getMessage(strings[159], new Object[0]);
            addIconRow(mStr8, resultIcon, 2, true);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Adds one label cell and one value cell to contentPanel. The label's matte border omits its
     * right edge and the value's border omits its left edge, so the pair reads as one framed box.
     */
    private void addRow(String labelText, String infoText, int colSpan, boolean showIcon) {
        try {
            /*
              Label Panel
            */
            JLabel textLabel = new JLabel("");
            JLabel infoLabel = new JLabel("");
            String suffix = "";
            // A null value is shown as an empty cell rather than the text of a null reference.
            if (infoText == null) {
                infoText = "";
            }

            textLabel.setText(labelText);
            textLabel.setOpaque(true);
            textLabel.setBackground(new Color(240, 240, 240));
            textLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
            textLabel.setHorizontalAlignment(SwingConstants.RIGHT);

            emphasize(textLabel);

            this.contentPanel.add(textLabel, strings[3]);
            /*
              Info Panel
            */

            infoLabel.setText(" " + infoText);
            infoLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
            infoLabel.setOpaque(true);
            infoLabel.setBackground(new Color(240, 240, 240));
            // The value cell's constraint is built from pieces: with showIcon true and colSpan 2
            // it becomes strings[78] + strings[75] + strings[101] + "2"; with false and 0 it is
            // strings[78] alone.
            if (showIcon) {
                suffix = suffix + strings[75];
            }
            if (colSpan > 0) {
                suffix = suffix + strings[101] + colSpan;
            }
            this.contentPanel.add(infoLabel, strings[78] + suffix);
        } catch (Exception e){
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * colSpan 0 adds no span fragment; the four-argument form already catches its own exceptions.
     */
    private void addRow(String labelText, String infoText) {
        try {
            addRow(labelText, infoText, 0, false);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    private void addRow(String labelText, String infoText, boolean showIcon) {
        addRow(labelText, infoText, 0, showIcon);
    }

    /**
     * Adds a label cell and a cell showing only the icon. The tint of both cells is chosen by
     * which icon instance is passed, and nothing here catches exceptions.
     */
    private void addIconRow(String labelText, ImageIcon iconInfo, int colSpan, boolean showIcon) {
        JLabel textLabel = new JLabel();
        JLabel infoLabel = new JLabel();

        String suffix = "";
        textLabel.setText(labelText);
        textLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
        textLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        textLabel.setOpaque(true);
        Color iconColor = new Color(240, 240, 240);

        emphasize(textLabel);

        this.contentPanel.add(textLabel, strings[14]);

        infoLabel.setIcon(iconInfo);
        infoLabel.setOpaque(true);
        // Icons are compared by reference, and the checks run in order so a later match overrides
        // an earlier one; any other icon keeps the light gray set above.
        if (iconInfo == alertIcon)
            iconColor = new Color(255, 220, 220);
        if (iconInfo == warningIcon)
            iconColor = new Color(230, 255, 230);
        if (iconInfo == errorIcon)
            iconColor = new Color(255, 255, 230);
        textLabel.setBackground(iconColor);
        infoLabel.setBackground(iconColor);
        infoLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
        // Here the span fragment comes before the icon fragment, the reverse of addRow; e.g.
        // colSpan 2 with showIcon gives strings[160] + strings[17] + "2" + strings[97].
        if (colSpan > 0) {
            suffix = suffix + strings[17] + colSpan;
        }
        if (showIcon) {
            suffix = suffix + strings[97];
        }
        this.contentPanel.add(infoLabel, strings[160] + suffix);
    }

    private void addIconRow(String labelText, ImageIcon iconInfo) {
        addIconRow(labelText, iconInfo, 0, false);
    }

    private void addIconRow(String labelText, ImageIcon iconInfo, boolean showIcon) {
        addIconRow(labelText, iconInfo, 0, showIcon);
    }

    private void addIconRow(String labelText, ImageIcon iconInfo, int colSpan) {
        addIconRow(labelText, iconInfo, colSpan, false);
    }

    /**
     * Each rule is added to the kit's style sheet in array order. HTMLEditorKit's default style
     * sheet is shared by all HTMLEditorKit instances, so these rules also reach other kits. A null
     * array throws at the length read.
     */
    public void addStyleRules(String[] ruleSet) {
        Selection[] tokens = MainToolBar.getTokens();
        StyleSheet mSheet = htmlKit.getStyleSheet();
        int length = ruleSet.length;
        for (int i = 0; i < length; i++) {
            String rule = ruleSet[i];
            mSheet.addRule(rule);
        }
    }



    /**
     * Writes five header cells, then one buildRow row per matching group; mode is forwarded to
     * buildRow as its part argument, and rebuild passes -1.
     */
    private JPanel buildColumns(int type, int mode) {
        JLabel nameLabel = new JLabel();
        JLabel partLabel = new JLabel();
        JLabel rangeLabel = new JLabel();
        JLabel valueLabel = new JLabel();
        JLabel stsLabel = new JLabel();

        Font mFont1 = nameLabel.getFont();

        // Every header takes its text from a message key and its font from a fresh JLabel's
        // default font.
        styleHeader(nameLabel, mFont1, strings[113]);
        styleHeader(partLabel, mFont1, strings[46]);
        styleHeader(rangeLabel, mFont1, strings[125]);
        styleHeader(valueLabel, mFont1, strings[59]);
        styleHeader(stsLabel, mFont1, strings[122]);

        contentPanel.add(nameLabel, strings[142]);
        contentPanel.add(partLabel, strings[124]);
        contentPanel.add(rangeLabel, strings[124]);
        contentPanel.add(valueLabel, strings[124]);
        contentPanel.add(stsLabel, strings[30]);

        // Without a model only the header line is shown.
        if (this.model == null) {
            return this.contentPanel;
        }

        String mStr0 = model.getKind();


        // Rows appear in the order of these checks; each group test is delegated to AppSettings
        // and can add at most one row.
        if (AppSettings.matchesGroup(strings[4], model)) {
            contentPanel = buildRow(strings[103], type, mode, contentPanel);
        }

        if (AppSettings.matchesGroup(strings[131], model)) {
            this.contentPanel = buildRow(strings[148], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[34], model)) {
            this.contentPanel = buildRow(strings[6], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[118], model)) {
            this.contentPanel = buildRow(strings[20], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[129], model)) {
            this.contentPanel = buildRow(strings[126], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[88], model)) {
            this.contentPanel = buildRow(strings[79], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[23], model)) {
            this.contentPanel = buildRow(strings[139], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[37], model)) {
            this.contentPanel = buildRow(strings[169], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[73], model)) {
            this.contentPanel = buildRow(strings[33], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[49], model)) {
            this.contentPanel = buildRow(strings[53], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[0], model)) {
            this.contentPanel = buildRow(strings[66], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[55], model)) {
            this.contentPanel = buildRow(strings[102], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[65], model)) {
            this.contentPanel = buildRow(strings[86], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[158], model)) {
            this.contentPanel = buildRow(strings[31], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[119], model)) {
            this.contentPanel = buildRow(strings[62], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[50], model)) {
            this.contentPanel = buildRow(strings[127], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[91], model)) {
            this.contentPanel = buildRow(strings[69], type, mode, this.contentPanel);
        }
        // The kind is compared case-insensitively against two keys, and a match adds two rows at
        // once.
        if (mStr0.equalsIgnoreCase(strings[130]) || mStr0.equalsIgnoreCase(strings[110])) {
            this.contentPanel = buildRow(strings[104], type, mode, this.contentPanel);
            this.contentPanel = buildRow(strings[146], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[133], model)) {
            this.contentPanel = buildRow(strings[9], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[48], model)) {
            this.contentPanel = buildRow(strings[52], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[67], model)) {
            this.contentPanel = buildRow(strings[167], type, mode, this.contentPanel);
        }
        if (AppSettings.matchesGroup(strings[1], model)) {
            this.contentPanel = buildRow(strings[116], type, mode, this.contentPanel);
        }
        return this.contentPanel;
    }

    /**
     * Sets a localized, centered, white, boxed header. The font style is XORed with BOLD, so a
     * plain base font becomes bold and an already bold one becomes plain.
     */
    private void styleHeader(JLabel header, Font baseFont, String i18nKey) {
        String mStr1 = Messages.getMessage(i18nKey, new Object[0]);
        header.setText(mStr1);

        header.setHorizontalAlignment(SwingConstants.CENTER);
        header.setBorder(BorderFactory.createLineBorder(Color.gray));
        header.setOpaque(true);
        header.setBackground(Color.white);

        Font mFont2 = baseFont.deriveFont(baseFont.getStyle() ^ Font.BOLD);
        header.setFont(mFont2);
    }

    /**
     * Writes a four-cell header, then up to six summary rows, one for each group AppSettings
     * reports as matching.
     */
    private JPanel addSummaryRows(JPanel panel) {

        JLabel nameLabel = new JLabel();
        JLabel partLabel = new JLabel();
        JLabel rangeLabel = new JLabel();
        JLabel valueLabel = new JLabel();
        JLabel stsLabel = new JLabel();

        Font baseFont = nameLabel.getFont();

        styleHeader(nameLabel, baseFont, strings[114]);
        styleHeader(partLabel, baseFont, strings[8]);
        styleHeader(rangeLabel, baseFont, strings[120]);
        styleHeader(valueLabel, baseFont, strings[70]);
        styleHeader(stsLabel, baseFont, strings[112]);

        // Headers go to contentPanel while rows go to panel; rebuild passes contentPanel, so both
        // land in the same grid.
        this.contentPanel.add(nameLabel, strings[124]);
        this.contentPanel.add(partLabel, strings[68]);
        this.contentPanel.add(valueLabel, strings[124]);
        this.contentPanel.add(stsLabel, strings[92]);

        if (model == null) {
            return panel;
        }

        model.getType();
        // Each row is requested with the same key that was tested; addSummaryRow ignores keys it
        // does not recognize.
        if (AppSettings.matchesGroup(strings[60], model)) addSummaryRow(panel, strings[60]);
        if (AppSettings.matchesGroup(strings[11], model)) addSummaryRow(panel, strings[11]);
        if (AppSettings.matchesGroup(strings[77], model)) addSummaryRow(panel, strings[77]);
        boolean hasG2 = AppSettings.matchesGroup(strings[149], model);
        if (hasG2) addSummaryRow(panel, strings[149]);
        boolean hasG3 = AppSettings.matchesGroup(strings[19], model);
        if (hasG3) addSummaryRow(panel, strings[19]);
        boolean hasG4 = AppSettings.matchesGroup(strings[107], model);
        if (hasG4) addSummaryRow(panel, strings[107]);
        return panel;
    }



    /**
     * Recognizes six field keys. Each one picks an AppSettings formatter for the limit text, a
     * fixed part name, the value text and a status code looked up with part 1 and span -1. Any
     * other key returns the panel unchanged.
     */
    private JPanel addSummaryRow(JPanel panel, String fldName) {
        if (model == null) {
            return panel;
        }

        String partName;
        String fldL1 = null;
        String fldL2 = null;
        String fldL3 = null;
        String fldL4 = null;
        int mStatus = -1;
        int part = 1;
        int applySpan = -1;
        String mStr0 = Messages.getMessage(strings[99], new Object[0]);
        String mStr1;
        if (fldName.equals(strings[80])) {
            mStr1 = AppSettings.formatDistanceTolerance();
            partName = strings[51];
            // A null or empty formatted limit leaves the cell empty; otherwise the localized
            // prefix is prepended, e.g. prefix + formatted tolerance.
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            // The value key is built with only the last flag set; the strings[12] branch is the
            // one case that clears it.
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, -1, -1, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, part, applySpan));
        } else if (fldName.equals(strings[171])) {
            mStr1 = AppSettings.formatLimit();
            partName = strings[147];
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, -1, -1, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, part, applySpan));
        } else if (fldName.equals(strings[85])) {
            mStr1 = AppSettings.formatDistanceTolerance();
            partName = strings[153];
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, -1, -1, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, part, applySpan));
        } else if (fldName.equals(strings[24])) {
            mStr1 = AppSettings.formatDistanceTolerance();
            partName = strings[5];
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, -1, -1, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, part, applySpan));
        } else if (fldName.equals(strings[29])) {
            mStr1 = AppSettings.formatFineValueStep();
            partName = strings[47];
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, -1, -1, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, part, applySpan));
        } else if (fldName.equals(strings[12])) {
            mStr1 = AppSettings.formatValueStep();
            partName = strings[63];
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, -1, -1, false, false, false, false, false));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, part, applySpan));
        } else {
            return panel;
        }


        // Status 1 shows warningIcon, 0 shows alertIcon, and any other code (including the -1
        // default) leaves the cell without an icon.
        ImageIcon iconStatus = blankIcon;
        if (mStatus == 1) {
            iconStatus = warningIcon;
        } else if (mStatus == 0) {
            iconStatus = alertIcon;
        }
        // Four cells are added to match the four summary headers; the last uses the same
        // constraint strings[92] as the header's last cell.
        JLabel l0 = createLabel(partName, true);
        panel.add(l0, strings[124]);
        JLabel l1 = createLabel(fldL1, false);
        panel.add(l1, strings[141]);
        JLabel l2 = createLabel(fldL2, false);
        panel.add(l2, strings[124]);
        JLabel l3 = createLabel("", false);
        if (iconStatus != blankIcon) {
            l3.setIcon(iconStatus);
        }
        panel.add(l3, strings[92]);
        return panel;

    }

    /**
     * Appends one five-cell row for a field key using the given type and part. There are three
     * patterns: paired value rows, point rows, and range rows whose limit text comes from an
     * AppSettings formatter. An unknown key adds five empty cells with no icon.
     */
    public JPanel buildRow(String fldName, int type, int part, JPanel panel) {
        String fldL1 = null;
        String fldL2 = null;
        String fldL3 = null;
        String partName = null;
        int mStatus = -1;
        String mStr0 = Messages.getMessage(strings[72], new Object[0]);
        String mStr1;

        // Paired value row: the first cell joins the flagged value text, the separator strings[27]
        // and the primary name; the third cell reads a companion key.
        if (fldName.equals(strings[94])) {
            partName = strings[121];
            fldL1 = model.getValueText(ParsedName.buildKey(fldName, type, part, true, false, false, false, true));
            String mStr5 = AppSettings.getPrimaryName();
            fldL1 = fldL1 + strings[27] + mStr5 + "";
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            fldL3 = model.getValueText(ParsedName.buildKey(strings[128], type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[170])) {
            partName = strings[35];
            fldL1 = model.getValueText(ParsedName.buildKey(fldName, type, part, true, false, false, false, true));
            String mStr6 = AppSettings.getPrimaryName();
            fldL1 = fldL1 + strings[27] + mStr6 + "";
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            fldL3 = model.getValueText(ParsedName.buildKey(strings[42], type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[20])) {
            // Range row with no part name: the second cell is a single space and the third shows
            // the value of a separate key.
            partName = "";
            mStr1 = AppSettings.formatRangeFor(fldName, model.getRangeName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(strings[145], type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[66])) {
            partName = strings[66];
            mStr1 = AppSettings.formatRangeOf(model.getName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[62])) {
            partName = strings[62];
            mStr1 = AppSettings.formatRangeOf(model.getName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[126])) {
            partName = "";
            mStr1 = AppSettings.formatRangeFor(fldName, model.getRangeName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(strings[44], type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[6])) {
            partName = "";
            fldL1 = model.getValueText(ParsedName.buildKey(fldName, type, part, true, false, false, false, true));
            String mStr2 = model.getPointValue(fldName);
            fldL1 = fldL1 + strings[27] + mStr2 + "";
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            fldL3 = model.getValueText(ParsedName.buildKey(strings[137], type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[148])) {
            partName = "";
            fldL1 = model.getValueText(ParsedName.buildKey(fldName, type, part, true, false, false, false, true));
            String mStr3 = model.getPointValue(fldName);
            fldL1 = fldL1 + strings[27] + mStr3 + "";
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            fldL3 = model.getValueText(ParsedName.buildKey(strings[151], type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[103])) {
            partName = "";
            fldL1 = model.getValueText(ParsedName.buildKey(fldName, type, part, true, false, false, false, true));
            String mStr4 = model.getPointValue(fldName);
            // This point row uses strings[144] as separator instead of strings[27].
            fldL1 = fldL1 + strings[144] + mStr4 + "";
            fldL2 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            fldL3 = model.getValueText(ParsedName.buildKey(strings[117], type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[79])) {
            partName = Messages.getMessage(strings[95], new Object[0]);
            mStr1 = AppSettings.formatRangeFor(fldName, model.getRangeName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(strings[168], type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[69])) {
            partName = Messages.getMessage(strings[15], new Object[0]);
            mStr1 = AppSettings.formatAngleTolerance();
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, false));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[33])) {
            partName = strings[33];
            // This key borrows the range of strings[126] rather than its own; the rows for
            // strings[31], strings[53], strings[169], strings[102] and strings[86] likewise borrow
            // another key's range.
            mStr1 = AppSettings.formatRangeFor(strings[126], model.getRangeName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[31])) {
            partName = strings[31];
            mStr1 = AppSettings.formatRangeFor(strings[79], model.getRangeName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[53])) {
            partName = Messages.getMessage(strings[26], new Object[0]);
            mStr1 = AppSettings.formatRangeFor(strings[79], model.getRangeName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[139])) {
            partName = "";
            mStr1 = AppSettings.formatRangeOf(model.getName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(strings[111], type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[169])) {
            partName = strings[169];
            mStr1 = AppSettings.formatRangeFor(strings[20], model.getRangeName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[102])) {
            partName = strings[102];
            mStr1 = AppSettings.formatRangeFor(strings[20], model.getRangeName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[86])) {
            partName = strings[86];
            mStr1 = AppSettings.formatRangeFor(strings[126], model.getRangeName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[127])) {
            partName = Messages.getMessage(strings[71], new Object[0]);
            mStr1 = AppSettings.formatValue(model.getName());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            // Like the angle row above, the value key here is built with the last flag cleared.
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, false));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[9])) {
            partName = strings[108];
            mStr1 = AppSettings.formatRangeOfValue(model.getRate());
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[167])) {
            partName = Messages.getMessage(strings[162], new Object[0]);
            mStr1 = AppSettings.formatRateOf(model);
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[52])) {
            partName = Messages.getMessage(strings[36], new Object[0]);
            mStr1 = AppSettings.formatRateOf(model);
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        } else if (fldName.equals(strings[116])) {
            partName = Messages.getMessage(strings[54], new Object[0]);
            mStr1 = AppSettings.formatRateOf(model);
            if (!"".equals(mStr1) && mStr1 != null) {
                fldL1 = mStr0 + mStr1 + "";
            } else {
                fldL1 = "";
            }
            fldL2 = " ";
            fldL3 = model.getValueText(ParsedName.buildKey(fldName, type, part, false, false, false, false, true));
            mStatus = model.getStatusCode(ParsedName.buildBaseKey(fldName, type, part));
        }

        // The status mapping matches addSummaryRow: 1 gives warningIcon, 0 gives alertIcon, and
        // anything else leaves the last cell blank.
        ImageIcon iconStatus = blankIcon;
        if (mStatus == 1) {
            iconStatus = warningIcon;
        } else if (mStatus == 0) {
            iconStatus = alertIcon;
        }
        // Five cells per row, matching the five headers from buildColumns; only the last uses the
        // closing constraint strings[92].
        JLabel l0 = createLabel(partName, true);
        panel.add(l0, strings[124]);
        JLabel l1 = createLabel(fldL1, false);
        panel.add(l1, strings[124]);
        JLabel l2 = createLabel(fldL2, false);
        panel.add(l2, strings[124]);
        JLabel l3 = createLabel(fldL3, false);
        panel.add(l3, strings[124]);
        JLabel l4 = createLabel("", false);
        if (iconStatus != blankIcon) {
            l4.setIcon(iconStatus);
        }
        panel.add(l4, strings[92]);
        return panel;
    }



    /**
     * Every table cell uses the same style: centered, light gray line border, opaque white
     * background, and bold only on request.
     */
    private JLabel createLabel(String contents, boolean isBold) {
        JLabel label = new JLabel();
        label.setText(contents);
        label.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        label.setHorizontalAlignment(SwingConstants.CENTER);

        if (isBold) {
            emphasize(label);
        }
        label.setOpaque(true);
        label.setBackground(Color.white);
        return label;
    }

    /**
     * The style is ORed with BOLD, so an already bold font stays bold, unlike the XOR in
     * styleHeader.
     */
    private void emphasize(JLabel label) {
        Font mFont2 = label.getFont();
        label.setFont(mFont2.deriveFont(mFont2.getStyle() | Font.BOLD));
    }



    /**
     * Rebuilds the whole grid from scratch. It clears contentPanel, sets icon and status state,
     * adds the kind-specific rows, then the column table, then the optional paired summary.
     * Nothing is cached between calls, so calling it twice simply repeats the same output.
     */
    final void rebuild() {
        Selection[] tokens = MainToolBar.getTokens();
        if (modelSource == null) {
            return;
        }

        // Clearing and installing a new layout first ensures no rows or constraints from the
        // previous model survive.
        contentPanel.removeAll();
        contentPanel.revalidate();
        contentPanel.repaint();
        contentPanel.setLayout(new MigLayout(strings[2], strings[105], strings[57]));

        // The primary state is reused as the view mode for statusText, isActiveAt, getStateAt and
        // as buildRow's type argument.
        int viewMode = modelSource.getPrimaryState();
        // View mode 2 picks strings[134]; every other value picks strings[89].
        statusText = viewMode == 2 ? strings[134] : strings[89];

        // With no model the grid stays empty, though statusText and the layout have already been
        // reset.
        if (this.model == null) {
            return;
        }

        String mStr0 = this.model.getKind();

        // All row icons are reset on every pass so none carry over from a previous model;
        // blankIcon means no icon.
        statusIcon = this.model.isActiveAt(viewMode) ? warningIcon : blankIcon;
        stageIcon = blankIcon;
        buildIcon = blankIcon;
        resultIcon = blankIcon;

        // Config state 1 shows noteIcon and sets buildIcon from validity (1 gives errorIcon, 0
        // gives alertIcon, otherwise blank); state 0 shows infoIcon; any other state leaves stage
        // and build blank.
        int mInt0 = model.getConfigState();
        if (mInt0 == 1) {
            stageIcon = noteIcon;
            if (model.getValidity() == 1) {
                buildIcon = errorIcon;
            } else if (model.getValidity() == 0) {
                buildIcon = alertIcon;
            }
        } else if (mInt0 == 0) {
            stageIcon = infoIcon;
        }
        // The result icon follows the model's state for the current view mode: 1 gives
        // warningIcon, 0 gives alertIcon, and other values stay blank.
        int mInt1 = model.getStateAt(viewMode);
        if (mInt1 == 1) {
            resultIcon = warningIcon;
        } else if (mInt1 == 0) {
            resultIcon = alertIcon;
        }
        // Only 1 gives warningIcon; 0 and every other value give alertIcon.
        int mStsEnr = model.getIntProperty(strings[10]);
        if (mStsEnr == 1) {
            finalIcon = warningIcon;
        } else if (mStsEnr == 0) {
            finalIcon = alertIcon;
        } else {
            finalIcon = alertIcon;
        }
        // The kind decides which row set is drawn; an unknown kind gets one row with an empty
        // label and a localized message.
        if (mStr0.equals(strings[136])) {
            addTestRows();
        } else if (mStr0.equals(strings[76])) {
            addStatusRows();
        } else if (mStr0.equals(strings[106]) || mStr0.equals(strings[93])) {
            addDetailRows();
        } else if (mStr0.equals(strings[40])) {
            addBuildRows();
        } else if (mStr0.equals(strings[56])) {
            addReviewRows();
        } else if (mStr0.equals(strings[132])) {
            addErrorRows();
        } else {
            addRow("", Messages.getMessage(strings[32], new Object[0]));
        }

        // The column table is always appended after the kind rows, with part -1 for every buildRow
        // call.
        buildColumns(viewMode, -1);

        // The paired summary needs all three conditions: a pair is found, it is a QuadPanel, and
        // its type equals strings[7]. Otherwise no pair row or summary table is added.
        Shape mPrt0;
        if (((mPrt0 = AppSettings.findPair(model)) != null)
                && (mPrt0 instanceof QuadPanel)
                && (strings[7].equals(mPrt0.getType()))) {

            String mStr18 = Messages.getMessage(strings[109], new Object[0]);
            String mStr19 = model.getDisplayName();
            String nameText = mPrt0.getDisplayName();
            // Shows both display names joined by the separator strings[25], e.g. model name +
            // separator + pair name.
            String mStr19a = mStr19 + strings[25] + nameText;
            addRow(mStr18, mStr19a, true);
            addSummaryRows(contentPanel);

        }


    }



    /**
     * Listed modification types fall through to the rebuild below. STRUCTURE_MODIFIED and
     * MATRIX_MODIFIED rebuild only when the event is not handled. Every other type returns without
     * rebuilding.
     */
    @Override
    public void onModelEvent(ModelEvent event) {
        Selection[] tokens = MainToolBar.getTokens();
        ModificationType userGesture = event.getModificationType();
        // The label lets the nested if leave the switch and reach rebuild, instead of falling into
        // the default return.
        case1:
        switch (userGesture) {
            case NAME_MODIFIED:
            case ITEM_GROUP_MODIFIED:
            case HYPERLINK_MODIFIED:
            case COMMENTS_MODIFIED:
            case SRC_LOCATOR_NAME_MODIFIED:
            case CREATE_MODE_TERMINATED:
                break;
            case STRUCTURE_MODIFIED:
            case MATRIX_MODIFIED:
                if (! event.isHandled())
                    break case1;
                // suppressed events are ignored
            default:
                return;
        }
        rebuild();

    }

    /**
     * Source of the primary state and of model events; when null, rebuild does nothing.
     */
    private AppContext2 modelSource;
    /**
     * Shape being summarized; null means only a cleared grid.
     */
    private Shape model;
    /**
     * Row icons are derived from the model on each rebuild and read by the add*Rows methods.
     */
    private ImageIcon statusIcon;
    private ImageIcon stageIcon;
    private ImageIcon buildIcon;
    private ImageIcon resultIcon;
    private ImageIcon finalIcon;
    /**
     * Text for the detail rows, set from the view mode on each rebuild.
     */
    private String statusText;
    /**
     * Grid that receives every row; its layout is replaced on each rebuild.
     */
    private JPanel contentPanel = new JPanel();
    /**
     * Icon instances loaded once in the constructor; addIconRow compares against them by reference
     * to pick cell colors.
     */
    private ImageIcon okIcon;
    private ImageIcon warningIcon;
    private ImageIcon errorIcon;
    private ImageIcon alertIcon;
    private ImageIcon noteIcon;
    private ImageIcon infoIcon;
    /**
     * Stays null and serves as the no-icon marker that rebuild and the status mappings compare
     * against.
     */
    private ImageIcon blankIcon = null;
    private HTMLEditorKit htmlKit = new HTMLEditorKit();



    private static final String[] strings;
    private static final String defaultText;

    // Decodes the string table from two encoded blocks of length-prefixed chunks.
    static {
        // The table holds 172 entries, so every strings index used in this class must be below
        // 172.
        String[] decoded = new String[172];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 3;
        int position = -1;
        int xorKey = 38;
        boolean lastBlock = false;
        while (true) {
            position++;
            // Each pass takes the next chunkLength characters after the current position.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                // The mask cycles through seven fixed values by the character's index within the
                // chunk.
                switch (k % 7) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                // Each character is XORed with the block key combined with the mask for its index.
                chars[k] = (char) (chars[k] ^ (xorKey ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            // After a chunk, the next character holds the following chunk's length, and the
            // position moves past it on the next loop.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // When the first block is exhausted, decoding continues on the second block with a new
            // key and a first chunk length of 8; the loop ends after that block is exhausted.
            data = "";
            dataLength = "".length();
            chunkLength = '\b';
            position = -1;
            xorKey = 85;
            lastBlock = true;
        }
        strings = decoded;
        // defaultText is an alias for one entry of the decoded table.
        defaultText = strings[157];
    }




}
