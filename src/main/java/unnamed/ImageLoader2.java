package unnamed;

import java.util.Date;

/**
 * An image or scan item of the project: its name, kind, type, title, label, note, count of shots, date, metadata
 * and stored image.
 */
public class ImageLoader2 {

    private String name = "";
    private String label = "";
    protected Object kind;
    protected Object type;
    protected String title;
    protected String note;
    protected int count;
    protected Date date = new Date();
    protected ChangeLog meta = new ChangeLog();
    protected ImageRecord record;

    public ImageLoader2() {
    }

    public ImageLoader2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getKind() {
        return kind;
    }

    public Object getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public int getCount() {
        return count;
    }

    public Date getDate() {
        return date;
    }

    public ChangeLog getMeta() {
        return meta;
    }

    public ImageRecord getRecord() {
        return record;
    }
}
