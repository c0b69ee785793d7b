package unnamed;

/** What one drawing pass collects. */
public class RenderContext {
}
