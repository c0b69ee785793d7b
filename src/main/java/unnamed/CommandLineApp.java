package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.List;

import javax.swing.Icon;

/**
 * The program where no display is at hand: it starts on the default document, writes its messages to the error
 * stream and answers its own questions with no.
 */
public class CommandLineApp extends App {

    public CommandLineApp() {
        getStartOptions().setDefaultDocument(true);
    }

    /**
     * Whether the command line must run without windows: there is no display, and the console prompter does not take
     * the arguments.
     */
    public static boolean accepts(String[] params) {
        return GraphicsEnvironment.isHeadless() && ConsolePrompter.forArguments(params) == null;
    }

    @Override
    public void promptWithIcon(Messages subject, Messages text, Severity severity, Icon icon) {
        System.err.println(severity + ": " + subject + (text == null ? "" : ": " + text));
    }

    @Override
    public boolean confirmChoice(Messages message, Messages extended, Severity severity) {
        promptWithIcon(message, extended, severity, null);
        return false;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    protected ProgressListener createHandler(AppContext context, String title, Account account) {
        return new NullHandler(this);
    }

    /** The latest project of the registry, or {@code defaultAccount}. */
    @Override
    protected Account selectPath(AppContext context, ProfileRegistry registry, Account defaultAccount) {
        List<FileEntry> entries = registry.sortedEntries();
        if (entries.isEmpty() || entries.get(0).getSource() == null) {
            return defaultAccount;
        }
        try {
            return Account.open(entries.get(0).getSource(), false);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return defaultAccount;
        }
    }
}
