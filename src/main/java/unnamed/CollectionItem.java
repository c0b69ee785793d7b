package unnamed;

import java.util.Date;

/**
 * An item of the project's collection: its record fields (ids, names, dates, display flags, attachments, notes)
 * and the figures of its report (coverage, density and overlap, as fractions).
 */
public class CollectionItem {

    protected long id;
    protected String name;
    protected String title;
    protected int classId;
    protected long groupId;
    protected Date creationDate = new Date();
    protected Date lastModifiedDate;
    protected String srcLocatorName;
    protected String specificData;
    protected String siteNodePath;
    protected String attachedFile;
    protected String hyperlink;
    protected String comments;
    protected int creatorId;
    protected String creatorName;
    protected ChangeLog metadata = new ChangeLog();
    protected boolean commentEditingAllowed;
    protected boolean pickingContributor;
    protected boolean displayedByDefault = true;
    protected boolean displayedInPovView = true;
    protected boolean displayedInTopView = true;
    protected boolean displayedIn3D = true;
    protected double coverage;
    protected double density;
    protected double overlap;

    public CollectionItem(long id, String name) {
        this.id = id;
        this.name = name;
        this.title = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getClassId() {
        return classId;
    }

    public long getGroupId() {
        return groupId;
    }

    /** The number of the item's group. */
    public long getGroupNumber() {
        return groupId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getSrcLocatorName() {
        return srcLocatorName;
    }

    public String getSpecificData() {
        return specificData;
    }

    public String getSiteNodePath() {
        return siteNodePath;
    }

    public String getAttachedFile() {
        return attachedFile;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public String getComments() {
        return comments;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public ChangeLog getMetadata() {
        return metadata;
    }

    public boolean isCommentEditingAllowed() {
        return commentEditingAllowed;
    }

    public boolean isPickingContributor() {
        return pickingContributor;
    }

    public boolean isDisplayedByDefault() {
        return displayedByDefault;
    }

    public boolean isDisplayedInPovView() {
        return displayedInPovView;
    }

    public boolean isDisplayedInTopView() {
        return displayedInTopView;
    }

    public boolean isDisplayedIn3D() {
        return displayedIn3D;
    }

    public double getCoverage() {
        return coverage;
    }

    public double getDensity() {
        return density;
    }

    public double getOverlap() {
        return overlap;
    }

    /** The item's comments; with {@code full}, after its name. */
    public String describe(boolean full) {
        String text = comments == null ? "" : comments;
        return full ? name + ": " + text : text;
    }
}
