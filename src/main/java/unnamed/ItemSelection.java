package unnamed;

import java.awt.Color;

import geometry.Point32;
import geometry.Transform;

/** An item made from a record, such as a spreadsheet row: placed at a position, with its description and link. */
public class ItemSelection extends CollectionItem {
    private Point32 position;
    private String itemDescription;

    /** A new item of {@code document}. */
    public ItemSelection(Workspace workspace, Document3 document) {
        this();
        this.document = document;
    }

    /** A new item of no document. */
    public ItemSelection() {
        super((String) null, null);
    }

    public Point32 getPosition() {
        return position;
    }

    /** Places the item at {@code position}, taken through {@code frame} where one is given. */
    public void setPosition(Point32 position, Transform frame, boolean notify) {
        this.position = position;
        if (frame != null) {
            frame.transform(position);
        }
    }

    @Override
    public String getDescription() {
        return itemDescription;
    }

    public void setDescription(String description, boolean notify, boolean append) {
        itemDescription = append && itemDescription != null ? itemDescription + description : description;
    }

    public void setLink(LinkOpener link, boolean notify) {
        hyperlink = link == null ? null : link.toString();
    }

    /** Sets the colour given as text, such as "#ff0000" or "0xff0000"; text that names no colour sets none. */
    public void setColor(String color, boolean notify, boolean inherit) {
        try {
            setColor(color == null || color.isBlank() ? null : Color.decode(color.trim()), notify, inherit);
        } catch (NumberFormatException e) {
            setColor((Color) null, notify, inherit);
        }
    }
}
