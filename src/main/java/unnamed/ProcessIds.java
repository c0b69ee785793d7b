package unnamed;

/** Process ids, as text. */
public final class ProcessIds {

    private ProcessIds() {
    }

    public static String currentId() {
        return String.valueOf(ProcessHandle.current().pid());
    }

    /** Whether the process with id {@code pid} runs; false when it isn't a number. */
    public static boolean isAlive(String pid) {
        try {
            return ProcessHandle.of(Long.parseLong(pid.trim())).map(ProcessHandle::isAlive).orElse(false);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
