package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A project's entry in the profile registry: its project file, the folder of its own files, its description and
 * dates. An entry file holds one element per entry under its root: the attributes {@code id} and
 * {@code category}, the child elements {@code label, description, created, size, updated, summary, source, path}.
 */
public class FileEntry extends Profile {

    private Account account;
    private String label = "";
    private String identifier = UUID.randomUUID().toString();
    private String category = Account.TYPE;
    private String description = "";
    private String summary = "";
    private Date created = new Date();
    private Date updated = new Date();
    private long size;
    private Path path;
    private boolean defaultSelected = true;
    private String customDir;

    public FileEntry(String name, Account account) {
        super(name, null);
        this.account = account;
    }

    /** The entries of a registry file, each given {@code account}. */
    public static List<FileEntry> readAll(File file, Account account)
            throws SAXException, IOException, ParserConfigurationException {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        List<FileEntry> entries = new ArrayList<>();
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) nodes.item(i);
            FileEntry entry = new FileEntry(text(e, "label"), account);
            entry.label = entry.getName();
            entry.identifier = e.getAttribute("id");
            entry.category = e.getAttribute("category");
            entry.description = text(e, "description");
            entry.summary = text(e, "summary");
            entry.size = Long.parseLong(text(e, "size").isEmpty() ? "0" : text(e, "size"));
            entry.created = date(text(e, "created"));
            entry.updated = date(text(e, "updated"));
            String source = text(e, "source");
            entry.setLocation(source.isEmpty() ? null : Paths.get(source));
            String folder = text(e, "path");
            entry.path = folder.isEmpty() ? null : Paths.get(folder);
            entries.add(entry);
        }
        return entries;
    }

    private static String text(Element e, String tag) {
        NodeList list = e.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    /** A date as {@link Date#toString()} writes it; now when there is none or it can't be read. */
    private static Date date(String text) {
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** Attaches the project file first, then the folder of the project's own files. */
    public void attach(Path file) {
        if (getLocation() == null) {
            setLocation(file);
            size = file.toFile().length();
        } else {
            path = file;
        }
    }

    /** Stores the entry's description first, then its summary; each store marks it updated. */
    public void store(String text) {
        if (description.isEmpty()) {
            description = text;
        } else {
            summary = text;
        }
        updated = new Date();
    }

    public String getLabel() {
        return label.isEmpty() ? getName() : label;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /** Newer entries sort after older ones. */
    public Date getSortKey() {
        return updated;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreated() {
        return created;
    }

    public long getSize() {
        return size;
    }

    public Date getUpdated() {
        return updated;
    }

    public String getSummary() {
        return summary;
    }

    /** The project file. */
    public Path getSource() {
        return getLocation();
    }

    /** The folder of the project's own files, the log among them. */
    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /** Labels the entry with the project's folder. */
    public void setLabel(Path folder) {
        label = folder.toString();
    }

    /** Whether the project lives in the default folder rather than in a folder of the user's. */
    public boolean isDefault() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    /** The folder of the user's the project lives in; null where it lives in the default one. */
    public String getCustomDir() {
        return customDir;
    }

    public void setCustomDir(String customDir) {
        this.customDir = customDir;
    }
}
