/*
 * Holds a named set of file entries in a map keyed by upper-cased name, together with descriptive
 * fields such as label, description and license kind. Entries come in from XML files picked out of
 * a directory by an exact-name filter (loadDirectory, loadFile, loadFileAs) or are built from an
 * AppContext (getOrCreateEntry), and all of them pass through register. findEntry and lookupEntry
 * resolve a name, optionally suffixed by an account code, and saveXml writes either every entry,
 * newest sort key first, or one looked-up entry to a file named by buildFileName. A table of
 * strings built once when the class loads supplies the file-name suffixes, the XML tag and
 * attribute names and the log messages.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class ProfileRegistry implements EntryRegistry {
    //----------------------------------------------------------------------------------------------
    // Static Fields
    //----------------------------------------------------------------------------------------------
    private static final String[] strings;

    //----------------------------------------------------------------------------------------------
    // Static Initializer
    //----------------------------------------------------------------------------------------------
    static {
        // The array must have room for every chunk of both blocks; a chunk beyond index 50 would
        // throw ArrayIndexOutOfBoundsException while the class loads.
        String[] decoded=new String[51];
        int count=0;
        // The count returned by the first block is the starting slot for the second, so the second
        // block's chunks follow on in the same array; the second call's return value is not
        // needed.
        count=decodeBlock ("", 7, 79, decoded, count);
        decodeBlock ("", ',', 107, decoded, count);
        strings=decoded;
    }

    // Each block is a run of XOR-masked chunks; every chunk after the first is preceded by its length.
    private static int decodeBlock (String data, int firstLength, int key, String[] out, int count) {
        // The first chunk's length comes from the caller, and later lengths are read from the data
        // itself; the method returns the next free slot in out so that calls can be chained.
        int chunkLength=firstLength;
        int pos=0;
        while (true) {
            // substring throws if a declared chunk length runs past the end of the data, so each
            // length must fit what remains.
            char[] chars=data.substring (pos, pos+chunkLength).toCharArray ();
            for (int index=0; index < chars.length; index++) {
                int mask;
                // The mask cycles with period 7 over the position inside the chunk, restarting at
                // 0 for every chunk.
                switch (index % 7) {
                    case 0:
                        mask=12;
                        break;
                    case 1:
                        mask=103;
                        break;
                    case 2:
                        mask=120;
                        break;
                    case 3:
                        mask=44;
                        break;
                    case 4:
                        mask=59;
                        break;
                    case 5:
                        mask=114;
                        break;
                    default:
                        mask=99;
                        break;
                }
                // Each char is XORed with the block key combined with the mask; for example, with
                // key 79 at index 8, 8 % 7 is 1, the mask is 103, and 79 ^ 103 is 40, so that char
                // is XORed with 40.
                chars[index]=(char) (chars[index] ^ (key ^ mask));
            }
            // Interning makes every decoded string the canonical instance of its text.
            out[count++]=new String (chars).intern ();
            pos+=chunkLength;
            if (pos >= data.length ()) {
                return count;
            }
            // The length is the numeric code of the char at pos (a char with code 12 means the
            // next chunk is 12 chars long), and pos++ skips that length char before the next chunk
            // is read.
            chunkLength=data.charAt (pos);
            pos++;
        }
    }

    /**
     * Orders entries by sort key, largest first; the key type must be Comparable, and a null key
     * would make the comparator throw a NullPointerException.
     */
    private static final Comparator<FileEntry>ordering=Comparator
            .comparing((FileEntry fileEntry) ->  fileEntry.getSortKey())
            .reversed();

    /**
     * Copies the map values into a new list before sorting, so the map is left unchanged and the
     * caller gets a list of its own; an empty registry gives an empty list.
     */
    public List<FileEntry> sortedEntries () {
        List<FileEntry> entryList=new ArrayList<>(entries.values());
        entryList.sort(ordering);
        return entryList;
    }
    /**
     * This relies on the static block above having already filled strings; Java runs static
     * initialisers in source order, so moving this line above that block would make it read a null
     * array.
     */
    public static final Descriptor fileFilter=new ExactNameMatcher (strings[48]);

    //----------------------------------------------------------------------------------------------
    // Variables
    //----------------------------------------------------------------------------------------------
    @SuppressWarnings("CanBeFinal")
    private LicenseLevel kind;
    private boolean hidden;
    private boolean readOnly;
    /**
     * Changed only through setModified; nothing in this class sets it by itself.
     */
    private boolean modified=false;
    /**
     * Replaced by a random UUID in every constructor run, so it is null only until construction
     * ends.
     */
    private UUID uuid=null;
    /**
     * Keys are upper-cased entry names, set by register, so lookups are case-insensitive and two
     * names that differ only in case share one slot.
     */
    private Map<String, FileEntry>entries;
    private String name="";
    /**
     * Always stored in normalized form, because setLabel passes it through AppContext.normalize.
     */
    private String label="";
    private String description="";
    private String comment="";
    private String reference="";
    private String source="";
    private boolean active=false;

    /**
     * Builds 15 registries through the seven-argument constructor, so each one's label equals its
     * name. Slots 10 to 14 are given the same arguments as slots 5 to 9, but each instance still
     * gets its own UUID and its own empty entry map.
     */
    private static ProfileRegistry[] defaultRegistries () {
        ProfileRegistry[] registries=new ProfileRegistry[15];
        registries[0]=new ProfileRegistry (strings[1], strings[14], strings[40], "" , "" , false, LicenseLevel.EDFSTANDARD);
        registries[1]=new ProfileRegistry (strings[44], strings[19], strings[41], "" , "" , false, LicenseLevel.EDFSTANDARD);
        registries[2]=new ProfileRegistry (strings[8], strings[39], strings[34], "" , "" , true, LicenseLevel.EDFAVANCEE);
        registries[3]=new ProfileRegistry (strings[20], strings[28], strings[17], "" , "" , false, LicenseLevel.EDFAVANCEE);
        registries[4]=new ProfileRegistry (strings[29], strings[32], strings[5], "" , "" , false, LicenseLevel.EDFSTANDARD);
        registries[5]=new ProfileRegistry (strings[24], strings[31], strings[42], "" , "" , false, LicenseLevel.EDFSTANDARD);
        registries[6]=new ProfileRegistry (strings[36], strings[0], strings[11], "" , "" , false, LicenseLevel.EDFSTANDARD);
        registries[7]=new ProfileRegistry (strings[23], strings[6], strings[9], "" , "" , true, LicenseLevel.EDFAVANCEE);
        registries[8]=new ProfileRegistry (strings[25], strings[15], strings[33], "" , "" , false, LicenseLevel.EDFAVANCEE);
        registries[9]=new ProfileRegistry (strings[2], strings[38], strings[26], "" , "" , false, LicenseLevel.EDFSTANDARD);
        registries[10]=new ProfileRegistry (strings[24], strings[31], strings[42], "" , "" , false, LicenseLevel.EDFSTANDARD);
        registries[11]=new ProfileRegistry (strings[36], strings[0], strings[11], "" , "" , false, LicenseLevel.EDFSTANDARD);
        registries[12]=new ProfileRegistry (strings[23], strings[6], strings[9], "" , "" , true, LicenseLevel.EDFAVANCEE);
        registries[13]=new ProfileRegistry (strings[25], strings[15], strings[33], "" , "" , false, LicenseLevel.EDFAVANCEE);
        registries[14]=new ProfileRegistry (strings[2], strings[38], strings[26], "" , "" , false, LicenseLevel.EDFSTANDARD);
        return registries;
    }

    //----------------------------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------------------------
    public ProfileRegistry (String name, String label) {
        // Uses the label also as the description, leaves comment, reference and source empty, sets
        // the registry inactive and gives it kind UNDEFINED.
        this (name, label, label, "" , "" , "" , false, LicenseLevel.UNDEFINED);
    }
    //----------------------------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------------------------
    private ProfileRegistry (String name, String description, String comment, String reference,
                             String source, boolean active,
                             LicenseLevel kind) {
        // Passes name twice, so the label is the normalized name.
        this (name, name, description, comment, reference, source, active, kind);
    }

    //----------------------------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------------------------
    private ProfileRegistry (String name, String label, String description, String comment, String reference,
                             String source, boolean active,
                             LicenseLevel kind) {
        //----------------------------------------------------------------------------------------------
        // Extra initialisations
        //----------------------------------------------------------------------------------------------
        setLabel (label);
        setName (name);
        setDescription (description);
        setComment (comment);
        setReference (reference);
        setSource (source);
        setActive (active);
        setKind (kind);
        // A fresh random UUID for every instance, even when two registries are built from equal
        // arguments.
        uuid=UUID.randomUUID ();

        // Every registry starts empty; entries are added only through register.
        entries=new HashMap<> ();
    }

    //-----------------------------------------------------------------------------------------------------
    public void setHidden (boolean hidden) {
        this.hidden=hidden;
    }

    public boolean isHidden () {
        return hidden;
    }

    public void setReadOnly (boolean readOnly) {
        this.readOnly=readOnly;
    }

    public boolean isReadOnly () {
        return readOnly;
    }

    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public String getName () {
        return name;
    }
    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public void setName (String name) {this.name=name;}

    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public String getLabel () {
        return label;
    }

    public void setLabel (String label) {
        // Every label write goes through here, including the one in loadFileAs, so label never
        // holds the raw text.
        this.label=AppContext.normalize (label);
    }

    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public String getDescription () {
        return description;
    }

    public void setDescription (String description) {
        this.description=description;
    }

    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public String getComment () {
        return comment;
    }

    public void setComment (String comment) {
        this.comment=comment;
    }

    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public String getReference () {
        return reference;
    }

    public void setReference (String reference) {
        this.reference=reference;
    }

    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public String getSource () {
        return source;
    }

    public void setSource (String source) {
        this.source=source;
    }

    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public boolean isActive () {
        return active;
    }

    public void setActive (boolean active) {
        this.active=active;
    }

    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public LicenseLevel getKind () {
        return kind;
    }

    public void setKind (LicenseLevel kind) {
        this.kind=kind;
    }

    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public boolean isModified () {
        return modified;
    }

    public void setModified (boolean modified) {
        this.modified=modified;
    }

    //----------------------------------------------------------------------------------------------
    // Accesseur et mutateur
    //----------------------------------------------------------------------------------------------
    public UUID getUuid () {
        return uuid;
    }

    public void setUuid (UUID uuid) {
        this.uuid=uuid;
    }

    public String fileNameFor (Profile profile) {
        // Uses this registry's current name, so the file name changes if setName is called later.
        return buildFileName (name, profile);
    }

    public static String buildFileName (String name, Profile profile) {
        // The normalized name is followed by one of two fixed suffixes: with a profile, its code
        // and then a suffix; without one, a different suffix alone.
        String fileName=AppContext.normalize (name);

        if (profile != null) {
            fileName+=""+profile.getCode (true)+strings[27];
        } else {
            fileName+=strings[22];
        }

        return fileName;
    }

    public static boolean fileExists (Path parent, String name, Profile profile) {
        // Only checks for the file on disk under parent; it neither creates nor reads the file.
        return parent.resolve (buildFileName (name, profile)).toFile ().exists ();
    }

    public String folderFor (Account account) {
        // A null account gives an empty string rather than null.
        return account == null ? "" : account.getDirectory ();
    }

    public FileEntry findEntry (String name, Account account) {
        if (account != null) {
            // The account code becomes the key suffix; without an account, lookupEntry searches by
            // the plain name only.
            return lookupEntry (name, account.getCode (true));
        } else {
            return lookupEntry (name, "");
        }
    }

    public FileEntry lookupEntry (String name, String suffix) {
        // The name is upper-cased to match register's keys, but the suffix is appended as given,
        // so its case must match exactly.
        String keyWithSuffix=name.toUpperCase ();
        if (!Context.isEmptyString (suffix)) {
            keyWithSuffix=name.toUpperCase ()+""+suffix;
        }
        // The plain-name entry is fetched first as a fallback. For example, "abc" with suffix "X1"
        // returns the "ABCX1" entry if there is one, otherwise "ABC", otherwise null. A null name
        // throws a NullPointerException at toUpperCase.
        FileEntry aFileEntry=entries.get (name.toUpperCase ());
        return entries.getOrDefault (keyWithSuffix, aFileEntry);
    }

    @SuppressWarnings("UnusedReturnValue")
    public FileEntry getOrCreateEntry (AppContext aContext, Account account) {
        // Since findEntry falls back to the plain name, a new entry is built only when neither the
        // suffixed key nor the plain key exists.
        FileEntry existingEntry=findEntry (aContext.getName (), account);
        if (existingEntry == null) {
            String lastName=aContext.getName ();
            // Two values resolved for the account are attached, and the name and a second resolved
            // value are stored, before the entry is registered and becomes visible to lookups.
            existingEntry=new FileEntry (lastName, account);
            existingEntry.attach (aContext.resolve (account, true));
            existingEntry.attach (aContext.lookup (account));
            existingEntry.store (lastName);
            existingEntry.store (aContext.resolve (account));
            register (existingEntry);
        }
        return existingEntry;
    }

    @SuppressWarnings("UnusedReturnValue")
    public FileEntry register (FileEntry aFileEntry) {
        // put replaces any entry already under the same upper-cased name, so the last one
        // registered wins; the replaced entry is ignored and the argument is returned unchanged.
        FileEntry previous=entries.put (aFileEntry.getName ().toUpperCase (), aFileEntry);
        return aFileEntry;
    }

    //----------------------------------------------------------------------------------------------
    // Entries load and save
    //----------------------------------------------------------------------------------------------
    public void loadEntries (AppContext aContext) {
        // Scans only the top level of the context directory, not subdirectories.
        loadDirectory (aContext.getDirectory (), false);
    }

    public void loadDirectory (Path directory, boolean recursive) {
        // A null directory is skipped silently, with no log message.
        if (Context.isNull (directory)) { return; }
        List<File> eligibleFiles=FsUtils.listFiles (directory.toFile (),
                fileFilter, recursive);
        // When no file matches the filter, an info message is logged and the registry is left as
        // it was.
        if (Context.isEmpty (eligibleFiles)) {
            Log.logger.info (strings[49], fileFilter, directory);
            return;
        }
        for (File aFile : eligibleFiles) {
            // Files load in the order FsUtils returns them, so for duplicate names the last file
            // read determines the registered entry.
            loadFile (aFile);
        }
    }

    public void loadFile (File aFile) {
        // Loads with a null account, so every entry from the file has its account cleared.
        loadFileAs (aFile, null);
    }

    public void loadFileAs (File aFile, Account account) {
        List<FileEntry> fileEntries=null;
        try {
            // A parse or I/O failure is logged at debug level and swallowed, which leaves
            // fileEntries null, so nothing is registered and the caller is not told.
            fileEntries=FileEntry.readAll (aFile, null);
        } catch (SAXException | IOException | ParserConfigurationException e) {
            Log.logger.debug (Log.describe (e));
        }
        if (!Context.isEmpty (fileEntries)) {
            // Each loaded file replaces the registry label with its first entry's label, so after
            // several files the label comes from the last file that had any entries.
            setLabel (fileEntries.get (0).getLabel ());
            for (FileEntry entry : fileEntries) {
                // The account is set before register, so the stored entry already carries it.
                entry.setAccount (account);
                this.register (entry);
            }
        }
    }

    public void saveXml (Account aAccount, boolean saveAll, String aLastName, Path aDirectory) {
        try {
            @SuppressWarnings("DataFlowIssue")
            Document doc=DocumentBuilderFactory
                    .newInstance ()
                    .newDocumentBuilder ()
                    .newDocument ();

            // The root element carries the build version and build timestamp as attributes,
            // whether or not any entry is written under it.
            Element topElem=doc.createElement (strings[16]);
            doc.appendChild (topElem);
            topElem.setAttribute (strings[3], BuildInfo.getDisplayVersion ());
            topElem.setAttribute (strings[12], BuildInfo.getTimestamp ());

            if (saveAll) {
                // Writes every entry, with the largest sort key first.
                for (FileEntry fileEntry : sortedEntries ()) {
                    appendEntry (doc, topElem, fileEntry, "");
                }
            } else {
                // Writes at most one entry. If none is found and the account is non-null, the
                // account code is logged; with a null account nothing is logged. Either way the
                // file is still written with an empty root.
                FileEntry fileEntry=findEntry (aLastName, aAccount);
                if (fileEntry != null) {
                    appendEntry (doc, topElem, fileEntry, "");
                } else if (aAccount != null) {
                    Log.write (strings[50], aAccount.getCode (true));
                }
            }

            // We write the data to a file:
            Transformer myTransformer=TransformerFactory
                    .newInstance ()
                    .newTransformer ();
            // Both output property keys and the first value come from the strings table; the
            // second property is set to an empty string.
            myTransformer.setOutputProperty (
                    strings[30], strings[45]);
            myTransformer.setOutputProperty (strings[35], "");
            DOMSource dataSource=new DOMSource (doc);
            // The account is passed as the profile when the name is built, so the file-name suffix
            // depends on the account's code, and a null account selects the suffix without a code.
            File outputFile=ConfigFlags
                    .resolveFile (aDirectory,
                            fileNameFor (aAccount));
            myTransformer.transform (dataSource, new StreamResult (outputFile));
        } catch (ParserConfigurationException e) {
            // Neither failure reaches the caller: a parser setup failure is logged at debug level,
            // a transform failure at error level, and in both cases the output file may be missing
            // or incomplete.
            Log.logger.debug (Log.describe (e));
        } catch (TransformerException e) {
            Log.logger.error (Log.describe (e));
        }
    }

    private void appendTextElement (Document doc, Element parent, String tagName, String content) {
        // Each child holds exactly one text node with the given content and no attributes.
        Element item=doc.createElement (tagName);
        item.appendChild (doc.createTextNode (content));
        parent.appendChild (item);
    }

    protected void appendEntry (Document doc, Element topElem, FileEntry fileEntry,
                                String more
    ) {
        // One element per entry under the root: the identifier and category become attributes, and
        // the remaining fields become child text elements.
        Element entry=doc.createElement (strings[43]);
        topElem.appendChild (entry);
        entry.setAttribute (strings[37], fileEntry.getIdentifier ());
        entry.setAttribute (strings[46], fileEntry.getCategory ());

        // The label written here is the registry's own label, not the entry's, so every saved
        // entry carries the same label.
        appendTextElement (doc, entry, strings[13], getLabel ());
        appendTextElement (doc, entry, strings[10], fileEntry.getDescription ());
        appendTextElement (doc, entry, strings[18], fileEntry.getCreated ().toString ());
        appendTextElement (doc, entry, strings[47], String.valueOf (fileEntry.getSize ()));
        appendTextElement (doc, entry, strings[4], fileEntry.getUpdated ().toString ());
        appendTextElement (doc, entry, strings[7], fileEntry.getSummary ());

        String prefName=more;
        // saveXml always passes an empty string, so its output always records the user name from
        // the AppContext instance.
        if (more == null || more.equals ("")) {
            prefName=AppContext.getInstance ().getUserName ();
        }
        appendTextElement (doc, entry, strings[21], prefName);
    }
}
//--------------------------------------------------------------------------------------------------
// End Of File
//--------------------------------------------------------------------------------------------------
