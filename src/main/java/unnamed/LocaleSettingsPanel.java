/*
 * Builds a settings panel with a locale section and one section per enum-typed measure. The
 * constructor lays out a titled outer panel, adds the locale combo and spinner, then hands each of
 * four measures to addEnumSection, which adds a label, an enum combo and a digits spinner per
 * setting. Combos and spinners write edits back through their setting. All visible texts come from
 * the labels table that the static block fills when the class loads, looked up through
 * Messages.get.
 */
package unnamed;

import annotations.Nullable;

import java.awt.LayoutManager;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerListModel;
import javax.swing.border.Border;

public class LocaleSettingsPanel extends JPanel {

	/**
	 * Builds the disabled locale combo box.
	 *
	 * @return combo preset to the current locale
	 */
	public JComboBox<Locale> createLocaleCombo() {
		final JComboBox<Locale> combo = new JComboBox<>();
		final Locale[] locales = Locale.getAvailableLocales();
		final DefaultComboBoxModel<Locale> model = new DefaultComboBoxModel<>(locales);
		combo.setModel(model);
		final Locale locale = Observables.currentLocale();
		// The combo lists every available locale and stays disabled, so it only shows the current
		// locale and never changes it.
		combo.setSelectedItem(locale);
		combo.setEnabled(false);
		return combo;
	}

	public LocaleSettingsPanel() {
		final JPanel overallPanel = new JPanel();
		final Border border = BorderFactory.createEtchedBorder();
		final String[] unitFlags = UnitConverter.getUnits();
		final String localeTitle = Messages.get(labels[5]);
		overallPanel.setBorder(BorderFactory.createTitledBorder(border, localeTitle));
		// The outer layout comes from an ItemBuilder given labels entries as id and label, the
		// same pattern used for layoutSpec and the section builder.
		final ItemBuilder desktopBinder = new ItemBuilder().withId(labels[7]).withLabel(labels[0]);
		overallPanel.setLayout(desktopBinder.build());
		overallPanel.add(createLocalePanel());

		final Measure[] measures = {
			Measure.LENGTH,
			Measure.ANGLE,
			Measure.SURFACE,
			Measure.VOLUME
		};

		// One builder serves all four sections; addEnumSection calls build on it once for each
		// section panel.
		final ItemBuilder binder = new ItemBuilder().withId(labels[1]).withLabel(labels[10]);
		if (unitFlags == null) {
			AppState.reset(new int[3]);
		}
		// Measures whose type is not an enum are skipped inside addEnumSection, so fewer than four
		// sections may appear.
		for (final Measure measure : measures) {
			addEnumSection(overallPanel, measure, binder);
		}

		this.add(overallPanel);
	}

	/**
	 * Assembles the locale settings panel.
	 *
	 * @return the configured panel
	 */
	public final JPanel createLocalePanel() {
		final JPanel panel = new JPanel();
		UnitConverter.getUnits();
		panel.setLayout(layoutSpec.build());

		panel.add(new JLabel(Messages.get(labels[2])));
		final JComboBox<Locale> localeCombo = this.createLocaleCombo();
		panel.add(localeCombo);

		panel.add(new JLabel(Messages.get(labels[4])));
		// This spinner has no setting, so resolve gets a false flag and its edits reach
		// Observables.write with a null setting.
		final JSpinner dateSpinner = createSpinner(localeSpinnerValues, null);
		panel.add(dateSpinner);

		if (AppState.getInstance() == null) {
			UnitConverter.setUnits(new String[4]);
		}
		return panel;
	}

	private static JSpinner createSpinner(final String[] values, @Nullable final MeasureSetting setting) {
		// Build a spinner over the given choices
		final SpinnerListModel model = new SpinnerListModel(values);
		// The flag passed to resolve tells it whether a setting was supplied.
		final var boundValue = Observables.read(setting);
		model.setValue(Observables.resolve(boundValue, setting != null));
		model.addChangeListener(event -> {
			final String selectedText = (String) model.getValue();
			Integer numericValue = null;
			// The entry equal to labels[6] maps to null; any other choice goes through
			// Integer.valueOf, so the remaining spinner texts must be decimal integers.
			if (!labels[6].equals(selectedText)) {
				numericValue = Integer.valueOf(selectedText);
			}
			Observables.write(setting, numericValue);
		});

		final JSpinner spinner = new JSpinner(model);
		return spinner;
	}

	private static final ListCellRenderer<EnumValue> enumRenderer;

	private void addEnumSection(
			final JPanel overallPanel,
			final Measure measure,
			final ItemBuilder builder) {
		final String[] unitFlags = UnitConverter.getUnits();
		final Class<?> type = measure.getType();
		if (!type.isEnum()) {
			return;
		}

		final JPanel panel = new JPanel();
		// The section title key is labels[3] followed by the measure's enum constant name.
		final String subtitle = labels[3] + measure.name();
		final String subpanelTitle = Messages.get(subtitle);
		final Border border = BorderFactory.createEtchedBorder();
		panel.setBorder(BorderFactory.createTitledBorder(border, subpanelTitle));
		final LayoutManager layout = builder.build();
		panel.setLayout(layout);

		// Every combo in this section lists the constants in the same declaration order, which the
		// listener below relies on.
		final EnumValue[] enumValues = (EnumValue[]) type.getEnumConstants();
		final Iterator iterator = measure.getSettings().iterator();
		// The first setting is taken unchecked unless unit flags are present
		boolean checkNext = unitFlags != null;
		for (;;) {
			if (checkNext && !iterator.hasNext()) {
				return;
			}
			checkNext = true;
			final MeasureSetting setting = (MeasureSetting) iterator.next();
			panel.add(new JLabel(setting.getLabel()));
			final JComboBox<EnumValue> combo = new JComboBox<>(enumValues);
			combo.setRenderer(enumRenderer);
			combo.setSelectedItem(setting.getValue());
			// The selected index maps straight into enumValues because the combo was built from
			// that same array.
			combo.addActionListener(e -> setting.set(enumValues[combo.getSelectedIndex()], true));
			panel.add(combo);

			// Each setting also gets a spinner over enumSpinnerValues bound to that setting.
			final JSpinner digitsSpinner = createSpinner(enumSpinnerValues, setting);
			panel.add(digitsSpinner);
			overallPanel.add(panel);
		}
	}

	private static final ItemBuilder layoutSpec;

	private static final String firstEnumSpinnerValue;

	private static final String[] enumSpinnerValues;

	private static final String[] localeSpinnerValues;

	private static final String[] labels;

	static {
		// Fills labels in two blocks: each block is cut into chunks whose characters are XORed
		// with the block's key combined with a seven-entry table chosen by position, and the
		// second block has its own key and first-chunk length, giving up to fourteen entries.
		final String[] decoded = new String[14];
		int count = 0;
		String currentLabel = "";
		int length = currentLabel.length();
		char markerChar = 6;
		int key = 104;
		boolean secondBlock = false;
		int index = -1;

		for (;;) {
			index = index + 1;
			final char[] characters = currentLabel.substring(index, index + markerChar).toCharArray();

			for (int p = 0; p < characters.length; p = p + 1) {
				characters[p] = (char) (characters[p] ^ (key ^ switch (p % 7) {

					case 0:
						yield 38;

					case 1:
						yield 58;

					case 2:
						yield 41;

					case 3:
						yield 43;

					case 4:
						yield 24;

					case 5:
						yield 116;

					default:
						yield 80;
				}));
			}

			decoded[count++] = new String(characters).intern();

			index = index + markerChar;

			if (index < length) {
				// Each following chunk starts with its own length
				markerChar = currentLabel.charAt(index);
				continue;
			}

			if (secondBlock) {
				break;
			}

			// Continue with the second encoded block and its own key
			currentLabel = "";
			length = currentLabel.length();
			markerChar = 13;
			index = -1;
			key = 92;
			secondBlock = true;
		}

		// Every field below reads labels, so these assignments must stay after the decoding loop.
		labels = decoded;
		firstEnumSpinnerValue = labels[9];
		layoutSpec = new ItemBuilder()
				.withId(labels[12])
				.withLabel(labels[8]);
		// Twelve choices for the digits spinners, with labels[9] first and labels[13] last.
		enumSpinnerValues = new String[] {
			labels[9], "", "", "", "", "", "", "", "", "", "",
			labels[13]
		};
		// Eleven choices for the locale spinner, ending with labels[11].
		localeSpinnerValues = new String[] {
			"", "", "", "", "", "", "", "", "", "", labels[11]
		};
		// One renderer instance is shared by every enum combo.
		enumRenderer = new EnumRenderer();
	}
}
