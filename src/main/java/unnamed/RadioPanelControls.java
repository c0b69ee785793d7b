/*
 * Builds a panel of up to seven radio buttons that share the panel's button group, and keeps their
 * selected and enabled state in step with the host and the scene. buildControls creates them in a
 * fixed order, and each creator leaves its field null and adds nothing when its conditions fail;
 * this happens to every one of them while the touch-screen export format is enabled. Every later
 * method therefore checks for null first. The translate and rotate radios each get a hidden
 * TransformHandle, which updateTransformControls shows beside whichever of them is selected. The
 * strings passed to ButtonFactory come from a table filled by the static initializer at the end.
 */
package unnamed;

import annotations.Nullable;

import java.util.List;
import java.util.function.Predicate;

import javax.swing.JRadioButton;

public class RadioPanelControls extends BasePanel2 {

	private static final long serialVersionUID = 1L;

	private JRadioButton	primaryRadio;
	private JRadioButton	secondaryRadio;
	private JRadioButton	thirdRadio;
	private JRadioButton	fourthRadio;

	@Nullable
	private JRadioButton	fifthRadio;

	@Nullable
	private JRadioButton	translateRadio;
	@Nullable
	private JRadioButton	rotateRadio;

	@Nullable
	private TransformHandle	translateHandle;
	@Nullable
	private TransformHandle	rotateHandle;

	/**
	 * buildControls runs only after BasePanel2 is constructed, so the creators can already use
	 * getHost, getButtonGroup and getIconSize.
	 */
	RadioPanelControls(AppHost host, int candidateSize) {
		super(host, candidateSize);

		buildControls();
	}

	@Nullable
	public JRadioButton getTranslateRadio() {
		return translateRadio;
	}

	/**
	 * The call order fixes the order in which the radios are added to the panel. The method
	 * returns true even when every radio was skipped.
	 */
	@Override
	public final boolean buildControls() {
		createPrimaryRadio();
		createSecondaryRadio();
		createThirdRadio();
		createFourthRadio();
		createFifthRadio();
		createTranslateRadio();
		createRotateRadio();

		return true;
	}

	public void createPrimaryRadio() {
		// In touch-screen mode the field is cleared and nothing is added, so refreshSelection
		// leaves this radio alone.
		if (ExportFormat.TOUCH_SCREEN.isEnabled()) {
			primaryRadio = null;
			return;
		}

		// Three table entries go to iconList, and the result goes to createRadioButton along with
		// the shared button group, the icon size and a Messages built from entry 0.
		final List items =
				ButtonFactory.iconList(new String[] {
						strings[17],
						strings[15],
						strings[11]
				});
		primaryRadio =
				ButtonFactory.createRadioButton(
						Messages.DEFAULT,
						items,
						getButtonGroup(),
						null,
						null,
						new Messages(strings[0]),
						getIconSize()
				);
		primaryRadio.addActionListener(event -> handler.primaryClicked());
		add(primaryRadio);
	}

	public void createSecondaryRadio() {
		if (ExportFormat.TOUCH_SCREEN.isEnabled()) {
			secondaryRadio = null;
			return;
		}

		final List items =
				ButtonFactory.iconList(new String[] {
						strings[29],
						strings[4],
						strings[1]
				});
		secondaryRadio =
				ButtonFactory.createRadioButton(
						Messages.DEFAULT,
						items,
						getButtonGroup(),
						null,
						null,
						new Messages(strings[14]),
						getIconSize()
				);
		secondaryRadio.addActionListener(event -> handler.secondaryClicked());
		add(secondaryRadio);
	}

	public void createThirdRadio() {
		// isFeatureEnabled already includes the touch-screen test, so this first gate fails when
		// the third mode is unavailable or touch screen is on.
		if (!isFeatureEnabled() || ExportFormat.TOUCH_SCREEN.isEnabled()) {
			thirdRadio =
					null;
			return;
		}

		// Unlike createFourthRadio, which checks only the current context, this drops the radio if
		// any scene context is restricted.
		if (SceneContext.anyMatch((Predicate<SceneContext>) SceneContext::isRestricted)) {
			thirdRadio =
					null;
			return;
		}

		// An empty item list drops the radio unless the current scene is view-only. For example,
		// no items in an editable scene leaves thirdRadio null.
		if (App.getInstance().getItems(true).isEmpty() && !SceneContext.current().isViewOnly()) {
			thirdRadio =
					null;
			return;
		}

		final List items =
				ButtonFactory.iconList(new String[] {
						strings[27],
						strings[6],
						strings[10],
						strings[20]
				});
		thirdRadio =
				ButtonFactory.createRadioButton(
						Messages.DEFAULT,
						items,
						getButtonGroup(),
						null,
						null,
						new Messages(strings[5]),
						getIconSize()
				);
		thirdRadio.addActionListener(event -> handler.thirdClicked());
		add(thirdRadio);
	}

	public void createFourthRadio() {
		if (!SceneContext.fourthModeAvailable || ExportFormat.TOUCH_SCREEN.isEnabled()) {
			fourthRadio =
					null;
			return;
		}

		if (SceneContext.current().isRestricted()) {
			fourthRadio =
					null;
			return;
		}

		if (App.getInstance().getItems(true).isEmpty() && !SceneContext.current().isViewOnly()) {
			fourthRadio =
					null;
			return;
		}

		final List items =
				ButtonFactory.iconList(new String[] {
						strings[24],
						strings[8],
						strings[18],
						strings[25]
				});
		fourthRadio =
				ButtonFactory.createRadioButton(
						Messages.DEFAULT,
						items,
						getButtonGroup(),
						null,
						null,
						new Messages(strings[3]),
						getIconSize()
				);
		fourthRadio.addActionListener(event -> handler.fourthClicked());
		// The radio is added even while hidden, so isOptionVisible affects only its visibility,
		// and refreshSelection still updates it.
		fourthRadio.setVisible(App.getInstance().isOptionVisible());
		add(fourthRadio);
	}

	public void createFifthRadio() {
		// A view-only host gets no fifth, translate or rotate radio.
		if (getHost().isViewOnly()) {
			fifthRadio =
					null;
			return;
		}

		if (ExportFormat.TOUCH_SCREEN.isEnabled()) {
			fifthRadio =
					null;
			return;
		}

		final List items =
				ButtonFactory.iconList(new String[] {
						strings[23],
						strings[12],
						strings[7]
				});
		fifthRadio =
				ButtonFactory.createRadioButton(
						Messages.DEFAULT,
						items,
						getButtonGroup(),
						null,
						null,
						new Messages(strings[22]),
						getIconSize()
				);
		fifthRadio.addActionListener(event -> handler.fifthClicked());
		final Scene2 scene =
				Scene2.getInstance();
		// The initial selection comes from the scene, not the host, which matches how
		// refreshSelection treats this radio.
		fifthRadio.setSelected(scene.isFifthSelected());
		add(fifthRadio);
	}

	public void createTranslateRadio() {
		// Radio and handle are cleared together, and the rotate pair follows the same rules. A
		// true bothRadiosPresent therefore also means both handles exist.
		if (getHost().isViewOnly()) {
			translateRadio =
					null;
			translateHandle =
					null;

			return;
		}

		if (ExportFormat.TOUCH_SCREEN.isEnabled()) {
			translateRadio =
					null;
			translateHandle =
					null;

			return;
		}

		final List items =
				ButtonFactory.iconList(new String[] {
						strings[16],
						strings[26],
						strings[19]
				});
		translateRadio =
				ButtonFactory.createRadioButton(
						Messages.DEFAULT,
						items,
						getButtonGroup(),
						null,
						null,
						new Messages(strings[28]),
						getIconSize()
				);
		translateRadio.addActionListener(event -> handler.translateClicked());
		// The handle starts hidden and is not added to this panel. updateTransformControls
		// attaches it and shows it only while its radio is selected.
		translateHandle =
				new TransformHandle(getHost(), TransformMode.TRANSLATE);
		translateHandle.setVisible(false);
		add(translateRadio);
	}

	public void createRotateRadio() {
		if (getHost().isViewOnly()) {
			rotateRadio =
					null;
			rotateHandle =
					null;

			return;
		}

		if (ExportFormat.TOUCH_SCREEN.isEnabled()) {
			rotateRadio =
					null;
			rotateHandle =
					null;

			return;
		}

		final List items =
				ButtonFactory.iconList(new String[] {
						strings[9],
						strings[2],
						strings[21]
				});
		rotateRadio =
				ButtonFactory.createRadioButton(
						Messages.DEFAULT,
						items,
						getButtonGroup(),
						null,
						null,
						new Messages(strings[13]),
						getIconSize()
				);
		rotateRadio.addActionListener(event -> handler.rotateClicked());
		rotateHandle =
				new TransformHandle(getHost(), TransformMode.ROTATE);
		rotateHandle.setVisible(false);
		add(rotateRadio);
	}

	private boolean isFeatureEnabled() {
		return SceneContext.thirdModeAvailable &&
				!ExportFormat.TOUCH_SCREEN.isEnabled();
	}

	/**
	 * Does nothing when the secondary radio is absent or disabled. Otherwise it stores the flag on
	 * the host and re-syncs every radio with a null signature.
	 */
	public void setOptionFlag(boolean flag) {
		if (secondaryRadio == null || !secondaryRadio.isEnabled()) {
			return;
		}
		getHost().setSecondarySelected(flag);
		refreshSelection(null);
	}

	private boolean bothRadiosPresent() {
		return translateRadio != null && rotateRadio != null;
	}

	/**
	 * Returns at once until the host is ready. The first four radios take their selection from the
	 * host and the fifth from the scene. The secondary radio is enabled unless the host disables
	 * it, and it shows as selected only while enabled, so a disabled one appears unselected even
	 * if the host has it selected.
	 */
	public void refreshSelection(String signature) {
		if (!getHost().isReady()) {
			return;
		}

		final Scene2 scene =
				Scene2.getInstance();

		if (primaryRadio != null) {
			primaryRadio.setSelected(
					getHost().isPrimarySelected()
			);
		}

		if (secondaryRadio != null) {
			secondaryRadio.setEnabled(
					!getHost().isSecondaryDisabled()
			);

			secondaryRadio.setSelected(
					secondaryRadio.isEnabled() &&
							getHost().isSecondarySelected()
			);
		}

		if (thirdRadio != null) {
			thirdRadio.setSelected(
					getHost().isThirdSelected()
			);
		}

		if (fourthRadio != null) {
			fourthRadio.setSelected(
					getHost().isFourthSelected()
			);
		}

		if (fifthRadio != null) {
			fifthRadio.setSelected(
					scene.isFifthSelected()
			);
		}

		updateTransformControls();

		if (signature == null) {
			return;
		}

	}

	public void updateTransformControls() {
		final boolean advanced =
				BasePanel2.isAdvanced();

		// Returning when either radio is missing lets the code below use both radios and both
		// handles without null checks.
		if (!bothRadiosPresent()) {
			return;
		}

		final Scene2 scene =
				Scene2.getInstance();
		final Element3 element =
				Application.getSelectedElement();

		final boolean hasTransform;
		final TransformMode[] handles;

		// With no selected element, hasTransform is false and the mode list is empty, so nothing
		// below can enable or select a radio.
		if (element != null) {
			hasTransform =
					element.supportsTransform();
			handles =
					element.getTransformModes();
		} else {
			hasTransform =
					false;
			handles =
					new TransformMode[0];
		}

		if (element != null) {
			Debug.mark();
		}

		// Both radios are first cleared, disabled and their handles hidden. In advanced mode that
		// is final. Otherwise the loop and selection below still run and may re-enable them, for
		// example when the application is busy but the element has modes.
		if (!hasTransform || CollectionUtils.isEmpty(handles) || Application.getInstance().isBusy()) {
			translateRadio.setSelected(false);
			translateRadio.setEnabled(false);
			translateHandle.setVisible(false);

			rotateRadio.setSelected(false);
			rotateRadio.setEnabled(false);
			rotateHandle.setVisible(false);

			if (advanced) {
				return;
			}
		}

		// Each mode is handled after the bounds check
		int index = 0;
		boolean checkBounds = true;
		// The loop alternates a bounds test with handling one entry, walking the modes once from
		// index 0. For {TRANSLATE, ROTATE} it enables translate, then rotate, and outside advanced
		// mode ROTATE enables translate too.
		while (true) {
			if (checkBounds) {
				if (index >= handles.length) {
					break;
				}
				checkBounds = false;
			} else {
				switch (handles[index]) {
				case DEFAULT:
					break;
				case ROTATE:
					rotateRadio.setEnabled(true);

					if (!advanced) {
						translateRadio.setEnabled(true);
					}
					break;
				case TRANSLATE:
					translateRadio.setEnabled(true);
					break;
				default:
					break;
				}
				index++;
				checkBounds = true;
			}
		}

		// Selection follows the scene's transform mode, gated on hasTransform. As in the loop,
		// ROTATE outside advanced mode also asks for translate.
		boolean selectTranslate =
				false;
		boolean selectRotate =
				false;

		if (scene != null) {
			switch (scene.transformMode) {
			case DEFAULT:
				break;
			case ROTATE:
				selectRotate =
						hasTransform;

				if (!advanced) {
					selectTranslate =
							hasTransform;
				}
				break;
			case TRANSLATE:
				selectTranslate =
						hasTransform;
				break;
			default:
				break;
			}
		}

		translateRadio.setSelected(selectTranslate);

		// Each handle is attached to its radio before it is made visible, and it is hidden
		// whenever its radio ends up unselected.
		if (selectTranslate) {
			translateHandle.attachTo(translateRadio);
		}

		translateHandle.setVisible(selectTranslate);

		rotateRadio.setSelected(selectRotate);

		if (selectRotate) {
			rotateHandle.attachTo(rotateRadio);
		}

		rotateHandle.setVisible(selectRotate);
	}

	/**
	 * The create methods index this 30-entry table, and only the static block below fills it.
	 */
	private static final String[] strings;

	// Decodes the encoded string table, block by block
	static {
		// Entries are read from two data blocks, each with its own key. A chunk is XORed char by
		// char and interned as the next entry, and the char just after it gives the next chunk's
		// length. With a first length of 38 ('&'), entry 0 spans chars 0 to 37, the next length
		// sits at 38, and entry 1 starts at 39. When a block runs out, the second block is loaded
		// with length 26 and key 71, and lastBlock ends the loop after it.
		final String[] decoded =
				new String[30];
		int count =
				0;
		String data =
				"";
		int dataLength =
				""
						.length();
		int chunkLength =
				'&';
		int position =
				-1;
		int key =
				62;
		boolean lastBlock =
				false;

		while (true) {
			position++;
			final char[] chars =
					data.substring(position, position + chunkLength).toCharArray();

			int index =
					0;
			boolean checkBounds =
					chars.length > 1;
			while (!checkBounds || index < chars.length) {
				final int mask;
				// The mask cycles with the position inside the chunk modulo 7. For example, the
				// first char of a first-block chunk is XORed with 62 ^ 24 = 38.
				switch (index % 7) {
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 60;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 19;
					break;
				case 5:
					mask = 93;
					break;
				default:
					mask = 121;
					break;
				}
				chars[index] =
						(char) (chars[index] ^ (key ^ mask));
				index++;
				checkBounds =
						true;
			}

			decoded[count++] =
					new String(chars).intern();

			position += chunkLength;
			if (position < dataLength) {
				chunkLength =
						data.charAt(position);
				continue;
			}

			if (lastBlock) {
				break;
			}

			data =
					"";
			dataLength =
					""
							.length();
			chunkLength =
					'\u001a';
			position =
					-1;
			key =
					71;
			lastBlock =
					true;
		}

		strings =
				decoded;
	}
}
