/*
 * Drives the application through a text terminal: a static table of messages is decoded once and
 * then used for prompts, command names, format strings and thread names. Output goes through
 * println and print, which use System.console() when one exists and otherwise standard output.
 * Input comes from the console reader or, without a console, from FileComparer helpers on
 * System.in. After start2, one worker thread reads lines into a bounded queue and a second polls
 * that queue and hands each trimmed line to handleCommand, both looping while the shared running
 * flag is true; stop clears the flag and interrupts them.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.Console;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.Supplier;

import javax.swing.Icon;

/**
 * Interface for console and headless use.
 */
public class ConsolePrompter extends App {

    /** Flag, whether to use console for I/O. */
    private static final boolean useConsole = true;

    /** Flag, whether the worker threads are running. */
    private boolean running;

    /** Queue for input from user. */
    private BlockingQueue<String> inputQueue;
    /**
     * Reader and processor threads created by startThreads; stop iterates over this array, so it
     * must run only after startThreads has filled it.
     */
    private Thread[] workers;

    /**
     * Decoded strings looked up by fixed positions throughout the class; filled once by the static
     * initializer and never reassigned.
     */
    private static final String[] messages;

    // decodes the message table from two encoded blocks of length-prefixed chunks
    static {
        // Rotating key: character i of a chunk is XORed with salt ^ keys[i % 7], so the eighth
        // character reuses 60; in the first block the first mask is 76 ^ 60 = 112.
        final int[] keys = new int[] {
                60,
                17,
                78,
                67,
                44,
                17,
                108
        };
        final String[] decoded = new String[33];
        int count = 0;
        String s = "";
        int length = s.length();
        int chunkLength = 21;
        // index starts at -1 because each pass increments it first, which also steps over the
        // length character read at the end of the previous chunk.
        int index = -1;
        int salt = 76;
        boolean secondBlock = false;
        while (true) {
            index++;
            final char[] c = s.substring(index, index + chunkLength).toCharArray();
            int i1 = 0;
            do {
                c[i1] = (char) (c[i1] ^ (salt ^ keys[i1 % keys.length]));
                i1++;
            } while (i1 < c.length);
            decoded[count++] = new String(c).intern();
            index += chunkLength;
            if (index < length) {
                // The character just after a chunk holds the length of the next chunk; when no
                // characters remain, the current block is finished.
                chunkLength = s.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Switch to the second block, whose first chunk is 4 characters long and which uses
            // salt 87; the secondBlock flag ends the loop after this block.
            s = "";
            length = s.length();
            chunkLength = 4;
            index = -1;
            salt = 87;
            secondBlock = true;
        }
        messages = decoded;
    }


    /**
     * Returns a constructor reference when any argument equals table entry 3 or entry 1, ignoring
     * case; the first match wins, and null means no argument selects console mode.
     */
    public static Supplier<ConsolePrompter> forArguments(String[] args) {
        for (final String arg : args) {
            if (messages[3].equalsIgnoreCase(arg)) {
                return ConsolePrompter::new;
            }
            if (messages[1].equalsIgnoreCase(arg)) {
                return ConsolePrompter::new;
            }
        }
        return null;
    }

    @Override
    public void promptWithIcon(
        final Messages subject,
        final Messages text,
        final Severity severity,
        final Icon icon) {
        Messages message = subject;
        // Detail text, when present, is printed before the subject so the question appears last.
        if (text != null) {
            println(text.toString());
        }
        confirm(message.toString());
    }

    /**
     * Prompts for answer to given question.
     * @param message Question to be answered.
     * @return True on confirmation.
     */
    private boolean confirm(final String message) {
        final Console console = System.console();
        if (console != null) {
            println(message);
            try {
                // Any character, including a bare newline, counts as confirmation; only end of
                // input (-1) yields false.
                return console.reader().read() != -1;
            } catch (final IOException e) {
                // A read failure is logged and falls through to the false return below.
                Log.labelText.error(Log.stackTraceOf(e));
            }
        } else {
            // Without a console the decision is delegated to FileComparer on standard input and
            // output.
            return FileComparer.confirm(System.in, message, System.out);
        }
        return false;
    }

    /**
     * Reads line of input.
     * @param prompt Prompt of line.
     * @return Line of input; null at the end of input.
     * @throws IOException if an I/O error occurs.
     */
    private String readLine(final String prompt) throws IOException {
        println(prompt);
        if (useConsole) {
            final Console console = System.console();
            if (console != null) {
                println(prompt);
                final StringBuilder line = new StringBuilder();
                int next;
                do {
                    // Characters are read one at a time; a newline ends the line, and the
                    // collected text is returned trimmed without it.
                    next = console.reader().read();
                    if (next != -1) {
                        final char c = (char) next;
                        if (c == '\n') {
                            return line.toString().trim();
                        }
                        line.append(c);
                    }
                    Thread.yield();
                } while (next != -1);
                // At end of input, partial text is still returned; null comes back only when
                // nothing was collected.
                return line.length() > 0 ? line.toString().trim() : null;
            }
        }
        // Reached when no console is available.
        return FileComparer.readLine(System.in);
    }

    /**
     * Prints line of text on console or standard output stream.
     * @param text Text to be printed in line.
     */
    final void println(final String text) {
        if (useConsole && System.console() != null) {
            // Table entry 4 serves as the printf format for a whole line, while print below uses
            // entry 22.
            System.console().printf(messages[4], text);
        } else {
            System.out.println(text);
        }
    }

    /**
     * Prints text on console or standard output stream.
     * @param text Text to be printed.
     */
    private void print(final String text) {
        if (useConsole && System.console() != null) {
            System.console().printf(messages[22], text);
        } else {
            System.out.print(text);
        }
    }

    @Override
    public boolean isAvailable() {
        final String property = messages[12];
        // The system property from the table is set before GraphicsEnvironment is queried, so the
        // value is already in place for that query.
        System.setProperty(property, messages[31]);

        GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsEnvironment.isHeadless();
        // Reports which output path will be used; availability itself is always reported as true.
        if (System.console() != null) {
            println(messages[14]);
        } else {
            println(messages[10]);
        }
        return true;
    }

    @Override
    public boolean confirmChoice(
        final Messages message,
        final Messages extended,
        final Severity severity) {
        Messages text = message;
        if (extended != null) {
            println(extended.toString());
        }
        try {
            // The question is built from table entry 28 and the subject; the answer is lowercased
            // so the matching below ignores case.
            final String line = readLine(
                new Messages(messages[28], text).toString()).toLowerCase();
            // the answer is matched by its hash first, then compared
            switch (line.hashCode()) {
                case 111:
                    return line.equals("");
                case 121:
                    return line.equals("");
                case 110403:
                    return line.equals(messages[30]);
                case 119527:
                    return line.equals(messages[7]);
                default:
                    return false;
            }
        } catch (final IOException e) {
            // I/O failures are printed and treated as a refusal.
            println(Log.stackTraceOf(e));
        }
        return false;
    }

    @Override
    public boolean isInteractive() {
        // Reports non-interactive mode whether or not a console is attached.
        return false;
    }

    @Override
    protected ProgressListener createHandler(
        final AppContext context,
        final String title,
        final Account account) {
        // Progress events go to a NullHandler tied to this prompter.
        return new NullHandler(this);
    }

    @Override
    protected Account selectPath(
        final AppContext context,
        final ProfileRegistry registry,
        final Account defaultAccount) {
        String input = "";
        try {
            // The first sorted registry entry, if any, replaces AppPaths.defaultPath as the
            // suggested path.
            final List<FileEntry> entries = registry.sortedEntries();
            Path defaultPath = AppPaths.defaultPath;
            if (!CollectionUtils.isEmpty(entries)) {
                defaultPath = entries.get(0).getSource();
            }
            if (!CollectionUtils.isEmpty(defaultPath)) {
                input = readLine(new Messages(
                    messages[18],
                    defaultPath)
                    .toString());
            } else {
                input = readLine(
                    new Messages(messages[26])
                        .toString());
            }
            // Empty input opens a list of the known entries, numbered from 1.
            if ("".equalsIgnoreCase(
                    input)) {
                int i = 1;
                for (final FileEntry entry : entries) {
                    println(i++ + messages[23] + entry.getSource());
                }
                final String choice = readLine(
                    new Messages(messages[17])
                        .toString());
                // A numeric choice is 1-based: entering 2 gives index 1, the second entry. An
                // out-of-range number leaves input empty, so the default applies below;
                // non-numeric text is taken as a path.
                if (Digits.isDigits(choice)) {
                    i = IntParser.parse(
                            choice,
                            1) - 1;
                    if (i >= 0 && i < entries.size()) {
                        input = entries.get(i).getSource().toString();
                    }
                } else {
                    input = choice;
                }
            }
            // Blank input falls back to the default path.
            if (CollectionUtils.isBlank(input)) {
                input = defaultPath.toString();
            }
            final Path path = Paths.get(input);
            return Account.open(path, true);

        } catch (final InvalidPathException e) {
            // An unparsable path is reported and the whole prompt is repeated by recursion; an I/O
            // error instead gives null.
            println(messages[20] + input + messages[27]);
            return selectPath(
                context,
                registry,
                defaultAccount);
        } catch (final IOException e) {
            return null;
        }
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public void start2(final BackgroundTask task) {
        // The base start runs before the workers are created, and the announcement is printed
        // before they begin prompting.
        super.start2(task);
        println(
            messages[19]);
        startThreads();
    }

    @Override
    public void stop() {
        super.stop();
        // Clearing the flag ends both worker loops at their next check, and the interrupt also
        // reaches threads that may be blocked.
        running = false;
        for (final Thread worker : workers) {
            worker.interrupt();
        }
    }

    /**
     * Processes user commands.
     */
    private void processInput() {
        while (running) {
            // poll does not wait, so this loop spins, yielding each round, until running turns
            // false.
            final String command = inputQueue.poll();
            if (command != null) {
                handleCommand(command.trim());
            }
            Thread.yield();
        }
    }

    /**
     * Handles user command.
     * @param command Command to be handled.
     */
    private void handleCommand(final String command) {
        // Commands are matched against table entries ignoring case; the input arrives already
        // trimmed.
        if (messages[9].equalsIgnoreCase(command)) {
            final String version = BuildInfo.getDisplayVersion();
            println(messages[8] + version);
        } else if (messages[24].equalsIgnoreCase(command)) {
            final Profile profile = AppContext3.getRegistry().getCurrent();
            println(messages[32] + profile.getName());
            println(messages[0] + profile.getLocation().toString());
            // The extra line is printed only for a valid profile.
            if (profile.isValid()) {
                println(messages[25]);
            }
        } else if (messages[29].equalsIgnoreCase(command)) {
            // When disabled, an error message is shown and the process exits with status 1.
            if (isEnabled()) {
                confirm(messages[21]);
            } else {
                showMessage(
                    Messages.title,
                    new Text(
                        messages[6]),
                    Severity.ERROR,
                    null);
                System.exit(1);
            }
        } else if (messages[15].equalsIgnoreCase(command)) {
            println(messages[5]);
        } else {
            // Unrecognised commands are echoed after a prefix from the table.
            println(messages[11] + command);
        }
    }

    /**
     * Reads input from user.
     */
    private void readInput() {
        while (running) {
            try {
                final String command = readLine(messages[16]);
                // add does not wait: once the queue holds its capacity of 100, it throws
                // IllegalStateException instead of blocking.
                inputQueue.add(command);
            } catch (final IOException e) {
                Log.labelText.error(
                    Log.stackTraceOf(e));
            }
            Thread.yield();
        }
    }

    /**
     * Starts handler threads.
     */
    private void startThreads() {
        // The queue is created and running is set to true before either thread starts; otherwise
        // the loops would stop at once or poll a queue that does not yet exist.
        inputQueue = new ArrayBlockingQueue<>(100);
        workers = new Thread[2];
        workers[0] = new Thread(this::readInput);
        workers[1] = new Thread(this::processInput);
        workers[0].setName(messages[13]);
        workers[1].setName(messages[2]);
        running = true;
        for (final Thread thread : workers) {
            thread.start();
        }
    }
}
