package unnamed;

/** The shared helper that gives the 3D shapes their shader attributes; made once as the program starts. */
public class ShaderAttributes {

    public static ShaderAttributes instance;

    public static void initialize() {
        if (instance == null) {
            instance = new ShaderAttributes();
        }
    }
}
