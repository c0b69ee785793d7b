package unnamed;

/** The options a shared file was saved with, handed on when it is imported again. */
public class Properties extends java.util.Properties {
    private static final long serialVersionUID = 1L;
}
