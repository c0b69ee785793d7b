package unnamed;

/** The stored image of a scan item. */
public class ImageRecord {

    private final Image image;

    public ImageRecord(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
