package unnamed;

/** The program's workspace: the open project and its views. */
public class Workspace {
}
