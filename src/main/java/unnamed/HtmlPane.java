package unnamed;

import java.awt.Rectangle;

import javax.swing.JEditorPane;

/** The HTML page of an album node, shown for a scene view panel. */
public class HtmlPane extends JEditorPane {
    private static final long serialVersionUID = 1L;

    final SceneViewPanel owner;

    public HtmlPane(SceneViewPanel owner) {
        super("text/html", "");
        this.owner = owner;
        setEditable(false);
    }

    /** Scrolls to the character {@code position} of the page; a negative one scrolls to the top. */
    public void setScrollPosition(int position) {
        if (position < 0) {
            scrollRectToVisible(new Rectangle(0, 0, 1, 1));
            return;
        }
        setCaretPosition(Math.min(position, getDocument().getLength()));
    }
}
