package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.colorchooser.DefaultColorSelectionModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel3 extends JPanel {
	private static final long serialVersionUID = -6616527905946889856L;
	private App settings;
	private ProfileStore profileStore = new ProfileStore();
	private CacheProfile primaryProfile = new DefaultCacheProfile();
	private ProfileSettings secondaryProfile = new Profile2();

	/**
	 * Indicator to prevent recursive updates
	 */
	@Deprecated private boolean syncing = true;

	//region Components
	//(Some of these are used between methods, so we need to store them as local fields.)
	private JSlider boostSlider;
	private JSlider sizeSlider;
	private JSlider depthSlider;
	private JSlider passesSlider;
	private JSlider limitSlider;
	private JCheckBox enabledBox;
	private JComboBox<CacheProfile> primaryCombo;
	private JComboBox<ProfileSettings> secondaryCombo;
	//endregion
	//region `final` Constants

	public static final int MAX_SIZE = 50;
	public static final int MAX_PASSES = 20;
	public static final int MAX_DEPTH = 50;
	public static final int MAX_LIMIT = 50;
	public static final double DEFAULT_SCALE = (double) 1 / 5;
	public static final Color PRIMARY_COLOR = new Color(0, 102, 255);
	public static final Color SECONDARY_COLOR = Color.WHITE;

	//endregion

	private final ColorSelectionModel primaryColorModel = new DefaultColorSelectionModel(PRIMARY_COLOR);
	private final ColorSelectionModel secondaryColorModel = new DefaultColorSelectionModel(SECONDARY_COLOR);
	private final JToggleButton.ToggleButtonModel linkColorsModel = new JToggleButton.ToggleButtonModel();
	//Small / medium / powerful
	private List<CacheProfile> primaryProfiles = CollectionUtils.listOf(
			primaryProfile,
			CacheSize.SMALL,
			CacheSize.MEDIUM,
			CacheSize.POWERFUL
	);
	//Small / medium / powerful
	private List<ProfileSettings> secondaryProfiles = CollectionUtils.listOf(
			secondaryProfile,
			BuiltinProfile.SMALL,
			BuiltinProfile.MEDIUM,
			BuiltinProfile.POWERFUL
	);


	private void applyColors() {
		final boolean linked = linkColorsModel.isSelected();
		final Color primary = primaryColorModel.getSelectedColor();
		final Color secondary = linked ? secondaryColorModel.getSelectedColor() : primary;
		saveColors(primary, secondary);
	}

	private void loadColors() {
		final ProfileStore profile = AppConfig.getInstance().getProfileStore();
		primaryColorModel.setSelectedColor(profile.getPrimaryColor());
		secondaryColorModel.setSelectedColor(profile.getSecondaryColor());
		final boolean showSecondary = !primaryColorModel.getSelectedColor().equals(secondaryColorModel.getSelectedColor());
		linkColorsModel.setSelected(showSecondary);
	}


	private JPanel createColorPanel() {
		final JPanel panel = new JPanel();
		final String interBodyColumn = strings[7];
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages.get(interBodyColumn, new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		//Swap button
		final JButton swapButton = new JButton(Messages.get(strings[32], new Object[0]));
		panel.setLayout(new ItemBuilder().layoutConstraints(strings[15]).columnConstraints(strings[26]).rowConstraints(strings[12]).build());

		//Checkbox toggling a separate secondary color
		final JCheckBox linkCheckbox = new JCheckBox(Messages.get(strings[18], new Object[0]));
		linkCheckbox.setModel(linkColorsModel);
		linkCheckbox.setToolTipText(Messages.get(strings[37], new Object[0]));
		panel.add(linkCheckbox);
		swapButton.addActionListener(event -> {
			final Color temp = secondaryColorModel.getSelectedColor();
			secondaryColorModel.setSelectedColor(primaryColorModel.getSelectedColor());
			primaryColorModel.setSelectedColor(temp);
		});
		panel.add(swapButton, strings[29]);

		//Primary
		final JButton primary = createColorButton(primaryColorModel);
		primary.setToolTipText(Messages.get(strings[52], new Object[0]));
		panel.add(new JLabel(Messages.get(strings[57], new Object[0])));
		panel.add(primary, strings[3]);

		//Secondary
		final JLabel secondaryLabel = new JLabel(Messages.get(strings[24], new Object[0]));
		final JButton secondary = createColorButton(secondaryColorModel);
		panel.add(secondaryLabel);
		secondary.setToolTipText(Messages.get(strings[34], new Object[0]));
		panel.add(secondary, strings[3]);
		final Runnable updateEnabled = () -> {
			final boolean selected = linkColorsModel.isSelected();
			secondary.setEnabled(selected);
			swapButton.setEnabled(selected);
			secondaryLabel.setEnabled(selected);
		};
		linkColorsModel.addChangeListener(event -> updateEnabled.run());
		updateEnabled.run();

		return panel;
	}

	private JButton createColorButton(@NonNull ColorSelectionModel colorModel) {
		JButton button = ColorButtons.create(null, colorModel, getRootPane(), null);
		button.setPreferredSize(new Dimension(60, 25));
		button.setVisible(true);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusPainted(false);
		button.setCursor(new Cursor(Cursor.HAND_CURSOR));
		return button;

	}

	public static boolean acceptsArgs(String[] args) {
		return false;
	}

	private JPanel createPrimaryPanel() {
		final JPanel panel = new JPanel();
		final String intraBodyColumn = strings[45];
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages.get(intraBodyColumn, new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setLayout(new MigLayout("", strings[9], strings[6]));

		//Profile
		final JLabel lblProfile = new JLabel(Messages.get(strings[13], new Object[0]));
		lblProfile.setToolTipText(Messages.get(strings[1], new Object[0]));
		lblProfile.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(lblProfile, strings[10]);
		primaryCombo = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(primaryProfiles)));
		primaryCombo.setToolTipText(Messages.get(strings[39], new Object[0]));
		panel.add(primaryCombo, strings[33]);
		final CacheProfile here = new DefaultCacheProfile(
				settings.getSize(),
				(int) (settings.getBoost() * 100),
				settings.isBoostEnabled()
		).toPreset();
		profileStore.setCacheProfile(here);
		primaryCombo.setSelectedItem(here);
		primaryCombo.addActionListener(this::onPrimaryProfileSelected);


		//Size
		final JLabel sLabel = new JLabel(Messages.get(strings[44], new Object[0]));
		sLabel.setToolTipText(Messages.get(strings[64], new Object[0]));
		panel.add(sLabel, strings[62]);
		sizeSlider = new JSlider(JSlider.HORIZONTAL, 2, MAX_SIZE);
		FormRows.installSliderUI(sizeSlider, i -> String.format(strings[56], i));
		sizeSlider.addChangeListener(e -> setDoubleSetting(sizeSlider.getValue(), UpdateSource.SpinnerUpdate));
		sizeSlider.setToolTipText(Messages.get(strings[28], new Object[0]));
		panel.add(sizeSlider, strings[23]);

		//Boost
		final JLabel intensityLabel = new JLabel(Messages.get(strings[59], new Object[0]));
		intensityLabel.setToolTipText(Messages.get(strings[2], new Object[0]));
		intensityLabel.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(intensityLabel, strings[20]);
		boostSlider = new JSlider(JSlider.HORIZONTAL, -100, 100);
		boostSlider.setValue(0);
		FormRows.installSliderUI(boostSlider, i -> String.format(strings[53], i));
		boostSlider.addChangeListener(event -> setSliderValue(boostSlider.getValue(), UpdateSource.SpinnerUpdate));
		boostSlider.setToolTipText(Messages.get(strings[36], new Object[0]));
		panel.add(boostSlider, strings[25]);

		//Enabled checkbox
		enabledBox = new JCheckBox(Messages.get(strings[50], new Object[0]), settings.isBoostEnabled());
		enabledBox.addActionListener(e -> setBooleanSetting(enabledBox.isSelected(), UpdateSource.SpinnerUpdate));
		panel.add(enabledBox, strings[46]);
		return panel;
	}

	private JPanel createSecondaryPanel() {
		final JPanel panel = new JPanel();
		final String subBodyColumn = strings[61];
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages.get(subBodyColumn, new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setLayout(new MigLayout("", strings[42], strings[35]));

		//Profile
		final JLabel lblPreset = new JLabel(Messages.get(strings[11], new Object[0]));
		lblPreset.setToolTipText(Messages.get(strings[16], new Object[0]));
		lblPreset.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(lblPreset, strings[54]);
		secondaryCombo = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(secondaryProfiles)));
		secondaryCombo.setToolTipText(Messages.get(strings[0], new Object[0]));
		panel.add(secondaryCombo, strings[8]);
		final ProfileSettings secondary = new Profile2(
				settings.getPasses(),
				settings.getDepth(),
				settings.getLimit()
		).toPreset();
		profileStore.setProfileSettings(secondary);
		secondaryCombo.setSelectedItem(secondary);
		secondaryCombo.addActionListener(this::onSecondaryProfileSelected);

		//Passes
		final JLabel passLabel = new JLabel(Messages.get(strings[58], new Object[0]));
		passLabel.setToolTipText(Messages.get(strings[55], new Object[0]));
		panel.add(passLabel, strings[51]);
		passesSlider = new JSlider(JSlider.HORIZONTAL, 1, MAX_PASSES);
		FormRows.installSliderUI(passesSlider, i -> String.format(strings[40], i));
		passesSlider.addChangeListener(e -> setPasses(passesSlider.getValue(), UpdateSource.SpinnerUpdate));
		passesSlider.setToolTipText(Messages.get(strings[31], new Object[0]));
		panel.add(passesSlider, strings[19]);

		//Depth
		final JLabel depthLabel = new JLabel(Messages.get(strings[22], new Object[0]));
		depthLabel.setToolTipText(Messages.get(strings[4], new Object[0]));
		depthLabel.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(depthLabel, strings[30]);
		depthSlider = new JSlider(JSlider.HORIZONTAL, 1, MAX_DEPTH);
		FormRows.installSliderUI(depthSlider, i -> String.format(strings[43], i));
		depthSlider.addChangeListener(e -> setDepth(depthSlider.getValue(), UpdateSource.SpinnerUpdate));
		depthSlider.setToolTipText(Messages.get(strings[47], new Object[0]));
		panel.add(depthSlider, strings[5]);

		//Limit
		final JLabel l = new JLabel(Messages.get(strings[60], new Object[0]));
		l.setToolTipText(Messages.get(strings[21], new Object[0]));
		panel.add(l, strings[41]);
		limitSlider = new JSlider(JSlider.HORIZONTAL, 1, MAX_LIMIT);
		FormRows.installSliderUI(limitSlider, i -> String.format(strings[14], i));
		limitSlider.addChangeListener(e -> setLimit(limitSlider.getValue(), UpdateSource.SpinnerUpdate));
		limitSlider.setToolTipText(Messages.get(strings[27], new Object[0]));
		panel.add(limitSlider, strings[48]);
		return panel;
	}

	public SettingsPanel3(ParentWindow host) {
		this.settings = host.getApp();
		ItemBuilder b = new ItemBuilder();
		setLayout(b.layoutConstraints(strings[17]).columnConstraints(strings[49]).rowConstraints(strings[63]).build());

		loadColors();

		add(createColorPanel());
		add(createPrimaryPanel());
		add(createSecondaryPanel());
		loadSettings();

		primaryColorModel.addChangeListener(e -> applyColors());
		secondaryColorModel.addChangeListener(e -> applyColors());
		linkColorsModel.addChangeListener(e -> applyColors());
	}

	public void loadSettings() {
		try {
			syncing = true;
			final double scale = (Double) settings.getProperties().get(strings[38]);
			settings.setScale(scale, false);

			setDoubleSetting(settings.getSize(), UpdateSource.GUIUpdate);
			setBooleanSetting(settings.isBoostEnabled(), UpdateSource.GUIUpdate);
			setDepth(settings.getDepth(), UpdateSource.GUIUpdate);
			setPasses(settings.getPasses(), UpdateSource.GUIUpdate);
			setLimit(settings.getLimit(), UpdateSource.GUIUpdate);

			final int boost = (int) (settings.getBoost() * 100.0);
			boostSlider.setValue(boost);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTraceOf(e));
		} finally {
			syncing = true;
		}
	}


	private void onPrimaryProfileSelected(ActionEvent ev) {
		applyPrimaryProfile(primaryCombo.getItemAt(primaryCombo.getSelectedIndex()));
	}

	private void onSecondaryProfileSelected(ActionEvent ev) {
		applySecondaryProfile(secondaryCombo.getItemAt(secondaryCombo.getSelectedIndex()));
	}

	private void applyPrimaryProfile(CacheProfile profile) {
		setSliderValue(profile.getBoost(), UpdateSource.ComboUpdate);
		setBooleanSetting(profile.isEnabled(), UpdateSource.ComboUpdate);
		setDoubleSetting(profile.getSize(), UpdateSource.ComboUpdate);
		profileStore.getCacheProfile().toPreset();
	}

	private void applySecondaryProfile(ProfileSettings profile) {
		setLimit(profile.getLimit(), UpdateSource.ComboUpdate);
		setDepth(profile.getDepth(), UpdateSource.ComboUpdate);
		setPasses(profile.getPasses(), UpdateSource.ComboUpdate);
		profileStore.getProfileSettings().toPreset();
	}

	private void setSliderValue(int value, UpdateSource src) {
		if (syncing) {
			syncing = false;
			final float df = (float) value / 100;
			profileStore.setBoost(value);
			primaryProfile.setBoost(value);
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.GUIUpdate) primaryCombo.setSelectedItem(primaryProfile.toPreset());
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.ComboUpdate)settings.setBoost(df, true);
			if (src == UpdateSource.GUIUpdate || src == UpdateSource.ComboUpdate)boostSlider.setValue(value);
 			syncing = true;
		}
	}

	private void setDoubleSetting(double val_, UpdateSource src) {
		if (syncing) {
			syncing = false;
			final int val = Double.valueOf(val_).intValue();
			primaryProfile.setSize(val);
			profileStore.setSize(val);
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.GUIUpdate) primaryCombo.setSelectedItem(primaryProfile.toPreset());
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.ComboUpdate) settings.setSize(val, true);
			if (src == UpdateSource.GUIUpdate || src == UpdateSource.ComboUpdate) sizeSlider.setValue(val);
			syncing = true;
		}
	}

	private void setBooleanSetting(boolean val, UpdateSource src) {
		if (syncing) {
			syncing = false;
			profileStore.setEnabled(val);
			primaryProfile.setEnabled(val);
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.GUIUpdate) primaryCombo.setSelectedItem(primaryProfile.toPreset());
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.ComboUpdate) settings.setEnabled(val?1:0, true);
			if (src == UpdateSource.GUIUpdate || src == UpdateSource.ComboUpdate) enabledBox.setSelected(val);
 			syncing = true;
		}
	}

	private void setPasses(int val, UpdateSource src) {
		if (syncing) {
			syncing = false;
			profileStore.setPasses(val);
			secondaryProfile.setPasses(val);
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.GUIUpdate) secondaryCombo.setSelectedItem(secondaryProfile.toPreset());
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.ComboUpdate) settings.setPasses(val, true);
			if (src == UpdateSource.GUIUpdate || src == UpdateSource.ComboUpdate) passesSlider.setValue(val);
			syncing = true;
		}
	}

	private void setDepth(int val, UpdateSource src) {
		if (syncing) {
			syncing = false;
			profileStore.setDepth(val);
			secondaryProfile.setDepth(val);
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.GUIUpdate) secondaryCombo.setSelectedItem(secondaryProfile.toPreset());
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.ComboUpdate) settings.setDepth(val, true);
			if (src == UpdateSource.GUIUpdate || src == UpdateSource.ComboUpdate) depthSlider.setValue(val);
			syncing = true;
		}
	}
	private void setLimit(int val, UpdateSource src) {
		if (syncing) {
			syncing = false;
			profileStore.setLimit(val);
			secondaryProfile.setLimit(val);
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.GUIUpdate) secondaryCombo.setSelectedItem(secondaryProfile.toPreset());
			if (src == UpdateSource.SpinnerUpdate || src == UpdateSource.ComboUpdate) settings.setLimit(val, true);
			if (src == UpdateSource.GUIUpdate || src == UpdateSource.ComboUpdate) limitSlider.setValue(val);
			syncing = true;
		}
	}

	private void saveColors(Color primary, Color secondary) {
		AppConfig.getInstance().getProfileStore().setColors(primary, secondary);
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[65];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = ':';
		int offset = -1;
		int mask = 1;
		boolean lastTable = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			//Each character is XORed with the table mask and a seven-step key
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 114;
						break;
					case 1:
						key = 103;
						break;
					case 2:
						key = 52;
						break;
					case 3:
						key = 111;
						break;
					case 4:
						key = 61;
						break;
					case 5:
						key = 65;
						break;
					default:
						key = 85;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (mask ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastTable) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0006';
			offset = -1;
			mask = 64;
			lastTable = true;
		}
		strings = decoded;
	}
}
