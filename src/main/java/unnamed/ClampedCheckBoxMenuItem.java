/*
 * A check-box menu item whose preferred size is kept between its minimum and maximum sizes, so
 * layouts asking for the preferred size never get a value outside those bounds.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class ClampedCheckBoxMenuItem extends JCheckBoxMenuItem {
  public ClampedCheckBoxMenuItem(String text, Icon icon) {
    super(text, icon);
  }

  private static final long serialVersionUID = 1L;

  @Override
  public Dimension getPreferredSize() {
    Dimension pref = super.getPreferredSize(), min = getMinimumSize(), max = getMaximumSize();
    // Example: preferred width 250, minimum 80 and maximum 200 give min(max(250, 80), 200) = 200;
    // the height is clamped the same way.
    pref.width = Math.min(Math.max(pref.width, min.width), max.width);
    pref.height = Math.min(Math.max(pref.height, min.height), max.height);
    return pref;
  }
}
