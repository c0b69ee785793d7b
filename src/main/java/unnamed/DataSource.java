package unnamed;

/** Where a document's data comes from: the file format it is kept in. */
public interface DataSource {

    DataSource DEFAULT = FileType.MSZ;
}
