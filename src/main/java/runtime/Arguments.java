package runtime;

/** The program's command-line arguments, as the start hands them on. */
public final class Arguments {
    private static String[] args;

    private Arguments() {
    }

    public static void set(String[] arguments) {
        args = arguments;
    }

    /** The arguments, or null when the program was not started from its command line. */
    public static String[] current() {
        return args;
    }
}
