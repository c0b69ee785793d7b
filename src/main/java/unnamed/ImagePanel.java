/*
 * A panel that paints a buffered image stretched over its whole current size, plus a static string
 * array shared by all instances whose null-or-not state gates extra work. setImage may create that
 * array, the class initializer may replace it, and each paint logs a tag and submits an int array
 * to Registry only while the array is set.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private BufferedImage image = null;

    public void setImage(BufferedImage image) {
        String[] previous = getStrings();
        this.image = image;
        byte counter = 0;
        // The left operand is always true because counter is 0, so the array is created only when
        // Registry.getInstance() returns null.
        if ((counter + 1) - 1 == 0 && Registry.getInstance() == null) {
            setStrings(new String[3]);
        }    
    }

    @Override
    public void paintComponent(Graphics graphics_obj) {
        super.paintComponent(graphics_obj);
        String[] current = getStrings();
        Log.logger.debug(tag);
        if (this.image != null) {
            // The source rectangle is the whole image and the destination is the panel bounds, so
            // the image is scaled, not cropped: a 100x50 image in a 200x200 panel is drawn at
            // 200x200.
            graphics_obj.drawImage(this.image, 0, 0, this.getWidth(), this.getHeight(), 0, 0, this.image.getWidth(), this.image.getHeight(), null);
        }    

        // With no shared array set, painting ends after the image and nothing is submitted.
        if (current == null) {
            return;
        }
        Registry.submit(new int[5]);
    }

    private static String[] strings;
    private static final String tag;

    // Decodes the tag: each character XORed with the key and a seven-entry mask.
    static {
        if (getStrings() != null) {
            setStrings(new String[5]);
        }
        char[] data = "".toCharArray();
        int S = 0;
        do {
            data[S] = (char) Modify(data[S], S, 'D');
            S++;
        } while (S < data.length);
        tag = new String(data).intern();
    }

    public static void setStrings(String[] strings_value) {
        strings = strings_value;
    }

    public static String[] getStrings() {
        return strings;
    }
    
    
    /**
     * XORs one character with the key and a mask picked by position mod 7, so the mask pattern
     * repeats every seven characters; applying it twice with the same key and position gives back
     * the input.
     */
    private static int Modify(char e, int i, char n_key)
	{
        switch (i % 7) {
            case 0:
                e ^= n_key ^ 0x42;
                break;
    
            case 1:
                e ^= n_key ^ 0x16;
                break;
    
            case 2:
                e ^= n_key ^ 0x42;
                break;
    
            case 3:
                e ^= n_key ^ 0x27;
                break;
    
            case 4:
                e ^= n_key ^ 0x39;
                break;
    
            case 5:
                e ^= n_key ^ 0x4D;
                break;
    
            default:
                e ^= n_key ^ 0x52;
                break;
        }
        return e;
	}
}
