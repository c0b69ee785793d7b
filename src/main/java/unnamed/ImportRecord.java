package unnamed;

import java.nio.file.Path;

/** A file imported into the open document before: the data set it was imported as, found by the file's name. */
public final class ImportRecord {
    private final DataSet dataSet;

    private ImportRecord(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** The record of the file among the document's files of {@code role}, or null when it wasn't imported. */
    public static ImportRecord find(Path file, FileRole role) {
        Document3 document = AppContext3.getInstance().getDocument();
        if (document == null) {
            return null;
        }
        String name = file.getFileName().toString();
        return document.getDocumentData().getDataSet(role).getChildren().stream()
                .filter(set -> name.equalsIgnoreCase(set.getName())).findFirst().map(ImportRecord::new).orElse(null);
    }

    /** The name the file was imported under. */
    public String getName() {
        return dataSet.getName();
    }
}
