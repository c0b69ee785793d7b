package unnamed;

import geometry.Point32;

/** Shows a node in a scene view panel, at a position of it, with the node's settings, as the views' task. */
public class ApplyNodeTask implements Runnable {

    private final SceneViewPanel panel;
    private final Image2 node;
    private final PropertyMap settings;
    private final boolean activate;
    private final Point32 position;
    private final Profile profile;

    public ApplyNodeTask(SceneViewPanel panel, Image2 node, PropertyMap settings, boolean activate, Point32 position,
            Profile profile) {
        this.panel = panel;
        this.node = node;
        this.settings = settings;
        this.activate = activate;
        this.position = position;
        this.profile = profile;
    }

    public PropertyMap getSettings() {
        return settings;
    }

    /** Shows the node in the panel (in the profile it belongs to where none is given), making the panel active. */
    @Override
    public void run() {
        panel.showNode(profile != null ? profile : AppContext3.profileOf(node), node, position);
        if (activate) {
            panel.setActive(true);
        }
    }
}
