/*
 * Builds a titled Swing panel that edits a FlatIndex through two vector editors and hands every
 * resulting FlatIndex to registered consumers. Edits in the first editor shift the held FlatIndex,
 * and edits in the second rebuild it around its origin. Both paths end in setTransform, which
 * replaces the field and notifies listeners; toggling the enabled check box notifies them too.
 * Showing the panel registers it as a workspace key handler and wraps it in a popup over the
 * owner.
 */
package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel2 extends JPanel implements KeyHandler {
    private Component owner;
    private JPopupMenu popupMenu;
	private FlatIndex transform = new FlatIndex();
    private final List<Consumer<FlatIndex>> listeners = new CopyOnWriteArrayList<>();
    private JCheckBox checkBox;
    private JTextField textField;
    private static final String[] STRINGS;

    static {
        // Both unpack calls fill this one array: the second starts writing at the index the first
        // returns.
        String[] strings = new String[13];
        int count = unpack("", '\u0015', 67, strings, 0);
        unpack("", '\u0010', 127, strings, count);
        STRINGS = strings;
    }

    /**
     * Unpack the texts stored in a packed string. The first piece has the given length,
     * every following piece is preceded by a char holding its length.
     * @return the next free index in target.
     */
    private static int unpack(String packed, int firstLength, int key, String[] target, int index) {
        // Cuts a piece of the current length, then takes the next char as the following piece's
        // length, stopping once position reaches the end of packed.
        int length = firstLength;
        int position = 0;
        while (true) {
            target[index++] = decode(packed.substring(position, position + length), key);
            position += length;
            if (position >= packed.length()) {
                return index;
            }
            length = packed.charAt(position);
            position++;
        }
    }

    /**
     * XORs each char with key ^ mask, the mask cycling through seven values by i % 7. The do-while
     * touches index 0 before testing, so a piece must be non-empty. Interning makes equal results
     * share one instance.
     */
    private static String decode(String piece, int key) {
        char[] chars = piece.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 10;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 32;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
	
    /**
     * Builds and shows the panel through SettingsPanelLauncher on the event dispatch thread.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new SettingsPanelLauncher());
    }

    public SettingsPanel2( Component owner, FlatIndex initialSettings, boolean initialValue) {
    	this( owner, STRINGS[1], initialSettings, initialValue);
    }

    public SettingsPanel2( Component owner, String title, FlatIndex initialSettings, boolean initialValue) {
    	this.owner = owner;
    	// With no settings the FlatIndex spans (-1,-1,-1) to (1,1,1). No listener can be
    	// registered yet, so setTransform's notification here reaches nobody.
    	if (initialSettings == null) {
            transform.include( -1.0, -1.0, -1.0);
            transform.include( 1.0, 1.0, 1.0);
        } else setTransform( initialSettings);
		setBorder( BorderFactory.createTitledBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5), title));
        setLayout(new MigLayout("", STRINGS[5], STRINGS[4]));
        VectorEditorPanel pv = new VectorEditorPanel( STRINGS[6]);
        pv.setValue( transform.getOrigin());
        pv.addListener( this::alignToPoint);
        add( pv, STRINGS[3]);

        pv = new VectorEditorPanel( STRINGS[12], false);
        pv.addListener( this::scaleAroundPoint);
        pv.setValue( transform.getExtent());
        add( pv, STRINGS[2]);

        JCheckBox checkBox2 = new JCheckBox( STRINGS[11]);
        checkBox2.setEnabled( false);
        add( checkBox2, STRINGS[7]);

        checkBox = new JCheckBox( STRINGS[9], initialValue);
        add( checkBox, STRINGS[0]);

        textField = new JTextField();
        textField.setText( STRINGS[8]);
        add( textField, STRINGS[10]);
        textField.setColumns(10);
        // Listeners get only the FlatIndex, not the check box state; they can read that through
        // isOptionSelected.
        checkBox.addActionListener( this::onCheckBoxAction);
    }
    
	private synchronized void setTransform( FlatIndex transform) {
		this.transform = transform;
		notifyListeners();
	}

    private void onCheckBoxAction( ActionEvent event) {
        notifyListeners();
    }

	private void notifyListeners() {
        // Each consumer gets transform.copy() rather than the field. CopyOnWriteArrayList iterates
        // a snapshot, so a listener may add or remove listeners during this loop.
        for (Consumer<FlatIndex> listener: listeners) listener.accept( transform.copy());
	}

    public boolean addListener(Consumer<FlatIndex> listener) {
    	return listeners.add( listener);
    }

    public boolean removeListener(Consumer<FlatIndex> listener) {
    	return listeners.remove( listener);
    }

	/**
	 * Moves min and max by the offset from the current origin to the new point. For example, with
	 * origin (0,0,0) and point (2,0,0), min (-1,-1,-1) becomes (1,-1,-1) and max (1,1,1) becomes
	 * (3,1,1).
	 */
	private void alignToPoint(Point32 newAlignEnd) {
		FlatIndex transform = new FlatIndex();
		final Vector3 offset = VectorMath.subtract( newAlignEnd, this.transform.getOrigin());
        final Point32 max1 = this.transform.getMax();
		transform.addPoint( VectorMath.add( this.transform.getMin(), offset));
		transform.addPoint( VectorMath.add( max1, offset));
		setTransform( transform);
	}

	/**
	 * Rebuilds the corners at origin minus and plus half the requested size. For example, origin
	 * (0,0,0) and size (4,2,2) give (-2,-1,-1) and (2,1,1).
	 */
	private void scaleAroundPoint(Point32 newScaleSize) {
		FlatIndex transform = new FlatIndex();
		final Point32 origin = this.transform.getOrigin();
        final Vector3 r = new Vector3( newScaleSize); 
        r.scale( 0.5);
		Point32 max1 = VectorMath.add( origin, r);
		transform.addPoint( VectorMath.subtract( origin, r));
		transform.addPoint( max1);
		setTransform( transform);
	}

	public boolean isOptionSelected() {
		return checkBox.isSelected();
	}

	@Override
	public void setVisible(boolean visible) {
		Workspace workspace = Workspace.current();
		// Never calls super.setVisible. If owner is absent or hidden, the key handler stays
		// registered but no popup is built.
		if (visible) {
			if (workspace != null) workspace.addKeyHandler(this);
            if (owner == null || !owner.isVisible())
                return;
            // A new popup is built on every show, placed at (5,5) relative to owner.
            popupMenu = new JPopupMenu();
            popupMenu.add(this);
            popupMenu.show( owner, 5, 5);
            popupMenu.addPopupMenuListener(new SettingsPopupListener(this));
        } else {
			if (workspace != null) workspace.removeKeyHandler(this);
			if (popupMenu != null) popupMenu.setVisible( false);
		}
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		// Escape yields false, every other key true.
		switch (e.getKeyCode()) {
			case KeyEvent.VK_ESCAPE:
				return false;
			default:
				return true;
		}
	}

}
