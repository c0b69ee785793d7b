/*
 * Provides a Swing dialog that builds a Transform from the position, offset, origin, scale and
 * coordinate-system choices the user enters, and applies it to a Document2 through applyTransform.
 * The constructor stacks five panels in a fixed order and then calls refreshFields, which reads
 * radio buttons from both the offset panel and the mode panel, so those panels must exist first.
 * DialogMode decides modality and what can be edited: FREE is modeless and opens every option,
 * while EXPORT and IMPORT are application-modal, force unit scaling and lock one side of the unit
 * conversion. Two PropertyMap snapshots are shared state: currentSnapshot follows each applied
 * step, and savedSnapshot is the state that Escape and the cancel button restore. UI strings and
 * layout constraints come from a static table that is built when the class loads.
 */
package unnamed;

import geometry.Locatable;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that edits a document's position, offset, origin, scaling and the coordinate
 * systems used for the transformation.
 */
public class PositionDialog extends JDialog implements KeyHandler
{

    private static final long serialVersionUID = -2448291289378697311L;
    /**
     * Assigned in the static block only after the table is filled; it takes entry 6, the same
     * entry used to format the span and scale labels.
     */
    private static final String LABEL_FORMAT_KEY;
    private static final String[] STR_TABLE;

    private PositionEditor positionEditor;
    private JRadioButton relativeRadio;
    private JTextField offsetXField, offsetYField, offsetZField;
    private JLabel offsetXLabel, offsetYLabel, offsetZLabel;
    private JTextField originXField, originYField, originZField;
    private JRadioButton moveRadio;
    private JRadioButton scaleRadio, spanRadio;
    private JTextField scaleField, spanYField, spanZField;
    private JLabel scaleLabel, spanYLabel, spanZLabel;
    private JComboBox<CoordinateSystem> systemBox, otherSystemBox;
    private JComboBox<LengthUnit> fromUnitBox, toUnitBox;
    /**
     * Starts at 2 and is set to 0 by the OK action, by saveChanges (even without a document) and
     * by markSaved; getStatus exposes it after the dialog closes.
     */
    private int status = 2;
    private JLabel fromUnitLabel;
    private JLabel toUnitLabel;
    private Document2 document;
    /**
     * Passed as the base state to every applyTransform in saveChanges and read again from the
     * document after each step, so consecutive steps build on each other.
     */
    private PropertyMap currentSnapshot;
    /**
     * The state that apply() restores with an identity transform; markSaved moves it forward to
     * currentSnapshot.
     */
    private PropertyMap savedSnapshot;
    private Document3 context;
    private DialogMode mode;
    /**
     * Bound to Escape in the constructor; it restores savedSnapshot through apply() and then
     * disposes the dialog.
     */
    ActionListener escapeListener = (e) -> applyAndClose();
    private JButton applyButton;
    private JButton okButton;

    /**
     * @param owner    parent window
     * @param document the document being edited, or null if no document is present
     * @param context  the loaded import/export context
     * @param mode     {@link DialogMode#FREE}, {@link DialogMode#EXPORT}, or {@link DialogMode#IMPORT}
     */
    public PositionDialog(java.awt.Window owner, Document2 document,
                          Document3 context, DialogMode mode)
    {
        // FREE gives a modeless utility window; any other mode gives an application-modal dialog
        // that blocks the application's other windows until it closes.
        super(owner,
                mode == DialogMode.FREE
                        ? java.awt.Dialog.ModalityType.MODELESS
                        : java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        this.mode = mode;
        if (mode == DialogMode.FREE)
            setType(java.awt.Window.Type.UTILITY);
        this.context = context;
        // With a null document both snapshots stay null, and the apply paths skip the document
        // entirely.
        if (document != null)
        {
            this.document = document;
            this.currentSnapshot = this.document.getPropertyMap();
            this.savedSnapshot = this.document.getPropertyMap();
        }
        // Escape reverts and closes the dialog
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(escapeListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The document name and a separator entry prefix the title only when both the document and
        // its name are non-null.
        String docName = (this.document != null && this.document.getName() != null)
                ? this.document.getName() + STR_TABLE[58] : "";
        setTitle(docName + Messages.format(STR_TABLE[15], new Object[0]));
        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowCloseHandler(this));

        JPanel main = new JPanel();
        getContentPane().setLayout(new BorderLayout());
        main.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(main, STR_TABLE[36]);
        main.setLayout(new MigLayout("", STR_TABLE[33], STR_TABLE[60]));

        // The order matters: createOffsetPanel assigns relativeRadio before createModePanel, which
        // may call refreshFields in non-FREE modes and reads that field.
        main.add(createPositionPanel(), STR_TABLE[20]);
        main.add(createOffsetPanel(), STR_TABLE[79]);
        main.add(createOriginPanel(), STR_TABLE[25]);
        main.add(createModePanel(), STR_TABLE[76]);
        main.add(createSystemPanel(), STR_TABLE[73]);
        JPanel btnPanel = createButtonPanel();
        getContentPane().add(btnPanel, STR_TABLE[31]);
        // The first refresh hides the span and unit controls that belong to the options not
        // selected by default.
        refreshFields();
        pack();
    }

    /**
     * Two coordinate system boxes; they are preset from the context's default system, or
     * disabled when the context has none.
     */
    private JPanel createSystemPanel()
    {
        JPanel panel = new JPanel();
        JLabel txBorderLabel = new JLabel(STR_TABLE[89]);
        txBorderLabel.setOpaque(true);
        panel.setBorder(new LabelledBorder(txBorderLabel, panel, BorderFactory.createEtchedBorder()));

        panel.setLayout(new MigLayout("", STR_TABLE[65], STR_TABLE[84]));
        JLabel thisInLabel = new JLabel(Messages.format(STR_TABLE[26], new Object[0]));
        panel.add(thisInLabel, STR_TABLE[38]);
        boolean exportMode = (mode == DialogMode.EXPORT);
        boolean importMode = (mode == DialogMode.IMPORT);
        systemBox = ImportDialog2.createEmptyFormatBox();
        // EXPORT locks this first box and IMPORT locks the second one below; FREE leaves both
        // enabled.
        systemBox.setEnabled(!exportMode);
        panel.add(systemBox, STR_TABLE[74]);
        panel.add(new JLabel(Messages.format(STR_TABLE[80], new Object[0])), STR_TABLE[37]);
        otherSystemBox = ImportDialog2.createEmptyFormatBox();
        otherSystemBox.setEnabled(!importMode);
        panel.add(otherSystemBox, STR_TABLE[28]);
        // Both boxes are preset to the same default system; when there is no default, both are
        // disabled whatever the mode.
        CoordinateSystem preferredOther = CoordinateSystem.getDefault();
        if (preferredOther != null)
        {
            setSystem(preferredOther);
            setOtherSystem(preferredOther);
            return panel;
        }
        systemBox.setEnabled(false);
        otherSystemBox.setEnabled(false);
        return panel;
    }

    /**
     * Cancel, apply, apply-and-keep-open and OK buttons; the cancel button restores savedSnapshot
     * through applyAndClose rather than calling cancel(). setActionsEnabled stays last because it
     * needs applyButton and okButton to be assigned.
     */
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", STR_TABLE[10], STR_TABLE[62]));

        JButton cancelButton = new JButton(
                Messages.format(mode == DialogMode.FREE ? STR_TABLE[30] : STR_TABLE[27], new Object[0]));
        if (mode != DialogMode.FREE)
            cancelButton.setIcon(IconLoader.load(STR_TABLE[63], STR_TABLE[23], 16));
        cancelButton.addActionListener(e -> applyAndClose());
        panel.add(cancelButton, STR_TABLE[2]);

        // apply and apply-and-close are only shown in FREE mode
        applyButton = new JButton(Messages.format(STR_TABLE[17], new Object[0]));
        applyButton.setIcon(IconLoader.load(STR_TABLE[39], STR_TABLE[54], 16));
        applyButton.addActionListener(e -> apply());
        applyButton.setVisible(mode == DialogMode.FREE);

        panel.add(applyButton, STR_TABLE[72]);
        JButton applyCloseButton = new JButton(Messages.format(STR_TABLE[3], new Object[0]));
        applyCloseButton.setIcon(IconLoader.load(STR_TABLE[39], STR_TABLE[5], 24));
        applyCloseButton.addActionListener(e -> applyChanges());
        panel.add(applyCloseButton, STR_TABLE[83]);
        applyCloseButton.setVisible(mode == DialogMode.FREE);
        okButton = new JButton(
                Messages.format(mode == DialogMode.FREE ? STR_TABLE[41] : STR_TABLE[44], new Object[0]));
        okButton.setIcon(IconLoader.load(STR_TABLE[39], STR_TABLE[24], 16));
        // OK sets status to 0 and, in FREE mode, applies an identity transform on currentSnapshot
        // with the last flag false; any exception is only printed, and the dialog is disposed
        // either way.
        okButton.addActionListener(e ->
        {
            try
            {
                status = 0;
                if (mode == DialogMode.FREE && document != null)
                {
                    document.applyTransform(MatrixOps.identity(), currentSnapshot, false, true, false);
                }
            } catch (Exception ex)
            {
                System.err.println(ex.getMessage());
            }
            dispose();
        });
        panel.add(okButton, STR_TABLE[0]);

        // Enter triggers OK, but in FREE mode OK starts disabled until a saveChanges(true) enables
        // it.
        getRootPane().setDefaultButton(okButton);
        setActionsEnabled(false);
        return panel;
    }

    private JPanel createPositionPanel()
    {
        JPanel panel = new JPanel();
        String cxyz3 = STR_TABLE[59];
        JLabel titleLabel = new JLabel(Messages.format(cxyz3, new Object[0]));
        titleLabel.setOpaque(true);

        panel.setToolTipText(Messages.format(cxyz3 + STR_TABLE[9], new Object[0]));
        panel.setLayout(new MigLayout(STR_TABLE[55], STR_TABLE[11], STR_TABLE[85]));

        // the position can only be edited in FREE mode
        ItemState formatState = (mode == DialogMode.FREE) ? ItemState.ENABLED : ItemState.READ_ONLY;
        // FREE gets an editable editor, and the other modes a read-only one; initPosition must run
        // after this assignment because it writes into positionEditor.
        positionEditor = new PositionEditor(new Messages(cxyz3), true, FieldKind.POSITION3, formatState, null);
        initPosition();
        panel.add(positionEditor, STR_TABLE[14]);
        return panel;
    }

    /**
     * Outside FREE it shows a new Point32; in FREE it converts the document origin (or a new
     * Point32 when there is no document) into the system of the application's current format.
     * saveChanges calls it again after a relative step, so the next relative offset starts from
     * the moved origin.
     */
    private void initPosition()
    {
        if (mode != DialogMode.FREE)
        {
            positionEditor.setValue((Locatable) new Point32());
            return;
        }
        Point32 stored = (document == null)
                ? new Point32()
                : document.getOrigin();
        Point32 resolved = CoordinateSystem.toSystem(stored.x, stored.y, stored.z, AppContext2.getInstance().getFormat());
        positionEditor.setValue((Locatable) resolved);
    }

    private JPanel createOffsetPanel()
    {
        JPanel panel = new JPanel();
        JLabel txBorderLabel = new JLabel(Messages.format(STR_TABLE[12], new Object[0]));
        txBorderLabel.setOpaque(true);
        panel.setBorder(new LabelledBorder(txBorderLabel, panel, BorderFactory.createEtchedBorder()));
        panel.setLayout(new MigLayout("", STR_TABLE[29], STR_TABLE[47]));
        // absolute/relative option
        JRadioButton absoluteButton = new JRadioButton(Messages.format(STR_TABLE[50], new Object[0]));
        // Both radio buttons refresh the offset labels so they follow the absolute or relative
        // choice.
        absoluteButton.addActionListener(e -> refreshFields());
        ButtonGroup group = new ButtonGroup();
        group.add(absoluteButton);
        absoluteButton.setSelected(true);
        panel.add(absoluteButton, STR_TABLE[13]);

        relativeRadio = new JRadioButton(Messages.format(STR_TABLE[45], new Object[0]));
        relativeRadio.addActionListener(e -> refreshFields());
        // Relative offsets are possible only in FREE mode; the other modes stay on absolute.
        relativeRadio.setEnabled(mode == DialogMode.FREE);
        group.add(relativeRadio);
        relativeRadio.setSelected(false);
        panel.add(relativeRadio, STR_TABLE[49]);

        offsetXLabel = new JLabel("");
        panel.add(offsetXLabel, STR_TABLE[46]);
        offsetXField = new JTextField("");
        panel.add(offsetXField, STR_TABLE[69]);
        offsetYLabel = new JLabel("");
        panel.add(offsetYLabel, STR_TABLE[53]);
        offsetYField = new JTextField("");
        panel.add(offsetYField, STR_TABLE[8]);
        offsetZLabel = new JLabel("");
        panel.add(offsetZLabel, STR_TABLE[75]);
        offsetZField = new JTextField("");
        panel.add(offsetZField, STR_TABLE[77]);
        return panel;
    }

    private JPanel createOriginPanel()
    {
        JPanel panel = new JPanel();
        JLabel txBorderLabel = new JLabel(Messages.format(STR_TABLE[91], new Object[0]));
        txBorderLabel.setOpaque(true);
        panel.setBorder(new LabelledBorder(txBorderLabel, panel, BorderFactory.createEtchedBorder()));
        panel.setLayout(new MigLayout("", STR_TABLE[90], STR_TABLE[35]));
        JLabel xLabel = new JLabel(Messages.format(STR_TABLE[78], new Object[0]));
        xLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(xLabel, STR_TABLE[66]);
        JLabel yLabel = new JLabel(STR_TABLE[67]);
        yLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(yLabel, STR_TABLE[88]);

        panel.add(new JLabel(""), STR_TABLE[48]);
        originXField = new JTextField();
        originXField.setText("");
        panel.add(originXField, STR_TABLE[40]);
        panel.add(new JLabel(""), STR_TABLE[4]);
        originYField = new JTextField();
        originYField.setText("");
        panel.add(originYField, STR_TABLE[1]);
        panel.add(new JLabel(""), STR_TABLE[19]);
        originZField = new JTextField();
        originZField.setText("");
        panel.add(originZField, STR_TABLE[68]);

        if (mode == DialogMode.EXPORT)
        {
            // the whole origin panel is disabled in EXPORT mode
            txBorderLabel.setEnabled(false);
            // Disables every component inside the panel, not just the border label.
            ComponentUtil.setEnabledTree(panel, false);
        }
        return panel;
    }

    /**
     * Scaling mode: move only, per-axis span, or scaling by a unit conversion.
     */
    private JPanel createModePanel()
    {
        JPanel panel = new JPanel();
        JLabel txBorderLabel = new JLabel(Messages.format(STR_TABLE[34], new Object[0]));
        txBorderLabel.setOpaque(true);
        panel.setBorder(new LabelledBorder(txBorderLabel, panel, BorderFactory.createEtchedBorder()));
        panel.setLayout(new MigLayout("", STR_TABLE[42], STR_TABLE[35]));
        ButtonGroup scalings = new ButtonGroup();
        moveRadio = new JRadioButton(Messages.format(STR_TABLE[32], new Object[0]));
        moveRadio.addActionListener(e -> refreshFields());
        // Move is the default; outside FREE mode the end of this method switches the selection to
        // unit scaling.
        moveRadio.setSelected(true);
        panel.add(moveRadio, STR_TABLE[56]);
        scalings.add(moveRadio);

        spanRadio = new JRadioButton(Messages.format(STR_TABLE[61], new Object[0]));
        spanRadio.addActionListener(e -> refreshFields());
        panel.add(spanRadio, STR_TABLE[64]);
        scalings.add(spanRadio);

        scaleRadio = new JRadioButton(Messages.format(STR_TABLE[18], new Object[0]));
        scaleRadio.addActionListener(e -> refreshFields());
        panel.add(scaleRadio, STR_TABLE[64]);
        scalings.add(scaleRadio);

        scaleLabel = new JLabel(Messages.format(STR_TABLE[21], ""));
        panel.add(scaleLabel, STR_TABLE[37]);
        scaleField = new JTextField(STR_TABLE[51]);
        panel.add(scaleField, STR_TABLE[57]);

        spanYLabel = new JLabel(Messages.format(STR_TABLE[6], ""));
        panel.add(spanYLabel, STR_TABLE[70]);
        spanYField = new JTextField(STR_TABLE[86]);
        panel.add(spanYField, STR_TABLE[16]);

        spanZLabel = new JLabel(Messages.format(STR_TABLE[6], ""));
        panel.add(spanZLabel, STR_TABLE[22]);
        spanZField = new JTextField(STR_TABLE[86]);
        panel.add(spanZField, STR_TABLE[87]);

        fromUnitLabel = new JLabel(Messages.format(STR_TABLE[52], new Object[0]));
        panel.add(fromUnitLabel, STR_TABLE[7]);
        fromUnitBox = new JComboBox<>();
        fromUnitBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        fromUnitBox.setSelectedItem(LengthUnit.METRE);
        // A change in either unit box rewrites scaleField with the new factor at once.
        fromUnitBox.addActionListener(e -> updateScale());
        panel.add(fromUnitBox, STR_TABLE[71]);
        toUnitLabel = new JLabel(Messages.format(STR_TABLE[43], new Object[0]));
        panel.add(toUnitLabel, STR_TABLE[82]);
        toUnitBox = new JComboBox<>();
        toUnitBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        toUnitBox.setSelectedItem(LengthUnit.METRE);
        toUnitBox.addActionListener(e -> updateScale());
        // EXPORT fixes the source unit, IMPORT fixes the target unit
        fromUnitLabel.setEnabled(mode != DialogMode.EXPORT);
        fromUnitBox.setEnabled(mode != DialogMode.EXPORT);
        toUnitLabel.setEnabled(mode != DialogMode.IMPORT);
        toUnitBox.setEnabled(mode != DialogMode.IMPORT);
        panel.add(toUnitBox, STR_TABLE[81]);
        // outside FREE mode only unit scaling is available
        if (mode != DialogMode.FREE)
        {
            moveRadio.setEnabled(false);
            spanRadio.setEnabled(false);
            scaleRadio.setSelected(true);
            // This refresh reads relativeRadio, which exists only because the constructor built
            // the offset panel first.
            refreshFields();
        }
        return panel;
    }

    /** Fills the scale field with the conversion factor between the chosen units. */
    private void updateScale()
    {
        LengthUnit fromUnit = (LengthUnit) fromUnitBox.getSelectedItem();
        LengthUnit toUnit = (LengthUnit) toUnitBox.getSelectedItem();
        // Converts one unit of fromUnit into toUnit; the resulting number is the factor, so the
        // preset METRE to METRE pair gives the factor for one metre in metres.
        UnitConverter<LengthUnit> converter = new UnitConverter<>(fromUnit, 1d).to(toUnit);
        scaleField.setText(Double.toString(converter.doubleValue()));
    }

    /** Updates labels, visibility and enabled state of the fields for the selected options. */
    private void refreshFields()
    {
        boolean rel = relativeRadio.isSelected(),
                span = spanRadio.isSelected(),
                scl = scaleRadio.isSelected();
        String lhd = rel ? "" : "";
        offsetXLabel.setText(lhd + "");
        offsetYLabel.setText(lhd + "");
        offsetZLabel.setText(lhd + "");
        // Span fields are visible only with the span option, and the unit boxes only with the
        // unit-scaling option.
        spanYField.setVisible(span);
        spanYLabel.setVisible(span);
        spanZField.setVisible(span);
        spanZLabel.setVisible(span);
        fromUnitLabel.setVisible(scl);
        fromUnitBox.setVisible(scl);
        toUnitLabel.setVisible(scl);
        toUnitBox.setVisible(scl);

        // In unit mode the scale field is filled from the units and disabled, so it always matches
        // the selected conversion.
        if (scl)
            updateScale();
        scaleField.setEnabled(!scl);
        scaleLabel.setEnabled(!scl);
        scaleLabel.setText(Messages.format(STR_TABLE[6], ""));
    }

    /**
     * Showing registers the dialog with the Workspace and centres it on the main frame; hiding
     * unregisters it.
     */
    @Override
    public void setVisible(boolean b)
    {
        if (b)
        {
            Workspace.getInstance().register(this);
            setLocationRelativeTo(MainFrame2.getInstance());
        }
        else
            Workspace.getInstance().unregister(this);
        super.setVisible(b);
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Applies the built transform with saving on and keeps the dialog open; saveChanges(true) then
     * enables apply and OK so the step can be confirmed or reverted.
     */
    protected void applyChanges()
    {
        saveChanges(true);
    }

    /** Restores the last saved snapshot with an identity transformation. */
    protected void apply()
    {
        // Restores savedSnapshot with an identity transform and the last flag true, then points
        // currentSnapshot at it so the next step starts from the saved state.
        try
        {
            Transform tra = new Transform();
            try
            {
                tra.setIdentity();
                if (document != null)
                {
                    document.applyTransform(tra, savedSnapshot, false, true, true);
                    currentSnapshot = savedSnapshot;
                }
            } catch (Exception e)
            {
                // toException returns the same exception, so it reaches the outer catch, which
                // prints its message; setActionsEnabled is then skipped and the buttons keep their
                // state.
                throw toException(e);
            }
            setActionsEnabled(false);
        } catch (Exception e)
        {
            System.err.println(e.getMessage());
        }
    }

    /**
     * okButton is toggled only in FREE mode; in EXPORT and IMPORT it stays enabled, so OK always
     * works there.
     */
    private void setActionsEnabled(boolean enabled)
    {
        applyButton.setEnabled(enabled);
        if (mode == DialogMode.FREE)
            okButton.setEnabled(enabled);
    }

    protected void applyAndClose()
    {
        apply();
        dispose();
    }

    /**
     * Applies the built transform with saving off; markSaved then makes the result the saved
     * snapshot before the dialog is disposed.
     */
    protected void cancel()
    {
        saveChanges(false);
        dispose();
    }

    /** Applies the transformation built from the dialog to the document. */
    private void saveChanges(boolean doSave)
    {
        try
        {
            // Status becomes 0 before the null check, so it changes even when there is no
            // document.
            status = 0;
            if (document == null)
                return;
            Transform trabt = buildOperation();
            try
            {
                document.applyTransform(trabt, currentSnapshot, false, true, doSave);
                // Reading the map back means the next saveChanges applies its transform on top of
                // this result, not on the older state.
                currentSnapshot = document.getPropertyMap();
                setActionsEnabled(doSave);
                // With doSave false, setActionsEnabled(false) has just run and markSaved disables
                // the actions again while it moves savedSnapshot forward.
                if (!doSave)
                    markSaved();
            } catch (Exception e)
            {
                throw toException(e);
            }
            // After a relative step the position editor reloads the origin, so repeated relative
            // offsets accumulate from the new place.
            if (relativeRadio.isSelected())
                initPosition();
        } catch (Exception e)
        {
            System.err.println(e.getMessage());
        }
    }

    protected void markSaved()
    {
        savedSnapshot = currentSnapshot;
        status = 0;
        setActionsEnabled(false);
    }

    protected Transform buildOperation()
    {
        // The argument order passes getOtherSystem before getSystem; swapping them would swap the
        // source and target systems given to Coords.build.
        return Coords.build(relativeRadio.isSelected(), getPosition(), readOffsets(), readOrigin(),
                computeScale(), context, getOtherSystem(), getSystem());
    }

    protected Point32 getPosition()
    {
        return positionEditor.getValue();
    }

    public void setOffsetFields(Vector3 offset)
    {
        offsetXField.setText(Double.toString(offset.x));
        offsetYField.setText(Double.toString(offset.y));
        offsetZField.setText(Double.toString(offset.z));
    }

    /**
     * Each axis whose text LengthUnit.parse turns into null counts as 0, so one bad field moves
     * nothing on that axis and leaves the other axes as entered.
     */
    public Vector3 readOffsets()
    {
        Vector3 offs = new Vector3();
        Double value = LengthUnit.parse(offsetXField.getText());
        offs.x = (value == null) ? 0 : value.doubleValue();
        value = LengthUnit.parse(offsetYField.getText());
        offs.y = (value == null) ? 0 : value.doubleValue();
        value = LengthUnit.parse(offsetZField.getText());
        offs.z = (value == null) ? 0 : value.doubleValue();
        return offs;
    }

    public void setOriginFields(Vector3 offset)
    {
        originXField.setText(Double.toString(offset.x));
        originYField.setText(Double.toString(offset.y));
        originZField.setText(Double.toString(offset.z));
    }

    /** Fills the scale fields with the per-axis factors of {@code scale}. */
    public void setScale(Vector3 scale)
    {
        scaleField.setText(Double.toString(scale.x));
        spanYField.setText(Double.toString(scale.y));
        spanZField.setText(Double.toString(scale.z));
    }

    /**
     * Same parsing as readOffsets: a null parse result gives 0 on that axis.
     */
    public Vector3 readOrigin()
    {
        Vector3 org = new Vector3();
        Double value = LengthUnit.parse(originXField.getText());
        org.x = (value == null) ? 0 : value.doubleValue();
        value = LengthUnit.parse(originYField.getText());
        org.y = (value == null) ? 0 : value.doubleValue();
        value = LengthUnit.parse(originZField.getText());
        org.z = (value == null) ? 0 : value.doubleValue();
        return org;
    }

    public CoordinateSystem getSystem()
    {
        return (CoordinateSystem) systemBox.getSelectedItem();
    }

    public CoordinateSystem getOtherSystem()
    {
        return (CoordinateSystem) otherSystemBox.getSelectedItem();
    }

    public void setSystem(CoordinateSystem sys)
    {
        systemBox.setSelectedItem(sys);
    }

    public void setOtherSystem(CoordinateSystem sys)
    {
        otherSystemBox.setSelectedItem(sys);
    }

    public LengthUnit getFromUnit()
    {
        return (LengthUnit) fromUnitBox.getSelectedItem();
    }

    public LengthUnit getToUnit()
    {
        return (LengthUnit) toUnitBox.getSelectedItem();
    }

    public void setFromUnit(LengthUnit unit)
    {
        fromUnitBox.setSelectedItem(unit);
    }

    public void setToUnit(LengthUnit unit)
    {
        toUnitBox.setSelectedItem(unit);
    }

    /** Per-axis scale factors; the spans are used only when the span option is selected. */
    Vector3 computeScale()
    {
        Double value = LengthUnit.parse(scaleField.getText());
        if (value == null)
            value = 1d;
        Double spanY = (!spanRadio.isSelected()) ? value : LengthUnit.parse(spanYField.getText());
        if (spanY == null)
            spanY = 1d;
        Double spanZ = (!spanRadio.isSelected()) ? value : LengthUnit.parse(spanZField.getText());
        if (spanZ == null)
            spanZ = 1d;
        FormatDescriptor fmt = AppContext2.getInstance().getFormat();
        Vector3 scale = CoordinateSystem.toModel(
                new Vector3(value.doubleValue(), spanY.doubleValue(), spanZ.doubleValue()),
                fmt);
        scale.x = Math.abs(scale.x);
        scale.y = Math.abs(scale.y);
        scale.z = Math.abs(scale.z);
        return scale;
    }

    /**
     * Fills all 92 entries of STR_TABLE before any constructor runs, and LABEL_FORMAT_KEY depends
     * on entry 6 being filled.
     */
    static
    {
        // Decodes the string table from two blocks of length-prefixed chunks
        String[] table = new String[92];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 13;
        int index = -1;
        do
        {
            index++;
            // The first chunk has a fixed length; after each chunk, one character gives the length
            // of the next chunk, and the index++ at the top of the loop steps over that character
            // before the next substring is taken.
            table[count++] = decode(data.substring(index, index + chunkLength), 85);
            index += chunkLength;
            if (index < dataLength)
                chunkLength = data.charAt(index);
        } while (index < dataLength);

        data = "";
        dataLength = data.length();
        chunkLength = 23;
        index = -1;
        do
        {
            index++;
            // count is not reset, so the entries of this second block follow those of the first
            // block in the table, each with its own key.
            table[count++] = decode(data.substring(index, index + chunkLength), 68);
            index += chunkLength;
            if (index < dataLength)
                chunkLength = data.charAt(index);
        } while (index < dataLength);

        STR_TABLE = table;
        LABEL_FORMAT_KEY = STR_TABLE[6];
    }

    private static String decode(String chunk, int key)
    {
        // Each character is XORed with key ^ mask, where the mask repeats every 7 positions;
        // because XOR undoes itself, the same routine serves both directions. The do-while writes
        // chars[0] before it checks the length, so the chunk must be non-empty. The result is
        // interned.
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do
        {
            int mask;
            switch (pos % 7)
            {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 46;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 81;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    private static Exception toException(Exception e)
    {
        return e;
    }

    /**
     * Reports the event as handled only while this dialog is the active window, without acting on
     * the key itself.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent e)
    {
        return this.isActive();
    }

}
