package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The content of a view, with a header above it, a side panel and a footer below. */
public class ViewerPane {
    private final JPanel component = new JPanel(new BorderLayout());
    private JComponent content;

    /** Shows {@code content} with the parts given; a null part is left out. */
    public void setContent(JComponent content, Component header, Component side, Component footer) {
        component.removeAll();
        this.content = content;
        component.add(content, BorderLayout.CENTER);
        if (header != null) {
            component.add(header, BorderLayout.NORTH);
        }
        if (side != null) {
            component.add(side, BorderLayout.WEST);
        }
        if (footer != null) {
            component.add(footer, BorderLayout.SOUTH);
        }
    }

    public JComponent getContent() {
        return content;
    }

    public JPanel getComponent() {
        return component;
    }

    public void refresh() {
        component.revalidate();
        component.repaint();
    }
}
