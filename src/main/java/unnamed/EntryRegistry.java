package unnamed;

import java.util.List;

/** A register of project entries, newest first. */
public interface EntryRegistry extends ReportContext {

    FileEntry register(FileEntry entry);

    List<FileEntry> sortedEntries();
}
