package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Builds a shape's summary anew when its panel is resized. */
public class SummaryPanelComponentListener extends ComponentAdapter {
    private final SummaryPanel panel;

    public SummaryPanelComponentListener(SummaryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        panel.refresh();
    }
}
