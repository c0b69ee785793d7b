package unnamed;

/** The windowed program. */
public class App extends Workspace {
}
