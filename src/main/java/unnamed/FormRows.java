package unnamed;

import geometry.Point2;
import geometry.Vector33;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class FormRows {

    public static int gap;
    public static int doubleGap;
    private static final int labelWidth = 58;
    public static Dimension thumbnailSize;
    private static final int defaultFontSize = 11;
    private static final String fontName;
    static Color accentColor;
    public static Dimension frameSize;
    public static Dimension panelSize;
    public static Dimension bodySize;
    public static Dimension smallSize;
    public static Dimension wideSize;
    public static int defaultMode;
    public static int labelHeight;
    public static int rowHeight;
    public static int buttonSize;
    public static int iconGap;

    private static final Insets labelInsets;
    private static final Insets noInsets;
    private static final Insets fieldInsets;
    private static final Insets trailingInsets;

    private static final String[] texts;

    static {
        // Decodes the packed UI texts: each chunk is prefixed by its length and XOR-masked.
        String[] decoded = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        int key = 80;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            key = 106;
            lastPart = true;
        }
        texts = decoded;
        fontName = texts[18];
        gap = 5;
        doubleGap = gap * 2;
        thumbnailSize = new Dimension(150, 200);
        frameSize = new Dimension(600, 500);
        panelSize = new Dimension(315, 445);
        bodySize = new Dimension(panelSize.width, panelSize.height - gap);
        defaultMode = 0;
        labelHeight = 55;
        rowHeight = 23;
        buttonSize = 22;
        iconGap = 8;
        labelInsets = new Insets(0, 2, 0, 5);
        noInsets = new Insets(0, 0, 0, 0);
        fieldInsets = new Insets(5, 0, 5, 5);
        trailingInsets = new Insets(5, 5, 5, 0);
        accentColor = null;
    }

    public static JPanel createBoxRow(PropertyMap formValues, String externalId, String labelText) {
        JPanel row = new JPanel();
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));

        TextLabel label = new TextLabel(labelText, SwingConstants.LEFT);
        label.applyFont(new Font(fontName, Font.PLAIN, defaultFontSize));

        label.setHorizontalTextPosition(SwingConstants.LEFT);
        row.add(label);

        label.setHorizontalAlignment(SwingUtilities.LEFT);
        label.setBorder(BorderFactory.createCompoundBorder(
                label.getBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[19] + externalId, label);
        return row;
    }

    public static JPanel createHiddenLabelRow(PropertyMap formValues, String externalId, String labelText) {
        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout = new GridBagConstraints();

        TextLabel label = new TextLabel(labelText, SwingConstants.LEFT);
        label.applyFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        row.add(label, createConstraints(0));

        layout = createConstraints(1);
        JLabel value = new JLabel("", SwingConstants.LEFT);
        value.setHorizontalAlignment(SwingUtilities.LEFT);
        value.setBorder(BorderFactory.createCompoundBorder(
                value.getBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        row.add(value, layout);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, value);
        formValues.put(texts[19] + externalId, label);
        return row;
    }

    public static JPanel createLabelledValueRow(PropertyMap formValues, String externalId, String labelText) {
        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension((int)Math.round((double)labelWidth * (double)1.5f), rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        row.add(label, createConstraints(0));

        layout = createConstraints(1);
        JLabel value = new JLabel("", SwingConstants.LEFT);
        value.setHorizontalAlignment(SwingUtilities.LEFT);
        value.setBorder(BorderFactory.createCompoundBorder(
                value.getBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        row.add(value, layout);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, value);
        formValues.put(texts[19] + externalId, label);
        return row;
    }

    public static JPanel createPwRow(PropertyMap formValues, String externalId, String labelText, 
        ProgressPanel progressPanel) {
        JPanel row = new JPanel(new GridBagLayout());
        ProgressPanel progressPanelA = null;
        if (progressPanel != null) {
            progressPanelA = progressPanel;
        } else {
            progressPanelA = new ProgressPanel();
        }

        GridBagConstraints layout2 = new GridBagConstraints();
        JLabel label = progressPanelA.getMessageLabel();
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(Math.round((float)labelWidth * 3f), rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        row.add(label, createConstraints(0));

        layout2 = createConstraints(1);
        row.add(progressPanelA.getProgressBar(), layout2);

        layout2 = createConstraints(2);
        row.add(progressPanelA.getCancelButton(), layout2);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[6] + externalId, progressPanelA);
        formValues.put(texts[19] + externalId, label);
        formValues.put(texts[13] + externalId, progressPanelA.getCancelButton());
        return row;
    }

    public static JPanel createTextFieldRow(Workspace workspace, PropertyMap formValues, 
        String externalId, String labelText, boolean hasValidator) {

        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        label.setMaximumSize(label.getPreferredSize());
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        JTextField textField = createTextField(workspace, true, 
            false, hasValidator, SwingConstants.TRAILING, null);
        row.add(textField, layout1);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, textField);
        formValues.put(texts[19] + externalId, label);
        return row;
    }

    public static JPanel createPtRow(Workspace workspace, 
        PropertyMap formValues, 
        String externalId, String labelText, boolean isEditable) {

        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        PositionEditor editor = new PositionEditor(Messages.positionLabel, false, 
            FieldKind.POSITION3, ItemState.ENABLED, null);
        row.add(editor, layout1);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[22] + externalId, editor);
        formValues.put(texts[19] + externalId, label);
        return row;
    }

    public static JTextField createTextField(Workspace workspace, boolean focusSaver, 
        boolean editable, final boolean hasValidator, int horizontalAlignment, Font customFont) {

        JTextField textField = new JTextField(15);
        if (focusSaver) {
            textField.addFocusListener(new FocusSaver(textField, workspace));
        }

        textField.setHorizontalAlignment(horizontalAlignment);
        if (customFont != null) {
            textField.setFont(customFont != null ? 
                customFont : new Font(fontName, Font.BOLD, 12));
        }
        textField.setBorder(BorderFactory.createCompoundBorder(
                textField.getBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));

        textField.setEditable(editable);
        if (hasValidator) {
            new InputValidator(textField, 
                Messages2.get(texts[3]), "");
        }
        return textField;
    }

    public static JPanel createFieldWithButtonRow(PropertyMap formValues, 
        String externalId, String labelText, boolean hasValidator) {

        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        JTextField textField = createTextField(Workspace.getInstance(), false, 
            false, hasValidator, SwingConstants.TRAILING, null);
        row.add(textField, layout1);

        GridBagConstraints layout2 = createConstraints(2);
        JButton button = new JButton("");
        button.setPreferredSize(new Dimension(rowHeight, rowHeight));
        button.setMinimumSize(button.getPreferredSize());
        button.setMaximumSize(button.getPreferredSize());
        button.setVisible(false);
        row.add(button, layout2);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, textField);
        formValues.put(texts[19] + externalId, label);
        formValues.put(texts[13] + externalId, button);
        return row;
    }

    public static JPanel createToggleFieldRow(PropertyMap formValues, 
        String externalId, String labelText, boolean hasValidator) {

        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        JTextField textField = createTextField(Workspace.getInstance(), hasValidator, 
            false, hasValidator, SwingConstants.TRAILING, null);
        row.add(textField, layout1);

        GridBagConstraints layout2 = createConstraints(2);
        JToggleButton button = new JToggleButton("");
        button.setPreferredSize(new Dimension(rowHeight, rowHeight));
        button.setMinimumSize(button.getPreferredSize());
        button.setMaximumSize(button.getPreferredSize());
        button.setVisible(false);
        row.add(button, layout2);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, textField);
        formValues.put(texts[19] + externalId, label);
        formValues.put(texts[13] + externalId, button);
        return row;
    }

    public static JPanel createSpinnerRow(PropertyMap formValues, String externalId, 
        String labelText, int initialValue, int min, int max, int stepSize) {

        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(texts[24], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        JSpinner spinner = new JSpinner();
        ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField()
            .setHorizontalAlignment(SwingConstants.CENTER);
        spinner.setModel(new SpinnerNumberModel(initialValue, min, max, stepSize));
        row.add(spinner, layout1);

        GridBagConstraints layout2 = createConstraints(2);
        JToggleButton button = new JToggleButton("");
        button.setPreferredSize(new Dimension(rowHeight, rowHeight));
        button.setMinimumSize(button.getPreferredSize());
        button.setMaximumSize(button.getPreferredSize());
        button.setVisible(false);
        row.add(button, layout2);

        formValues.put(texts[0] + externalId, row);
        formValues.put(texts[26] + externalId, spinner);
        formValues.put(texts[1] + externalId, label);
        formValues.put(texts[12] + externalId, button);
        return row;
    }

    public static JPanel createPlainSpinnerRow(PropertyMap formValues, String externalId, String labelText) {
        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        JSpinner spinner = new JSpinner();
        ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField()
            .setHorizontalAlignment(SwingConstants.CENTER);
        row.add(spinner, layout1);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, spinner);
        formValues.put(texts[19] + externalId, label);
        return row;
    }

    public static JPanel createSliderRow(PropertyMap formValues, String externalId, String labelText) {
        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        JSlider slider = new JSlider(1, 10);
        row.add(slider, layout1);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, slider);
        formValues.put(texts[19] + externalId, label);
        return row;
    }

    public static JPanel createSliderValueRow(PropertyMap formValues, String externalId, String labelText, int initialValue) {
        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        JSlider slider = new JSlider(1, 100);
        slider.setValue(initialValue);
        slider.setUI(new ValueSliderUI(slider));
        row.add(slider, layout1);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, slider);
        formValues.put(texts[19] + externalId, label);
        return row;
    }

    public static JPanel createButtonRow(PropertyMap formValues, 
        String externalId, String labelText, String tooltip, boolean clearButton) {

        JPanel row = new JPanel(new GridBagLayout());
        try {
            GridBagConstraints layout1 = new GridBagConstraints();
            JToggleButton button = new JToggleButton("");
            button.setIconTextGap(0);
            button.setLayout(new BorderLayout());
            JLabel label = new JLabel(labelText);
            label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
            button.add(label, texts[23]);
            row.add(button, createConstraints(0));

            layout1 = createConstraints(1);
            button.setHorizontalAlignment(SwingConstants.RIGHT);
            button.setToolTipText(tooltip);
            button.setMargin(new Insets(0, 0, 0, 0));
            button.setBorderPainted(false);
            button.setFocusPainted(false);
            button.setContentAreaFilled(false);
            button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            button.setPreferredSize(new Dimension(labelWidth, rowHeight));
            button.setMinimumSize(button.getPreferredSize());

            JTextField textField = createTextField(Workspace.getInstance(), 
                clearButton, true, clearButton, SwingConstants.TRAILING, null);
            row.add(textField, layout1);

            formValues.put(texts[11] + externalId, row);
            formValues.put(texts[15] + externalId, textField);
            formValues.put(texts[5] + externalId, button);
        } catch (Exception ex) {
            Log.logger.error(ex.getLocalizedMessage());
        }
        return row;
    }

    public static JPanel createTextAreaRow(PropertyMap formValues, 
        String externalId, String labelText, String tooltip, int lines, boolean hasValidator) {

        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JToggleButton button = new JToggleButton("");
        button.setIconTextGap(0);
        button.setLayout(new BorderLayout());
        JLabel label = new JLabel(labelText);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        button.add(label, texts[25]);
        button.setHorizontalAlignment(SwingConstants.RIGHT);
        button.setVerticalAlignment(SwingConstants.TOP);
        button.setVerticalTextPosition(SwingConstants.TOP);
        button.setToolTipText(tooltip);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        button.setPreferredSize(new Dimension(labelWidth, rowHeight));
        button.setMinimumSize(button.getPreferredSize());
        row.add(button, createConstraints(0, 1));

        layout1 = createConstraints(1, lines);
        JTextArea textArea = new JTextArea();
        textArea.setFont(new Font(fontName, Font.PLAIN, 12));
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(labelWidth, rowHeight * 2));
        textArea.setEditable(true);
        row.add(scrollPane, layout1);

        if(hasValidator) {
            new InputValidator(textArea, 
                Messages2.get(texts[20]), "");
        }

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[7] + externalId, textArea);
        formValues.put(texts[8] + externalId, button);
        return row;
    }

    public static JPanel createActionButtonRow(PropertyMap formValues, 
        String externalId, String labelText, String tooltip, boolean hasValidator) {

        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JButton button = new JButton(labelText);
        button.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        button.setHorizontalTextPosition(SwingConstants.LEFT);
        button.setHorizontalAlignment(SwingConstants.RIGHT);
        button.setToolTipText(tooltip);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        button.setPreferredSize(new Dimension(labelWidth, rowHeight));
        button.setMinimumSize(button.getPreferredSize());
        row.add(button, createConstraints(0));

        layout1 = createConstraints(1);
        JTextField textField = createTextField(Workspace.getInstance(), hasValidator, 
            true, hasValidator, SwingConstants.LEADING, null);
        row.add(textField, layout1);

        GridBagConstraints layout2 = createConstraints(2);
        JButton secondaryButton = new JButton("");
        secondaryButton.setPreferredSize(new Dimension(rowHeight, rowHeight));
        secondaryButton.setMinimumSize(secondaryButton.getPreferredSize());
        secondaryButton.setMaximumSize(secondaryButton.getPreferredSize());
        secondaryButton.setVisible(false);
        row.add(secondaryButton, layout2);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, textField);
        formValues.put(texts[5] + externalId, button);
        formValues.put(texts[13] + externalId, secondaryButton);
        return row;
    }

    public static JPanel createButtonFieldRow(PropertyMap formValues, String externalId, 
        String labelText, String tooltip, boolean hasValidator) {

        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        JTextField textField = createTextField(Workspace.getInstance(), hasValidator, 
            true, hasValidator, SwingConstants.CENTER, null);
        row.add(textField, layout1);

        GridBagConstraints gridBagConstraints = createConstraints(2);
        JButton button = new JButton("");
        button.setPreferredSize(new Dimension(rowHeight, rowHeight));
        button.setMinimumSize(button.getPreferredSize());
        button.setMaximumSize(button.getPreferredSize());
        button.setVisible(false);
        row.add(button, gridBagConstraints);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, textField);
        formValues.put(texts[13] + externalId, button);
        return row;
    }

    public static JPanel createComboRow(PropertyMap formValues, 
        String externalId, String labelText) {

        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        String[] items = { 
                texts[9], texts[17], texts[4], texts[21], texts[2] };
        JComboBox comboBox = new JComboBox<>(items);
        comboBox.setSelectedIndex(0);
        comboBox.setFont(new Font(fontName, Font.BOLD, 12));
        row.add(comboBox, layout1);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[16] + externalId, comboBox);
        formValues.put(texts[19] + externalId, label);
        return row;
    }

    public static JPanel createReadOnlyRow(PropertyMap formValues, 
        String externalId, String labelText) {

        JPanel row = new JPanel(new GridBagLayout());
        GridBagConstraints layout1 = new GridBagConstraints();
        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(fontName, Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        row.add(label, createConstraints(0));

        layout1 = createConstraints(1);
        JTextField editField = new JTextField();
        editField.setFont(new Font(fontName, Font.BOLD, 12));
        editField.setHorizontalAlignment(SwingConstants.CENTER);
        editField.setEditable(false);
        row.add(editField, layout1);

        formValues.put(texts[11] + externalId, row);
        formValues.put(texts[15] + externalId, editField);
        formValues.put(texts[19] + externalId, label);
        return row;
    }

    public static GridBagConstraints createConstraints(int column) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.ipady = 0;
        c.ipadx = 0;
        c.anchor = column == 1 ? GridBagConstraints.EAST : GridBagConstraints.WEST;
        c.fill = column == 1 ? GridBagConstraints.BOTH : GridBagConstraints.BOTH;
        c.insets = column == 0 ? labelInsets : noInsets;
        c.weightx = column == 1 ? 1.0 : 0.0;
        c.weighty = 1.0;
        return c;
    }

    public static GridBagConstraints createConstraints(int column, int lines) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = lines;
        c.ipady = 0;
        c.ipadx = 0;
        c.anchor = column == 1 ? GridBagConstraints.EAST : GridBagConstraints.WEST;
        c.fill = column == 1 ? GridBagConstraints.BOTH : GridBagConstraints.BOTH;
        c.insets = column == 0 ? labelInsets : noInsets;
        c.weightx = column == 1 ? 1.0 : 0.0;
        c.weighty = 1.0;
        return c;
    }
    
    public static float fillResultTable(ApproxMeasurement approxMeasurement, JTable table, PropertyMap formValues) {
        boolean isAreaType = FeatureFlags.isAvailableFlag();
        float side = 0.0f;
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        int i = tableModel.getRowCount() - 1;
        // With the flag set, the last row is removed before the bounds check.
        if (isAreaType) {
            tableModel.removeRow(i--);
        }
        for (; i >= 0; --i) {
            tableModel.removeRow(i);
        }

        float area = 0.0f;
        Object[] rowData = null;
        approxMeasurement.refresh();
        Vector33 p1 = approxMeasurement.getPoint(0, false);

        if (p1 != null) {
            AppContext appContext = AppContext.getInstance();
            String text1 = Config.format(
                p1,
                approxMeasurement.getUnit(), appContext.getScale());

            String index = String.valueOf(1);
            String length = NumberText.toText(area);
            rowData = new Object[]{index, text1, length};
            tableModel.addRow(rowData);
            Vector33 p2 = approxMeasurement.getPoint(1, false);
            if(p2 != null) {
                String text2 = Config.format(
                    p2,
                    approxMeasurement.getUnit(), appContext.getScale());

                double distance = VectorMath.distance(
                    (Point2) p1, (Point2) p2);
                String distance2 = NumberText.toText(((float) distance));
                rowData = new Object[]{
                    index, text2, distance2};
                tableModel.addRow(rowData);
            }
        }

        JScrollPane scrollPane = (JScrollPane) formValues.get(texts[14]);
        JPanel bottomPanel2 = (JPanel) formValues.get(texts[10]);

        int rowHeight = 20;
        int headerHeight = 34;
        int scrollPaneHeight = headerHeight + rowHeight * 2;

        Rectangle bounds = bottomPanel2.getBounds();
        bottomPanel2.setPreferredSize(new Dimension(Integer.MAX_VALUE, scrollPaneHeight));
        bottomPanel2.setMaximumSize(new Dimension(bottomPanel2.getPreferredSize()));
        bottomPanel2.setBounds(bounds.x, bounds.y, bounds.width, scrollPaneHeight);
        scrollPane.setBounds(bounds.x, bounds.y, bounds.width, scrollPaneHeight);

        int selectedRow = approxMeasurement.getSelectedRow();
        if (selectedRow > -1) {
            table.setRowSelectionInterval(selectedRow, selectedRow);
            scrollCellIntoView(table, selectedRow, 0);
        }
        return side;
    }
    
    public static void populateTable(
            ItemValueMap samples, 
            JTable tableWidget) {

        boolean hasControl = FeatureFlags.isEnabledFlag();
        if (tableWidget == null) return;
        DefaultTableModel tableModel = (DefaultTableModel) 
                tableWidget.getModel();
        tableModel.setRowCount(0);

        int rowIndex = 0;
        Iterator iterator = samples.getEntries().entrySet().iterator();
        // Without the flag, the first entry is read before checking for more, where there is one.
        boolean skipCheck = !hasControl && iterator.hasNext();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Map.Entry entry = (Map.Entry) iterator.next();
            ++rowIndex;
            String row = (String) entry.getKey();
            ItemValue sample = (ItemValue) entry.getValue();
            if (sample == null || sample.getLabel() == null) {
                continue;
            }

            String label1 = String.valueOf(rowIndex);
            tableModel.addRow(new Object[] { label1,  row, "" });
        }
    }
    
    public static void scrollCellIntoView(JTable table, int row, int column) {
        if (!(table.getParent() instanceof JViewport)) return;
        Rectangle rect = table.getCellRect(row, column, true);
        rect.setLocation(rect.x, rect.y);
        table.scrollRectToVisible(rect);
    }

    public static void installSliderUI(JSlider slider) {
        installSliderUI(slider, null);
    }

    public static void installSliderUI(JSlider slider, 
        Function<Integer, String> labelTextProvider) {
        
        ValueSliderUI ui = new ValueSliderUI(slider);
        slider.setUI(ui);
        ui.setLabelFunction(labelTextProvider);
    }
    
}
