package unnamed;

import java.awt.Color;

/** The colours a calendar view draws tasks with. */
public class Theme {
    public Color taskColor = new Color(70, 130, 180);
    public Color conflictColor = Color.RED;
    public Color textColor = Color.BLACK;
}
