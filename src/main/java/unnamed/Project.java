package unnamed;

/** The project the program works on. */
public interface Project {

    String getName();

    /** The project's folder. */
    String getDirectory();
}
