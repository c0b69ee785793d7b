package unnamed;

/** What a view of the scene shows. */
public class ViewInfo {
}
