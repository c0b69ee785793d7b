/*
 * Collects build, timing, memory, JVM, OS and environment values, folder details and account
 * settings, and writes them as a run of info lines to the shared logger. `create` picks the target
 * log file and then calls `logReport`, which calls `logSystemInfo`, `logFileInfo` and
 * `logConfigDetails` in that order, so the sections always appear in the same sequence. Every
 * label and property key comes from the `decodedStrings` table that the static initializer fills
 * before any method can run. `collectProcessLines` runs an external command and filters its output
 * file, but no shown path reaches it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

/**
 * Writes a diagnostic report with build, system, folder and account details to the log.
 */
public class DiagnosticReport {
    public static final String NOTICE;
    private static final String SEPARATOR;
    /**
     * Holds 100 entries built once by the static initializer. Methods read fixed indexes from it,
     * so the order in which entries are built must stay as it is.
     */
    private static final String[] decodedStrings;

    private DiagnosticReport() {}

    /**
     * Resolves the log file for the account's entry and writes the report.
     * Returns the default path when no entry is found or the report fails.
     */
    public static Path create(ReportContext reportContext, AppContext appContext, Account account, Level level) {
        // Starts from the default so that the default is returned when no entry matches. If
        // `createLogFile` throws, the value already set on the line that resolves the file name is
        // what gets returned.
        Path reportPath = AppPaths.defaultPath;

        try {
            FileEntry entry = reportContext.findEntry(appContext.getName(), account);

            if (entry != null) {
                // The log file name is resolved inside the entry's own folder.
                reportPath = entry.getPath().resolve(decodedStrings[83]);
                // The returned path replaces the resolved one, so the caller gets whatever path
                // the log system actually opened.
                reportPath = Log.createLogFile(reportPath, level);
            }

            // Runs whether or not an entry was found, so the report is also written when the
            // default path is used.
            DiagnosticReport.logReport(reportContext, appContext, account);
        } catch (Exception ex) {
            // Any failure, including one inside the report itself, is logged here and not
            // rethrown, so the caller always gets a path.
            Log.logger.error(Log.stackTraceOf(ex));
        }

        return reportPath;
    }

    /**
     * Logs system info, folder info and account settings.
     */
    public static void logReport(ReportContext reportContext, AppContext appContext, Account account) {
        DiagnosticReport.logSystemInfo(appContext);
        DiagnosticReport.logFileInfo(reportContext, appContext, account);

        // Entry 36 is the same string as `SEPARATOR` and frames each section of the report.
        Log.logger.info(decodedStrings[22]);
        DiagnosticReport.logConfigDetails(account);
        Log.logger.info(decodedStrings[36]);
        Log.logger.info(decodedStrings[3]);
    }

    /**
     * Logs build info, timing, memory, system properties and an environment variable.
     */
    public static void logSystemInfo(AppContext appContext) {
        String[] flags = Flags.state();
        String version = BuildInfo.getVersion();
        String build = BuildInfo.getBuild();
        String commit = BuildInfo.getCommit();
        Date now = new Date();
        String formattedDate = new SimpleDateFormat(decodedStrings[53]).format(now).replace("", "").replace("", "");
        Log.logger.info(decodedStrings[36]);
        Log.logger.info(decodedStrings[15] + formattedDate);
        Log.logger.info(decodedStrings[86] + version + decodedStrings[27] + build);
        Log.logger.info(decodedStrings[58] + commit);
        Log.logger.info(decodedStrings[36]);
        Log.logger.info(decodedStrings[69]);
        Log.logger.info(decodedStrings[74] + TimeUtil.format(TimeUtil.getStart()) + decodedStrings[89]);
        Log.logger.info(decodedStrings[16] + TimeUtil.format(TimeUtil.getCurrent()) + decodedStrings[20]);
        // Dividing bytes by 1048576 (2^20) gives whole mebibytes and drops the remainder, so
        // 536870912 bytes logs as 512 and 1048575 bytes logs as 0.
        String memory = decodedStrings[33] + decodedStrings[38] + Runtime.getRuntime().freeMemory() / 1048576L;
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Long.MAX_VALUE means the JVM reports no limit
        String maxText = String.valueOf(maxMemory == Long.MAX_VALUE ? (Object) decodedStrings[87] : (Object) Long.valueOf(maxMemory / 1048576L));
        memory = memory + decodedStrings[90] + maxText;
        memory = memory + decodedStrings[25] + Runtime.getRuntime().totalMemory() / 1048576L;
        Log.logger.info(memory);
        Log.logger.info(decodedStrings[36]);
        Log.logger.info(decodedStrings[8]);
        // `System.getProperty` returns null for an absent key, and the concatenation then logs the
        // text "null".
        Log.logger.info(decodedStrings[42] + System.getProperty(decodedStrings[2]));
        Log.logger.info(decodedStrings[45] + System.getProperty(decodedStrings[21]));
        Log.logger.info(decodedStrings[57] + System.getProperty(decodedStrings[10]));
        Log.logger.info(decodedStrings[64] + System.getProperty(decodedStrings[78]));
        Log.logger.info(decodedStrings[82] + System.getProperty(decodedStrings[66]));
        Log.logger.info(decodedStrings[68] + System.getProperty(decodedStrings[63]));
        Log.logger.info(decodedStrings[1] + System.getProperty(decodedStrings[51]));
        Log.logger.info(decodedStrings[54] + System.getProperty(decodedStrings[88]));
        Log.logger.info(decodedStrings[48] + System.getProperty(decodedStrings[6]));
        Log.logger.info(decodedStrings[93] + System.getProperty(decodedStrings[19]));
        // `System.getenv` returns null when the variable is unset, which also logs as "null".
        Log.logger.info(decodedStrings[77] + System.getenv(decodedStrings[47]));
        if (appContext == null) {
            Log.logger.info(decodedStrings[23]);
            if (flags == null) {
                Guard.check(new int[1]);
                Log.logger.info(decodedStrings[76] + appContext.getName());
            }
        } else {
            // With a context present, its name follows the fixed label.
            Log.logger.info(decodedStrings[76] + appContext.getName());
        }
        Log.logger.info(decodedStrings[36]);
        Log.logger.info(decodedStrings[56]);
        Log.logger.info(decodedStrings[84] + System.getProperty(decodedStrings[18]));
        Log.logger.info(decodedStrings[43] + System.getProperty(decodedStrings[9]));
        Log.logger.info(decodedStrings[71] + System.getProperty(decodedStrings[28]));
        Log.logger.info(decodedStrings[72] + System.getProperty(decodedStrings[29]));
        Log.logger.info(decodedStrings[49] + System.getProperty(decodedStrings[61]));
        Log.logger.info(decodedStrings[92] + System.getProperty(decodedStrings[11]));
        Log.logger.info(decodedStrings[40] + System.getProperty(decodedStrings[62]));
        Log.logger.info(decodedStrings[85] + System.getProperty(decodedStrings[5]));
        Log.logger.info(decodedStrings[0] + System.getProperty(decodedStrings[41]));
        Log.logger.info(decodedStrings[73] + System.getProperty(decodedStrings[96]));
        if (false) {
            String procesos = DiagnosticReport.collectProcessLines();
            Log.logger.info(decodedStrings[36]);
            Log.logger.info(decodedStrings[97]);
            Log.logger.info(decodedStrings[24]);
            Log.logger.info(procesos);
            Log.logger.info(decodedStrings[36]);
        }
    }

    /**
     * Logs the resolved working folder and the report context's state for the account. It may stop
     * early when a context is missing.
     */
    private static void logFileInfo(ReportContext reportContext, AppContext appContext, Account account) {
        String[] status = Flags.state();

        if (appContext == null || reportContext == null) {
            Log.logger.info(decodedStrings[36]);
            Log.logger.info(decodedStrings[67]);
            // The early return depends on `Flags.state()` returning a non-null array.
            if (status != null) return;
        }
        // A flagged app context adds a three-line section before the folder details.
        if (appContext.isFlagged()) {
            Log.logger.info(decodedStrings[36]);
            Log.logger.info(decodedStrings[50]);
            Log.logger.info(decodedStrings[14]);
            Log.logger.info(decodedStrings[52]);
        }

        // The folder comes from the app's base directory combined with the folder the report
        // context assigns to this account.
        File folder = ConfigFlags.resolveFolder(appContext.getBaseDir(), reportContext.folderFor(account));
        Log.logger.info(decodedStrings[36]);
        Log.logger.info(decodedStrings[99]);
        Log.logger.info(decodedStrings[26] + folder.getAbsolutePath());
        // One of two prefixes is chosen from `isActive()`, followed by the label and the
        // description.
        String message = reportContext.isActive() ? decodedStrings[37] : decodedStrings[55];
        Log.logger.info(message + reportContext.getLabel() + decodedStrings[46] + reportContext.getDescription() + "");
    }

    /**
     * Logs the account's settings, or a notice when there is no account.
     */
    private static void logConfigDetails(Account account) {
        String[] mode = Flags.state();

        if (account != null) {
            Log.logger.info(decodedStrings[17] + String.valueOf(account.isPortable()));
            Log.logger.info(decodedStrings[31] + account.getProfileId());
            Log.logger.info(decodedStrings[59] + String.valueOf(account.isAutoDetect()));
            Log.logger.info(decodedStrings[65] + account.getProfile());
            Log.logger.info(decodedStrings[39] + account.getExecutablePath());
            Log.logger.info(decodedStrings[80] + account.getAppData());
            Log.logger.info(decodedStrings[81] + account.getLocalAppData());
            Log.logger.info(decodedStrings[94] + account.getTmpDir());
            Log.logger.info(decodedStrings[60] + account.getExecPath());
            Log.logger.info(decodedStrings[44] + account.getStartIndex());

            // When `Flags.state()` returns non-null, the method returns here. The notice below is
            // then written only when there is no account.
            if (mode != null) return;
        }

        Log.logger.info(decodedStrings[98]);
    }

    /**
     * Runs an external command that writes its output to a file,
     * then collects the matching sections of that file.
     */
    public static String collectProcessLines() {
        String[] flags = Flags.state();
        String fullOutput = "";
        // The same path is passed to the command and read back afterwards, so the command must
        // write its output there.
        String outputFilePath = decodedStrings[35];

        try {
            ProcessBuilder processBuilder = new ProcessBuilder(decodedStrings[7], decodedStrings[13], decodedStrings[34], decodedStrings[70], outputFilePath);
            System.out.println(decodedStrings[30]);
            // Blocks until the command exits. The exit code is not checked, so a failed command
            // shows up only as a missing or stale file.
            processBuilder.start().waitFor();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up can still see it.
            Thread.currentThread().interrupt();
            return null;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTraceOf(e));
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(outputFilePath))) {
            System.out.println(String.format(decodedStrings[91], outputFilePath));
            String currentLine;
            while ((currentLine = reader.readLine()) != null) {
                // Start of a section to collect
                if (!currentLine.trim().startsWith(decodedStrings[75])) continue;
                // The marker line and the line right after it are kept unfiltered. At end of file,
                // `readLine` returns null and the text "null" is appended.
                fullOutput += currentLine + "\n";
                fullOutput += reader.readLine() + "\n";
                currentLine = reader.readLine();
                // The flag state decides whether the line just read is filtered or skipped
                boolean readNext = flags != null;
                // Alternates between reading and filtering. With `readNext` true, it reads a line
                // and stops at end of file or at a line starting with entry 12. With it false, it
                // keeps the line unless it starts with entry 32 or entry 79. Example with `flags`
                // non-null and lines X, A, B, then an end marker after the header: X is read at
                // the previous step and overwritten unchecked, A and B are filtered, and the end
                // marker stops the loop.
                while (true) {
                    if (readNext) {
                        currentLine = reader.readLine();
                        if (currentLine == null || currentLine.trim().startsWith(decodedStrings[12])) break;
                        readNext = false;
                        continue;
                    }
                    if (!currentLine.trim().startsWith(decodedStrings[32]) && !currentLine.trim().startsWith(decodedStrings[79])) {
                        fullOutput += currentLine + "\n";
                    }
                    readNext = true;
                }
                System.out.println(decodedStrings[4]);
            }
            // Scanning goes on after each end marker, so every marked section in the file is
            // collected.
            return fullOutput;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTraceOf(e));
            return null;
        }
    }

    static {
        // Fills the table from two packed strings. Each segment's length is given by the char just
        // before it, except the first segment of each string, whose length is set directly.
        String[] stringArray = new String[100];
        int n = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0014';
        // Starts at -1 so that the increment at the top of the loop moves past the length char to
        // the first char of the segment.
        int index = -1;
        int key = 14;
        boolean secondPart = false;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // Seven masks repeat by position. Each char is XORed with the key XORed with that
                // mask: for example, key 14 with mask 71 gives 73, and key 100 with mask 71 gives
                // 35.
                switch (pos % 7) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 68;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Entries are stored in decode order, so all entries from the first packed string come
            // before those from the second.
            stringArray[n++] = new String(chars).intern();
            // Moves to the next length char. While it lies inside the string, that char becomes
            // the next segment's length.
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondPart) {
                break;
            }
            // When the first string is used up, decoding resets with a new initial length of 24
            // and a new key of 100. Finishing the second string ends the loop.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0018';
            index = -1;
            key = 100;
            secondPart = true;
        }
        decodedStrings = stringArray;
        // Both constants are taken from the finished table, so they are set only after every entry
        // exists.
        NOTICE = stringArray[95];
        SEPARATOR = stringArray[36];
    }
}
