/*
 * A panel holding three tool bars. Each row's tool objects are constructed with the icon size and
 * that row's list, which is then handed to an ActionToolBar, so a row's tools are created in the
 * order listed. The panel listens to the host's lock state and enables or disables all three bars
 * together.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

public class ToolPanelsControls extends BasePanel2 {
	private static final long serialVersionUID = 1L;
	
	private ActionToolBar toolRowOne, toolRowTwo, toolRowThree;

	public ToolPanelsControls(AppHost host, int candidateSize) {
		super(
				host,
				candidateSize
		);
		buildControls();

		// The listener is registered after buildControls, so the three bars exist before
		// updateEnabledState can run.
		getHost().getLockState().addListener(this::updateEnabledState);
	}

	@Override
	public final boolean buildControls() {
		final int size =
				getIconSize();
		// Each tool cell is 8 taller than the icon and 16 wider than that height, so a size of 24
		// gives a 48 by 32 tool size.
		final int height =
				size + 8;

		final Dimension toolSize =
				new Dimension(height + 16, height);

		final boolean advanced =
				BasePanel2.isAdvanced();
		{
			final ArrayList actions =
					new ArrayList<>();
			new FirstRowFirstTool(size, actions);
			new FirstRowSecondTool(size, actions);
			new FirstRowThirdTool(size, actions);
			new FirstRowFourthTool(size, actions);
			new FirstRowFifthTool(size, actions);
			new FirstRowSixthTool(size, actions);
			toolRowOne =
					new ActionToolBar(actions, toolSize);

			add(toolRowOne);
		}
		{
			final ArrayList actions =
					new ArrayList<>();
			new SecondRowFirstTool(size, actions);
			new SecondRowSecondTool(size, actions);
			new SecondRowThirdTool(size, actions);
			new SecondRowFourthTool(size, actions);
			toolRowTwo =
					new ActionToolBar(actions, toolSize);

			add(toolRowTwo);
		}
		{
			final ArrayList actions =
					new ArrayList<>();
			new ThirdRowFirstTool(size, actions);
			new ThirdRowSecondTool(size, actions);
			new ThirdRowThirdTool(size, actions);
			new ThirdRowFourthTool(size, actions);
			toolRowThree =
					new ActionToolBar(actions, toolSize);

			add(toolRowThree);

			// Outside advanced mode, ModeFlags.store receives a fresh two-element array of zeros
			// once the third row is in place.
			if (!advanced) {
				ModeFlags.store(new int[2]);
			}
		}
		return true;
	}

	private void updateEnabledState() {
		final boolean locked =
				getHost().isLocked();

		toolRowOne.setEnabled(!locked);
		toolRowTwo.setEnabled(!locked);
		toolRowThree.setEnabled(!locked);

		// Locking also marks the application as locked, but unlocking does not clear that flag
		// here.
		if (locked) {
			Application.getInstance().setLocked(true);
		}
	}
}
