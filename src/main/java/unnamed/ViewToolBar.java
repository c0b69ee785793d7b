/*
 * Builds a row of Swing buttons for a view (a mode toggle, a run button and, depending on
 * ExportFormat flags and settings, dock, panel and option toggles) and keeps their selection and
 * tooltips in step with application state. Labels, tooltips and icon keys are looked up by index
 * in a string table filled once by the static initializer. The constructor calls buildControls,
 * which adds the controls in a fixed order. The update methods check their button for null, so
 * they do nothing once removeAll has cleared the fields. hookDividerButtons separately takes over
 * the split pane's two divider buttons.
 */
package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ViewToolBar extends BasePanel2 {

	/**
	 * Filled once when the class loads; every caption, tooltip key and icon name in this class is
	 * an index into it.
	 */
	private static final String[] STRINGS;

	// Decodes the packed string table in two passes, each with its own xor base.
	static {
		// Holds 34 entries, filled in order by count across both passes.
		String[] table = new String[34];
		int count = 0;

		String packed = "";
		int packedLength = "".length();
		// Length of the first chunk; each later chunk's length is read from the char just after
		// the previous chunk.
		char chunkLength = '\u0010';
		int offset = -1;
		int xorBase = 60;
		boolean secondPart = false;

		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				// Each char is masked by the pass's xorBase combined with one of seven keys,
				// picked by position; for example, position 9 uses 104 because 9 % 7 is 2.
				switch (pos % 7) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 123;
					break;
				case 4:
					key = 27;
					break;
				case 5:
					key = 72;
					break;
				default:
					key = 31;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (xorBase ^ key));
				pos++;
			} while (pos < chars.length);

			table[count++] = new String(chars).intern();
			// Skips past the chunk; if input remains, the char there gives the next chunk's length
			// and is itself skipped by the increment at the top of the loop.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// The second pass ends the loop; after the first pass, the state is reset with a new
			// chunk length and xor base.
			if (secondPart)
				break;

			packed = "";
			packedLength = "".length();
			chunkLength = '&';
			offset = -1;
			xorBase = 105;
			secondPart = true;
		}
		STRINGS = table;
	}

	private static final long serialVersionUID = 1L;

	JToggleButton modeToggle = null;
	@Deprecated
	JButton leftDividerButton = null;
	@Deprecated
	JButton rightDividerButton = null;
	private JButton runButton = null;
	private JToggleButton dockToggle = null;
	private JToggleButton panelToggle = null;
	private JToggleButton optionToggle = null;
	private JButton extraButton = null;

	ViewToolBar(ParentWindow parent, int x) {
		super(parent, x);
		buildControls();
	}

	@Override
	public final boolean buildControls() {
		// Fired with a null payload before any button exists, on every build.
		getController().fireEvent(ViewEvent.SET_ITEM_CREATE_MODE_CLASS, null);

		// The first failing step skips all later steps; buttons already added stay on the bar, and
		// the caller sees false.
		try {
			addModeToggle();
			addRunButton();
			addDockToggle();
			addPanelToggle();
			addOptionToggle();
			return true;
		} catch (Exception e) {
			Log.LOGGER.debug(Log.stackTrace(e));
			Log.LOGGER.error(e.getLocalizedMessage());
			return false;
		}
	}

	private void addModeToggle() {
		// In touch-screen mode the button shows a caption and reuses it as the tooltip; otherwise
		// it has an empty caption and a separate tooltip.
		List modeToggleIcons = ButtonFactory.iconList(STRINGS[33], STRINGS[11], STRINGS[1], STRINGS[8]);
		Messages modeToggleString = Messages.EMPTY;
		Messages modeToggleTip = new Messages(STRINGS[30]);
		if (ExportFormat.TOUCH_SCREEN.isEnabled()) {
			modeToggleString = new Messages(STRINGS[21]);
			modeToggleTip = modeToggleString;
		}

		modeToggle = ButtonFactory.createToggleButton(modeToggleString, modeToggleIcons, getButtonStyle(), "", null, modeToggleTip, getIconSize());
		if (ExportFormat.TOUCH_SCREEN.isEnabled())
			modeToggle.setFont(appTitleKey);
		modeToggle.addItemListener(new ModeToggleListener(this, getSplitPane(), STRINGS[29], modeToggle, modeToggleString, modeToggleTip));
		add(modeToggle);
	}

	private void addRunButton() {
		Messages runButtonString = Messages.EMPTY;
		Messages runButtonTip = new Messages(STRINGS[19]);
		if (ExportFormat.TOUCH_SCREEN.isEnabled()) {
			runButtonString = new Messages(STRINGS[16]);
			runButtonTip = runButtonString;
		}
		runButton = ButtonFactory.createButton(runButtonString, ButtonFactory.iconList(STRINGS[0], STRINGS[22], STRINGS[15]), getButtonStyle(), "", null, runButtonTip, getIconSize());
		if (ExportFormat.TOUCH_SCREEN.isEnabled())
			runButton.setFont(appTitleKey);
		runButton.addActionListener(new RunAction(this, defaultPrecision.getActionContext(), STRINGS[13], runButton));
		add(runButton);

	}

	private void addDockToggle() {
		// Only built outside touch-screen mode with the 3D view enabled. The button is created
		// lazily and can still be null when there are no viewers, so the dock layout is reapplied
		// whether or not it is added.
		if (!ExportFormat.TOUCH_SCREEN.isEnabled() && ExportFormat.view3D.isEnabled()) {
			if (dockToggle == null)
				createDockToggle();

			if (dockToggle != null)
				add(dockToggle);
			defaultPrecision.applyDockLayout(defaultPrecision.getDockLayout());
		}
	}

	private void addPanelToggle() {
		if (ExportFormat.TOUCH_SCREEN.isEnabled())
			return;

		List panelToggleIcons = ButtonFactory.iconList(STRINGS[12], STRINGS[6], STRINGS[18]);
		// Created even when the panel is disabled; it is then neither wired nor added, but
		// updatePanelToggle still updates it because the field is non-null.
		panelToggle = ButtonFactory.createToggleButton(Messages.EMPTY, panelToggleIcons, getButtonStyle(), "", null, new Messages(STRINGS[14]), getIconSize());

		if (isPanelEnabled()) {
			panelToggle.addActionListener(e -> {
				defaultPrecision.togglePanel();
			});
			add(panelToggle);
		}
	}

	private boolean isSmartOnly() {
		// In a DISTRIB build with an unactivated session, MSCREATOR no longer counts towards
		// enabling the option toggle.
		if (FieldValidator.getBuildType().equals(BuildType.DISTRIB) && !defaultPrecision.getSession().isActivated()) {
			return ExportFormat.anyEnabled(ExportFormat.TOUCH_SCREEN, ExportFormat.SMART_ONLY);
		}
		return ExportFormat.anyEnabled(ExportFormat.TOUCH_SCREEN, ExportFormat.MSCREATOR, ExportFormat.SMART_ONLY);
	}

	private void addOptionToggle() {
		if (isSmartOnly()) {
			Messages optionToggleTip = new Messages(STRINGS[20]);
			optionToggle = ButtonFactory.createToggleButton(null, ButtonFactory.iconList(STRINGS[28], STRINGS[5], STRINGS[17]), getButtonStyle(), "", null, optionToggleTip,
					getIconSize());
			// As with the panel toggle, the button may exist without being shown when showFps is
			// off.
			if (Settings.showFps) {
				optionToggle.addActionListener(e -> {
					defaultPrecision.getSession().toggleOptions();
				});
				add(optionToggle);
			}
		}
	}

	public void updateOptionToggle() {
		if (optionToggle != null)
			optionToggle.setSelected(getController().isOptionsActive());
	}

	@Override
	public void removeAll() {
		super.removeAll();
		modeToggle = null;
		leftDividerButton = null;
		rightDividerButton = null;
		runButton = null;
		dockToggle = null;
		panelToggle = null;
		optionToggle = null;
	}

	private boolean isPanelEnabled() {
		if (Settings.vanillaMode && !ExportFormat.TOUCH_SCREEN.isEnabled())
			return true;
		else
			return false;
	}

	@Deprecated
	public JToggleButton getPanelToggle() {
		return panelToggle;
	}

	public void hookDividerButtons() {
		// Assumes a basic split-pane UI whose divider holds JButtons at child indexes 0 and 1; the
		// left one is shown and the right one is hidden.
		BasicSplitPaneUI ui = (BasicSplitPaneUI) getSplitPane().getUI();
		{
			leftDividerButton = (JButton) ui.getDivider().getComponent(0);
			leftDividerButton.setVisible(true);
			// The state flag is read before the wiring and, when no AppContext instance exists,
			// written back inverted.
			boolean done = BasePanel2.getStateFlag();
			leftDividerButton.setToolTipText(Messages2.get(STRINGS[32]));
			leftDividerButton.addActionListener(new LeftDividerAction(this, defaultPrecision.getActionContext(), STRINGS[24], leftDividerButton));
			leftDividerButton.addMouseListener(new LeftDividerMouseHandler(this));

			rightDividerButton = (JButton) ui.getDivider().getComponent(1);
			rightDividerButton.setVisible(false);
			rightDividerButton.setToolTipText(Messages2.get(STRINGS[31]));
			rightDividerButton.addActionListener(new RightDividerAction(this, defaultPrecision.getActionContext(), STRINGS[13], rightDividerButton));
			rightDividerButton.addMouseListener(new RightDividerMouseHandler(this));

			if (AppContext.getInstance() == null)
				BasePanel2.setStateFlag(!done);
		}
	}

	// This is for the 3d window
	public void createDockToggle() {
		// Reset first so that every early return leaves the field null rather than holding a stale
		// button.
		dockToggle = null;

		if (CollectionUtils.isEmpty(defaultPrecision.getViewers()))
			return;

		Viewer3DPanel lookAndFeel3d = defaultPrecision.getViewer(0);
		List dockToggleIcons = ButtonFactory.iconList(STRINGS[27], STRINGS[23], STRINGS[3]);
		Messages dockToggleTip;

		if (getController().getQualityLevel() == QualityLevel.VERY_LOW) {
			dockToggleTip = new Messages(STRINGS[25]);
		} else {
			dockToggleTip = new Messages(STRINGS[2]);
		}

		dockToggle = ButtonFactory.createToggleButton(Messages.EMPTY, dockToggleIcons, getButtonStyle(), "", null, dockToggleTip, getIconSize());
		if (dockToggle == null)
			return;

		// Starts selected when the first viewer already has a dock parent.
		dockToggle.setSelected(lookAndFeel3d.getDockParent() != null);
		dockToggle.addActionListener(event -> {
				{
					// When the button is selected and the flag is false, the code shows the
					// viewer, then falls through, replaces the tooltip and also calls load. Only a
					// set flag stops after show.
					boolean done = BasePanel2.getStateFlag();

					if (dockToggle.isSelected()) {
						lookAndFeel3d.show();
						dockToggle.setToolTipText(Messages2.get(STRINGS[26]));
						if (done)
							return;
					}

					dockToggle.setToolTipText(Messages2.get(STRINGS[9]));
					lookAndFeel3d.load();
				}

		});
	}

	// toggle's the dock button setting
	public void setDockSelected(boolean operator) {
		if (dockToggle != null)
			dockToggle.setSelected(operator);
	}

	// toggle's the pannel button setting
	public void updatePanelToggle() {
		{
			boolean done = BasePanel2.getModeFlag();

			// Needs an App instance, and the selection mirrors whether the parent window shows the
			// panel. For example, if the panel is shown and the mode flag is false, the tooltip is
			// STRINGS[10]; if the flag is true, STRINGS[4] overwrites it.
			if (panelToggle != null && App.getInstance() != null) {
				ParentWindow parentWindow = App.getInstance().getParentWindow();
				panelToggle.setSelected(parentWindow.isPanelShown());

				if (panelToggle.isSelected()) {
					panelToggle.setToolTipText(Messages.format(STRINGS[10], new Object[0]));
					if (!done)
						return;
				}
				panelToggle.setToolTipText(Messages.format(STRINGS[4], new Object[0]));
			}
		}
	}

	/**
	 * Dereferences modeToggle without a check, so it must only run while the controls are built.
	 * setSelected fires an item event, so the ModeToggleListener also reacts.
	 */
	public void toggleMode() {
		{
			boolean done = BasePanel2.getModeFlag();

			modeToggle.setSelected(!modeToggle.isSelected());
			boolean selected = modeToggle.isSelected();
			// When the toggle is selected and the mode flag is set, the tooltip falls back to the
			// same text as the unselected state.
			if (selected) {
				modeToggle.setToolTipText(Messages2.get(STRINGS[7]));
				if (done) {
					modeToggle.setToolTipText(Messages2.get(STRINGS[30]));
				}
			} else {
				modeToggle.setToolTipText(Messages2.get(STRINGS[30]));
			}
			applyMode(selected);
		}
	}

	private void applyMode(boolean mode) {
		defaultPrecision.setMode(mode);
	}

	@Override
	public boolean refresh() {
		// Icons use the non-smart variant only at VERY_LOW quality, and only the dock toggle is
		// refreshed.
		boolean smart = getController().getQualityLevel() != QualityLevel.VERY_LOW;

		if (dockToggle != null)
			updateButtonIcon(dockToggle, getController().getIconTheme(), smart);

		return true;
	}
}
