/*
 * Holds the editable state of one scene node: public fields for transform, bounds, view state and
 * related items, plus a parent, a link and left and right port lists kept behind accessors. Text
 * for logging and for toString comes from a string table that the static initializer builds once,
 * and the same block sets defaultName from it. describeFields maps requested specs to field values
 * and toString joins those lines, while setLink and setParent write to Log.logger only when
 * Editor.debug is set.
 */
package unnamed;

import annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Transform3D;

@Deprecated
public class SceneNode {

    public int[] indices = null;
    public Object userData = null;
    public boolean enabled = false;
    /**
     * Assigned in the static initializer from the same table entry that describeFields matches for
     * the parent spec.
     */
    public static final String defaultName;
    @Nullable
    private CollectionItem parent = null;
    public Object attachment = null;
    public ContainerItem container = null;
    public Transform3D transform = new Transform3D();
    public geometry.Point32 bounds = new geometry.Point32();
    @Nullable
    private Link link = null;
    public geometry.Point32 origin = null;
    public String label = null;
    public Object tag = null;
    public geometry.Vector3 settings = null;
    /**
     * Starts non-null, but isStateValid and describeFields still test it for null because the
     * public field can be reassigned.
     */
    public NodeViewState state = new NodeViewState(null);
    public double offsetX = 0, offsetY = 0, scale = 1;
    public boolean selected = false;
    public boolean active = true;
    public boolean locked = false;
    public CollectionItem secondary;
    public ImportOptions primary = null;

    /**
     * Created once per node with no setter here; the getters hand out these same list objects, so
     * changes made through them appear in describeFields output.
     */
    private PortList leftPorts = new PortList();
    private PortList rightPorts = new PortList();
    /**
     * Filled by the static initializer with 26 entries; describeFields, toString and the log calls
     * use them only by index.
     */
    private static final String[] STRINGS;

    public PortList getLeftPorts()
    {
        return leftPorts;
    }

    public PortList getRightPorts()
    {
        return rightPorts;
    }

    @Nullable
    public CollectionItem getParent() {
        return parent;
    }

    @Nullable
    public geometry.Point32 getParentBounds() {
        // Reads the bounds of the link's target, not of the parent field; null whenever no link is
        // set.
        return getLink() != null ? getLink().getTarget().getBounds() : null;
    }

    @Nullable
    public Link getLink() {
        return link;
    }

    public SceneNode setLink(Link link) {
        final boolean debug = Editor.debug;
        if (debug && link != null) {
            Log.logger.debug(STRINGS[5] + link);
        }
        // Stores a new Link constructed from the argument instead of the caller's object; passing
        // null clears the link.
        this.link = link != null ? new Link(link) : null;
        // Returns this so calls can be chained.
        return this;
    }

    @Override
    public String toString() {
        Editor.flags();
        // Asks describeFields for nine specs and appends each resulting line after a STRINGS[10]
        // prefix; the empty combiner is only invoked for parallel streams, and this stream is
        // sequential.
        return describeFields(new String[]{STRINGS[21], STRINGS[3], STRINGS[18], STRINGS[0], STRINGS[20], STRINGS[8], STRINGS[13], STRINGS[17], STRINGS[15]})
                .stream().collect(StringBuilder::new, (sb, s) -> sb.append(STRINGS[10]).append(s), (sb1, sb2) -> {
                })
                .toString();
    }

    public List<String> describeFields(String[] fieldSpecs) {
        Editor.flags();
        List<String> strings = new ArrayList<>();
        for (String spec : fieldSpecs) {
            // Kept for specs that match no branch or whose source object is null.
            String v = STRINGS[9];
            if (spec.equals(STRINGS[12])) {
                if (container != null) v = container.getOwner().getTitle();
            } else if (spec.equals(STRINGS[23])) {
                if (primary != null) v = primary.getDescription();
            } else if (spec.equals(STRINGS[16])) {
                v = Boolean.toString(this.selected);
            } else if (spec.equals(STRINGS[22])) {
                v = Boolean.toString(this.locked);
            } else if (spec.equals(STRINGS[14])) {
                if (secondary != null) v = secondary.getTitle();
            } else if (spec.equals(STRINGS[24])) {
                if (getLink() != null) v = getLink().toString();
            } else if (spec.equals(STRINGS[25])) {
                if (leftPorts != null) v = leftPorts.toString();
            } else if (spec.equals(STRINGS[6])) {
                if (rightPorts != null) v = rightPorts.toString();
            } else if (spec.equals(STRINGS[4])) {
                if (state != null) v = state.toString();
            } else if (spec.equals(STRINGS[2])) {
                v = this.bounds.toString();
            } else if (spec.equals(STRINGS[11])) {
                final CollectionItem par = getParent();
                if (par != null) v = par.getTitle();
            }
            // Joining with an empty middle part puts two spaces between spec and value, so spec
            // "a" with value "b" gives "a  b".
            strings.add(String.join(" ", spec, "", v));
        }
        return strings;
    }

    public boolean isStateValid() {
        return state != null && state.isValid();
    }

    public boolean hasParent() {
        return parent != null;
    }

    public void setParent(@Nullable CollectionItem parent) {
        Editor.flags();
        // The field is set before any logging, so the parent changes whether or not debug is on.
        this.parent = parent;
        if (Editor.debug) {
            if (parent != null) {
                // A ContainerItem parent is logged by its owner's title, any other parent by its
                // name, both at error level.
                if (parent instanceof ContainerItem) {
                    final ContainerItem node = (ContainerItem) parent;
                    Log.logger.error(STRINGS[1]+node.getOwner().getTitle());
                } else {
                    Log.logger.error(STRINGS[7]+parent.getName());
                }
            } else {
                Log.logger.error(STRINGS[19]);
            }
        }
    }

    public boolean isTopView(final ViewType viewType) {
        try {
            // A null anywhere in the chain from state to the view type is caught and reported as
            // false.
            return this.state.view.getCamera().getViewType().equals(ViewType.TOP_VIEW);
        }
        catch (NullPointerException e) {
            return false;
        }
    }

    // Decodes the packed string table.
    static {
        // Room for 26 entries; count advances by one for each decoded chunk.
        String[] table = new String[26];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = ')';
        int pos = -1;
        int key = 57;
        boolean secondBlock = false;
        // Each pass takes chunkLength characters after pos, XORs each with key ^ a mask chosen by
        // its position modulo 7, and interns the result; the character right after the chunk gives
        // the next chunk's length and the next pos++ skips it.
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 86;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 71;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // When the first block is used up, packed, its length, the chunk length, pos and key
            // are reset for the second block; running out of the second block ends the loop.
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '#';
            pos = -1;
            key = 22;
            secondBlock = true;
        }
        // Published only after both blocks are decoded, and defaultName is read from it only after
        // that.
        STRINGS = table;
        defaultName = STRINGS[11];
    }

    /** The node's bounds, as a link's target. */
    public geometry.Point32 getBounds() {
        return bounds;
    }
}
