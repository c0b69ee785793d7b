/*
 * Builds Swing panels and places each one as a tab of a tabbed pane that is created lazily inside
 * the root panel. It also reads settings from a PropertyMap under keys formed by appending an
 * optional index to a base key. addTab creates the JTabbedPane on first use and records the last
 * panel added; collapseTabs can later replace a pane holding at most one tab with that panel. In
 * the static helpers an empty index means the bare base key, and three of them fall back to a
 * second, unsuffixed key when the indexed one is absent. All key names come from the keyNames
 * table filled in the static initializer, which also assigns the public key constants.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Builds panels, collects them as tabs of a tabbed pane, and reads the
 * index-suffixed settings of a property map.
 */
public class TabsPanelBuilder {

	/**
	 * Base key names, assigned from keyNames entries in the static initializer; mergeSettings
	 * appends the index to several of them.
	 */
	public static final String prefixKey,
			fileKey,
			sizeKey,
			pathKey,
			nameKey;
	/**
	 * Returned by getSettingInt when settings are null or lack the indexed size key.
	 */
	public static final int defaultSize = 18;
	public static Color highlightColor = new Color( .0f, .5f, .0f );
	/**
	 * Passed to PanelFactory.buildPanel by createPanel; filled from three keyNames entries at
	 * class init.
	 */
	protected static final String[] defaultKeys;

	protected JPanel rootPanel;
	/**
	 * Null until the first addTab; collapseTabs can set it back to null.
	 */
	protected JTabbedPane tabs = null;
	/**
	 * Last panel passed to addTab; getComponent returns it whenever no tabbed pane exists.
	 */
	private JPanel currentPanel = null;

	public TabsPanelBuilder(JPanel rootPanel) {
		this.rootPanel = rootPanel;
	}

	/**
	 * Builds the panel through PanelFactory with an ItemBuilder made from three keyNames entries,
	 * then adds it as a tab with the spec's title, icon and tip.
	 */
	public JPanel createPanel( TabSpec spec, PropertyMap settings, PanelFactory itemFactory ) {

		String itemKey = keyNames[22];
		String optionKey = keyNames[20];
		String posKey = keyNames[9];
		var params = new ItemBuilder( itemKey, optionKey, posKey );

		JPanel panel = PanelFactory.buildPanel(spec, settings, itemFactory, params, defaultKeys);

		addTab(panel, spec.getTitle(), spec.getIcon(), spec.getTip());

		return panel;
	}

	/**
	 * Only the first call after construction or a collapse creates the pane and adds it to the
	 * root panel; each call makes the given panel current, so getPanel returns the most recently
	 * added one.
	 */
	public void addTab( JPanel panel, String tabName, Icon tabIcon, String tabTip ) {
		if (tabs == null) {
			tabs = new JTabbedPane();
			rootPanel.add( tabs );
		}
		currentPanel = panel;
		tabs.addTab( tabName, tabIcon, panel, tabTip );
	}

	/**
	 * Adds an empty BorderLayout panel as a tab with the item's title and tip and no icon.
	 */
	public JPanel createSimplePanel(TabItem tabSpec) {
		var panel = new JPanel(new BorderLayout());
		addTab(panel, tabSpec.getTitle(), null, tabSpec.getTip());
		return panel;
	}

	/**
	 * Acts only when a panel exists and the pane holds at most one tab; the current panel then
	 * goes straight into the root panel.
	 */
	public void collapseTabs() {
		if (getPanel() != null
				&& tabs != null
				&& tabs.getTabCount() <= 1) {

			// remove the JTabbedPane and show the single panel directly
			rootPanel.remove( tabs );
			// A Swing component has one parent, so the panel leaves the tabbed pane before
			// rootPanel takes it.
			tabs.removeTabAt( 0 );
			// Lets a later addTab build a new pane and makes getComponent return the panel.
			tabs = null;
			rootPanel.add( getPanel() );
		}
	}

	/**
	 * Copies up to four indexed entries from 'from' into 'into', creating 'into' when it is null;
	 * 'from' must not be null. Example: index "2" reads prefixKey+"2", sizeKey+"2" and
	 * pathKey+"2", while an empty index uses the bare keys.
	 */
	public static PropertyMap mergeSettings( PropertyMap from, PropertyMap into, String index ) {

		final String suffix = TextUtils.isEmpty( index ) ? "" : ("" + index);
		final String prefixKey = TabsPanelBuilder.prefixKey + suffix,
				selectIntoKey = keyNames[12] + suffix,
				fontSizeKey = TabsPanelBuilder.sizeKey + suffix,
				pathKey = TabsPanelBuilder.pathKey + suffix;

		if (into == null)
			into = new PropertyMap();

		// The prefix value is stored split into a String array, not as the original string.
		if (from.containsKey( prefixKey ))
			into.put( prefixKey, ((String) from.get( prefixKey ))
					.split( "" ) );

		// A present but null size value is skipped; otherwise StringCodec.parse converts it before
		// storing.
		if (from.containsKey( fontSizeKey )) {
			String fontSize = (String) from.get( fontSizeKey );
			if (fontSize != null)
				into.put( fontSizeKey, StringCodec.parse( fontSize ) );
		}
		if (from.containsKey( pathKey ))
			into.put( pathKey, StringCodec.parseValue( (String) from.get( pathKey ) ) );

		// The stored value becomes a key in 'into', mapped to the suffix.
		if (from.containsKey( selectIntoKey )) {
			Object listVal = from.get( selectIntoKey);
			into.put( (String) listVal, suffix);
		}

		return into;
	}

	/**
	 * Returns the String array under the indexed key, else the one under an unsuffixed fallback
	 * key; a null map gives null.
	 */
	public static String[] getSettingsArray( PropertyMap storageMap, String index ) {
		if (storageMap == null)
			return null;
		final String suffix = TextUtils.isEmpty( index ) ? "" : ("" + index);

		final String valKey = keyNames[10] + suffix;
		String[] value = (String[]) storageMap.get( valKey );
		if (value == null)
			value = (String[]) storageMap.get( keyNames[15] );// fallback without suffix
		return value;
	}

	/**
	 * Same lookup order as getSettingsArray, returning a list of maps.
	 */
	public static List<PropertyMap> getSettingsList( PropertyMap storageMap, String index ) {
		if (storageMap == null)
			return null;
		final String suffix = TextUtils.isEmpty( index ) ? "" : ("" + index);

		final String key = keyNames[2] + suffix;
		List<PropertyMap> value = (List<PropertyMap>) storageMap.get( key );
		if (value == null)
			value = (List<PropertyMap>) storageMap.get( keyNames[8] );// fallback without suffix
		return value;
	}

	/**
	 * Same lookup order, returning a nested PropertyMap.
	 */
	public static PropertyMap getSettingsMap( PropertyMap storageMap, String index ) {
		if (storageMap == null)
			return null;
		final String suffix = TextUtils.isEmpty( index ) ? "" : ("" + index);

		final String valKey = keyNames[16] + suffix;
		PropertyMap value = (PropertyMap) storageMap.get( valKey );
		if (value == null)
			value = (PropertyMap) storageMap.get( keyNames[18] );// fallback without suffix
		return value;
	}

	/**
	 * settings must not be null here, unlike in the neighbouring getters.
	 */
	public static String getSettingString( PropertyMap settings, String index ) {
		final String suffix = TextUtils.isEmpty( index ) ? "" : ("" + index);
		return (String) settings.get( keyNames[11] + suffix );
	}

	/**
	 * Example: index "3" reads keyNames[17]+"3"; its value is parsed with Integer.parseInt, so a
	 * non-numeric string throws NumberFormatException.
	 */
	public static int getSettingInt( PropertyMap settings, String index ) {
		if (settings == null)
			return defaultSize;
		final String suffix = TextUtils.isEmpty( index ) ? "" : ("" + index);
		final String fontSizeKey =  keyNames[17] + suffix;
		return settings.containsKey( fontSizeKey )
				? Integer.parseInt( (String) settings.get( fontSizeKey ) )
				: defaultSize;
	}

	/**
	 * Returns false only when the indexed disable entry equals keyNames[6], ignoring case; null
	 * settings or a missing entry count as enabled.
	 */
	public static boolean isSettingEnabled( PropertyMap settings, String index ) {
		if (settings == null)
			return true;
		final String suffix = TextUtils.isEmpty( index ) ? "" : ("" + index);

		{
			final String disableKey = keyNames[3] + suffix;
			if (settings.containsKey( disableKey )) {
				if (((String) settings.get(disableKey)).equalsIgnoreCase( keyNames[6] ))
					return false;
			}
		}

		return true;
	}

	public static String getSettingText( PropertyMap storageMap, String index ) {
		if (storageMap == null)
			return null;
		final String suffix = TextUtils.isEmpty( index ) ? "" : ("" + index);

		return (String) storageMap.get( keyNames[14] + suffix );
	}

	/**
	 * Returns the tabbed pane while one exists, else the current panel, which is null before any
	 * addTab.
	 */
	public Component getComponent() {
		if (tabs != null)
			return tabs;
		return currentPanel;
	}

	public JPanel getPanel() {
		return currentPanel;
	}

	/**
	 * Every key constant and lookup above indexes into this table, so its order must match those
	 * indices.
	 */
	private static final String[] keyNames;
	static {
		String[] decoded = new String[23];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u001c';
		int pos = -1;
		int seed = 95;
		boolean secondPart = false;
		while (true) {
			pos++;
			char[] chars = packed.substring( pos, pos + partLength ).toCharArray();
			int index = 0;
			// each character is xor-ed with the seed and a key cycling over seven values
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 68;
					break;
				case 4:
					key = 29;
					break;
				case 5:
					key = 122;
					break;
				default:
					key = 117;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String( chars ).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt( pos );
				continue;
			}
			if (secondPart)
				break;
			// continue with the second packed part
			packed = "";
			packedLength = packed.length();
			partLength = 'J';
			pos = -1;
			seed = 114;
			secondPart = true;
		}
		// The constants below read keyNames, so they must be assigned after the table is filled.
		keyNames = decoded;
		sizeKey = keyNames[19];
		pathKey = keyNames[13];
		nameKey = keyNames[0];
		fileKey = keyNames[5];
		prefixKey = keyNames[4];
		defaultKeys = new String[] {
			keyNames[1],
			keyNames[7],
			keyNames[21],
		};
	}
}
