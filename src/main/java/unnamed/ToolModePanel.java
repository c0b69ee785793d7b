package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;

/**
 * Creates a panel with all available modes that can be selected by the user.
 */
public class ToolModePanel extends BasePanel2 implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/** The encrypted string table, decoded once when the class is loaded */
	private static final String[] strings;

	private static final String defaultName;

	static
	{
		String[] decoded = new String[72];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\u0005';
		int key = 21;
		int index = -1;
		boolean lastPart = false;
		while(true)
		{
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch(pos % 7)
				{
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 42;
						break;
					case 2:
						mask = 123;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 42;
						break;
					case 5:
						mask = 25;
						break;
					default:
						mask = 14;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			while(pos < chars.length);
			decoded[count++] = new String(chars).intern();

			if((index += chunkLength) < length)
			{
				chunkLength = data.charAt(index);
				continue;
			}
			if(lastPart)
				break;

			// the table is stored in two parts with different keys
			lastPart = true;
			data = "";
			length = data.length();
			chunkLength = '\u0012';
			key = 100;
			index = -1;
		}
		strings = decoded;
		defaultName = strings[58];
	}

	/** Shows only the reduced set of buttons */
	protected boolean simpleMode = false;

	/** Whether only the reduced set of buttons is shown */
	public boolean isSimpleMode() { return simpleMode; }

	/** A toolbar to hold the item buttons */
	private static ActionToolBar itemPalette;

	/** The actual buttons factories */
	private static List<ButtonFactory> items;

	public static ActionToolBar getItemPalette() { return itemPalette; }
	public static List<ButtonFactory> getItems() { return items; }

	/** Cached ordinal map of the transform modes */
	private static volatile int[] transformModeMap;

	/** The default variables needed for the button group */
	@Nullable
	private ButtonGroup buttonGroup = null;
	private JRadioButton defaultButton;								//!< the button for the default tool mode

	@Deprecated
	private List<JRadioButton> radioButtons = new ArrayList<>();
	@Deprecated
	private List<String> labels				= new ArrayList<String>();
	@Deprecated
	private List<Integer> codes			  	= new ArrayList<Integer>();
	@Deprecated
	private List<String> extras				= new ArrayList<String>();

	/** Keeps track of the selected mode */
	public String selectedCommand = strings[2];

	/** The palette's panel, or null before there is one. */
	private static ToolModePanel instance;


	/** Creates the needed variables */
	ToolModePanel(ParentWindow parentWindow, int width)
	{
		super(parentWindow, width);
		instance = this;

		this.simpleMode = getController().isSimpleMode();

		buildControls();

		this.setLayout(new ColumnLayout(0));
	}


	/** Performs the common initialization */
	@Override
	public final boolean buildControls()
	{

		if(simpleMode)
			this.buttonGroup = new ButtonGroup();

		getController().fireEvent(ViewEvent.SET_ITEM_CREATE_MODE_CLASS, null);

		try
		{
			if(isSimpleMode())
			{
				Log.logger.info(strings[37]);

				addButtons();

				return true;
			}

			loadButtons();

		}
		catch(Exception e)
		{
			Log.logger.error(strings[45]);
			Log.logger.error(e.getLocalizedMessage());
		}
		return true;
	}

	/** loads all the tool modes from the Settings */
	@Deprecated
	private void loadButtons()
	{
		for(String line : Settings.getInstance().get(strings[11]))
		{
			String[] parts = line.split("");

			if(parts != null && parts.length >= 4)
			{
				String label   = parts[0].trim();
				String command = parts[1].trim();
				String name    = parts[2].trim();
				Messages tooltip = new Messages(null, parts[3].trim());

				int code = -1;
				if(parts.length >= 5) try { code  = Integer.parseInt(parts[4].trim()); } catch(Exception e) { continue; }

				String extra = "";
				if(parts.length >= 6) extra = parts[5].trim();

				List icons = ButtonFactory.iconList(name, name + strings[15], name + strings[9]);

				if(code == 3202)
				{
					this.createItemPalette();
					continue;
				}

				final JRadioButton button = ButtonFactory.createRadioButton(Messages.EMPTY, icons, getButtonGroup(), command, null, tooltip, getIconSize());

				button.addActionListener(this);
				button.setSelected(command.equals(strings[36]));
				this.radioButtons.add(button);

				if( code != 3425 || ExportFormat.RFTAG.isEnabled() ) this.add(button);

				this.labels.add(label);
				this.codes.add(code);
				this.extras.add(extra);
			}
		}
	}

	/**
	 * Event listener for the buttons.
	 * Applies the selected mode.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		boolean selected = true;
		Object source = e.getSource();
	    if (source instanceof JRadioButton)
	    {
	       JRadioButton button = (JRadioButton) source;
	       selected = button.isSelected();
	    }

		if(selected)
		{
			String command = e.getActionCommand();
			setSelectedCommand(command);
			return;
		}

		getController().selectItems(getController().getSelectedItems());
	}

	@Override
	public void removeAll()
	{
		this.buttonGroup = new ButtonGroup();
		super.removeAll();
	}

	/** Adds all the buttons to the group */
	private void addButtons()
	{
		addDefaultButton();

			selectDefault();

		addRotateOption();
		addMoveOption();
		addScaleOption();
		addNoneOption();
		addSnapOption();
		addGridOption();
		addPivotOption();
		addAlignOption();
		addLockOption();
		addVolumeOption();
		addMirrorOption();
		addSymmetryOption();
		addCloudOption();
		addSegmentOption();
		addSelectOption();
		addTagOption();
		addResetOption();
		addExtraOption();
		addViewOption();
	}

	public void addDefaultButton()	{ defaultButton = addButton(strings[33], strings[2], 0); }

	public void addRotateOption()	{ if(!simpleMode) addButton(strings[19], strings[42], 3202);		}
	public void addMoveOption()		{ if(!simpleMode) addButton(strings[46], strings[35], 3204);		}
	public void addScaleOption()	{ if(!simpleMode) addButton(strings[71], strings[6], 3203);		}
			
	public void addNoneOption()		{ 				  addButton(strings[0], strings[8], 3201);		}
	public void addSnapOption()		{ 				  addButton(strings[3], strings[53], 3105, strings[17]);	}
	public void addGridOption()		{ if(!simpleMode) addButton(strings[13], strings[55], 3105);		}
	public void addPivotOption()	{ if(!simpleMode) addButton(strings[65], strings[51], 3105, strings[28]);	}
	public void addAlignOption()	{ if(!simpleMode) addButton(strings[57], strings[68], 3105, strings[39]);	}

	public void addLockOption()		{ if(!simpleMode) addButton(strings[23], strings[60], 3306); }

	public void addVolumeOption()	{ if( !simpleMode && ExportFormat.VolumeObjectCreation.isEnabled() ) addButton(strings[18], strings[43], 3430, strings[27]);	}
			
	public void addMirrorOption()	{ if(!simpleMode) addButton(strings[5], strings[66], 3430, strings[48]); }
	public void addSymmetryOption()	{ if(!simpleMode) addButton(strings[14], strings[44], 3430, strings[64]); }

	public void addCloudOption()	{ if( !simpleMode && ExportFormat.VolumeObjectCreation.isEnabled() ) addButton(strings[40], strings[69], 3413, strings[16]); }
	public void addSegmentOption()	{ if( !simpleMode && ExportFormat.VolumeObjectCreation.isEnabled() ) addButton(strings[61], strings[4], 3408); }

	public void addSelectOption()	{ if(!simpleMode) addButton(strings[38], strings[62], 3424, strings[31]); }

	public void addTagOption()		{ if( !simpleMode && ExportFormat.RFTAG.isEnabled() ) addButton(strings[59], strings[10], 3425, strings[50]); }
	public void addResetOption()	{ 				  addButton(strings[32], strings[24], 1005); }

	public void addExtraOption()	{ if(!simpleMode && getController().isAdvancedMode()) { addButton(strings[49], strings[63], 3408, strings[20]); } }
	public void addViewOption()		{ if(getController().isAdvancedMode()) { addButton(strings[30], strings[26], 1002); }	}

	public void selectDefault() { defaultButton.setSelected(true); }

	/**
	 * Adds a single tool button to the panel.
	 * @param iconName The name of the default button icon
	 * @param defaultName The name of the command, also used for the tooltip key
	 * @param code The mode code passed on when the button is selected
	 */
	@NonNull
	public JRadioButton addButton(@NonNull final String iconName, @NonNull final String defaultName, final int code)
	{
		return addButton(iconName, defaultName, code, null);
	}

	/** Adds a single tool button with an extra argument for the mode */
	@NonNull
	public JRadioButton addButton(@NonNull final String iconName, @NonNull final String defaultName, final int code, @Nullable final String name)
	{
		final Messages tooltip = new Messages(strings[7] + defaultName);

		final List icons = ButtonFactory.iconList(iconName, iconName + strings[34], iconName + strings[25]);

		final JRadioButton button = ButtonFactory.createRadioButton(Messages.EMPTY, icons, getButtonGroup(), defaultName, null, tooltip, getIconSize());

		button.addActionListener(e -> {

			final CollectionItem item = getController().getCurrentItem();

			final int currCode = (item != null) ? item.getClassId() : -1;

			this.applyMode(currCode, code, name);
		});

		buttonGroup.add(button);

		this.add(button);

		return button;
	}

	/** Builds the palette of items from the workspace sources */
	public void createItemPalette()
	{
		Integer size = getIconSize();

		List<ItemSource> list = Workspace.getInstance().getLibrary().getSources();

		loadItems(list);

		itemPalette = new ActionToolBar(items, new Dimension(size + 24, size + 8));

		add(itemPalette);
	}

	/**
	 * Constructs the items that executes whena selected
	 */
	public void loadItems(List<ItemSource> itemSource)
	{
		items = new ArrayList<>();

		Profile selfGuide = AppContext3.getInstance().getProfile();

		Path defaultLocation = AppConfig.getInstance().getItemFolder(selfGuide);

		if(itemSource.isEmpty())
		{
			addFallbackItem(defaultLocation);

			return;
		}

		Profile p = AppContext3.getInstance().getProfile();

		Path s = AppConfig.getInstance().getItemFolder(p);

		ButtonFactory btn;

		for (ItemSource source : itemSource)
		{
			Path itemParent = s.resolve(source.getFolder());

			Path nesSrc = itemParent.resolve(source.getName());

			btn = new ButtonFactory
			(
					new ItemTitle(source.getName()),
					new Messages( strings[22] ),
					"",
					nesSrc.toString(),
					getIconSize(),
					ItemState.ENABLED,
					true,
					JButton.class,
					null,
					null,
					createAction()
			);

			items.add(btn);
		}
	}

	private void addFallbackItem(Path defaultLocation)
	{
		ButtonFactory btn = new ButtonFactory
				(
						new ItemTitle( AppPaths.lookup(strings[41]) ),
						new Messages( strings[56] ),
						"",
				defaultLocation + strings[12], // location
				getIconSize(),
				ItemState.ENABLED,
				true,
				JButton.class,
				null,
				null,
				createAction()
				);

		items.add(btn);
	}

	private Action createAction()
	{
		return new IconAction(this, "");
	}

	@Override
	public boolean updateVisibility()
	{
		if(simpleMode)
		{
			refreshLayout();
			return true;
		}

		for(JRadioButton button : radioButtons)
		{

			String cmd = button.getActionCommand();

			boolean visible = true;


			if(cmd.startsWith(strings[29]))
				visible = ExportFormat.CloudSegmentation.isEnabled();

			if(cmd.startsWith(strings[52]))
				visible = ExportFormat.VolumeObjectCreation.isEnabled();

			if (cmd.startsWith(strings[54]))
				visible = ExportFormat.VolumeObjectCreation.isEnabled();

			if (cmd.startsWith(strings[70]))
				visible = ExportFormat.VolumeObjectCreation.isEnabled();

			if (cmd.startsWith(strings[21]))
				visible = ExportFormat.VolumeObjectCreation.isEnabled();

			if(cmd.startsWith(strings[1]))
				visible = getController().isAdvancedMode();

			if( cmd.startsWith(strings[67]) )
				visible = getController().isAdvancedMode();

			button.setVisible(visible);
			button.setEnabled(visible);
		}
		return true;
	}

	/**
	 * @param command The name of the selected command.
	 * Sets the tool to match the current selection.
	 */
	@Deprecated
	public void setSelectedCommand(String command)
	{
		final CollectionItem currentItem = getController().getCurrentItem();

		final int itemCode = (currentItem != null) ? currentItem.getClassId() : -1;

		for(int i = 0 ; i < radioButtons.size() ; i++)
		{
			JRadioButton button = radioButtons.get(i);
			if(command.equals(button.getActionCommand()))
			{
				if(!this.selectIfAllowed(itemCode, i, button))
					command = strings[2]; // keeps the old selection
			}
		}

		updateSelection(command);

		if(command != null && !command.equals(strings[2]))
			selectedCommand = command; // updates the selection
	}

	@Deprecated
	public boolean selectIfAllowed(int itemCode, int index, JRadioButton button)
	{
		boolean allowed = applyMode(itemCode, codes.get(index), extras.get(index));

		if(allowed) button.setSelected(true);

		return allowed;
	}

	public boolean applyMode(int itemCode, int code, String extra)
	{
		if (code > 0 && code == itemCode) return false;

		return getController().setMode(code, extra);
	}

	/**
	 * Sets the selection to the tool that matches the current states
	 * @param command The name of the selected command.
	 */
	public void updateSelection(String command)
	{
		if(simpleMode)
		{
			if(strings[2].equals(command))
				selectDefault();
			return;
		}

		Scene2 settings = Scene2.getInstance();

		final boolean anyMsp 		= ActiveOperation.getCurrent() != null;
		boolean   infinitePublish 	= false;
		boolean   infiniteMoveMove 	=  false;
		if(settings != null)
		{
			switch (getTransformModeMap()[settings.transformMode.ordinal()])
			{
				case 1:
					infinitePublish = anyMsp;
					break;
				case 2:
					infiniteMoveMove = anyMsp;
					break;
			}
		}

		if(command == null) return;

		boolean defaultWhen =
				(!getController().isBusy()
				 && !infiniteMoveMove
				 && !infinitePublish
				 && (command.equals(strings[2])));

		for(JRadioButton button : radioButtons)
		{
			button.setSelected(button.getActionCommand().equals(command));

			if(button.getActionCommand().equals(strings[2]))
			{
				button.setEnabled(true);
				continue;
			}

			button.setEnabled(defaultWhen || button.getActionCommand().equals(command));
		}

		itemPalette.setEnabled( defaultWhen || command.equals( strings[47] ) );
		if(command.equals(strings[58]))
			itemPalette.setArrowEnabled(false);
	}


	/** Clears the selected mode by selecting the default mode. */
	@Deprecated
	public void clearSelection()
	{
		for(JRadioButton button : radioButtons)
		{
			if(button.getActionCommand().equals(strings[2]))
			{
				button.setSelected(true);
				continue;
			}

			button.setSelected(false);
			button.setEnabled(true);
		}
	}

	static ToolModePanel getInstance() { return instance; }

	/** The palette's selected tool mode. */
	static String getCurrent() { return instance.selectedCommand; }

	/** Leaves tool mode {@code command} where it is the selected one. */
	public void unload(String command)
	{
		if(command.equals(selectedCommand))
			clearSelection();
	}

	/** Enters tool mode {@code command} again. */
	public void load(String command) { setSelectedCommand(command); }

	static int[] getTransformModeMap()
	{
		int[] arrn;
		if (transformModeMap != null)
		{
			return transformModeMap;
		}
		arrn = new int[TransformMode.values().length];
		try
		{
			arrn[TransformMode.DEFAULT.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError)
		{
		}
		try
		{
			arrn[TransformMode.ROTATE.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError)
		{
		}
		try
		{
			arrn[TransformMode.TRANSLATE.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError)
		{
		}
		transformModeMap = arrn;
		return transformModeMap;
	}
}
