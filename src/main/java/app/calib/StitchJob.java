package app.calib;

import java.io.StringWriter;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Objects;

import annotations.NonNull;
import annotations.Nullable;
import core.Config;
import unnamed.AppConfig;
import unnamed.AppPaths;
import unnamed.Debug;
import unnamed.EntryObserver;
import unnamed.FileComparer;
import unnamed.ImageFormat;
import unnamed.ImageLoader2;
import unnamed.ImportOptions2;
import unnamed.Messages;
import unnamed.MetadataKey;
import unnamed.NodeOptions;

public class StitchJob {
    private static final Boolean decoded;
    private static final Path baseDir;
    private static final String[] strings;

    // Decodes the packed string table, which is stored in two parts with different keys.
    static {
        String[] decodedStrings = new String[35];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char itemLength = '\u0002';
        int position = -1;
        int key = 55;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + itemLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decodedStrings[count++] = new String(chars).intern();
            if ((position += itemLength) < packedLength) {
                itemLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            itemLength = '!';
            position = -1;
            key = 54;
            lastPart = true;
        }
        strings = decodedStrings;
        decoded = true;
        baseDir = Paths.get(strings[23], strings[19], strings[22], strings[25], strings[24]);
    }

    public static boolean exportPanorama(@NonNull ImageLoader2 image) {
        Config config = Config.getInstance();
        String title = Messages.get(strings[30], new Object[0]);
        String name = image.getName();
        NodeOptions nodeOptions = config.startTask(title + strings[0] + name);
        nodeOptions.setStatus(Messages.get(strings[17], new Object[0]));
        boolean result = StitchJob.exportPanoramaTo(image, nodeOptions);
        nodeOptions.finish();
        return result;
    }

    public static boolean exportPanoramaTo(@NonNull ImageLoader2 image, @Nullable NodeOptions nodeOptions) {
        if (image.isUnavailable()) {
            nodeOptions.error(strings[20]);
            return false;
        }
        Path exported;
        try {
            exported = AppPaths.export(image.getImages(), 100.0f);
        }
        catch (FileAlreadyExistsException exception) {
            nodeOptions.logException(exception);
            return false;
        }
        Path target = image.getDirectory();
        if (!image.isFolder()) {
            String name = image.getMetadata().getString(MetadataKey.NAME);
            target = target.resolve(ImageFormat.JPG.toFileName(name, false));
        }
        OutputType outputType = image.isFolder() ? OutputType.STITCHED_UHD_FOLDER : OutputType.SINGLE_IMAGE;
        StitchJob stitchJob = new StitchJob(target, exported, outputType, nodeOptions);
        stitchJob.fastMode = true;
        if (stitchJob.runStitch() != 0) {
            nodeOptions.error(strings[15]);
            return false;
        }
        return true;
    }

    private static boolean isDecoded() {
        return decoded;
    }

    public static Path getExecutablePath() {
        Path path;
        String[] flags = OpenCvFactory.getFlags();
        if (!Debug.isEnabled()) {
            return Paths.get(AppConfig.getInstance().getToolPath());
        }
        if (StitchJob.isDecoded()) {
            path = Paths.get(strings[26], strings[14], strings[3], strings[18], strings[21]);
            // Falls back to the other location when no flags are available.
            if (flags == null) {
                path = Paths.get(strings[31], strings[28], strings[9], strings[11], strings[2]);
            }
        } else {
            path = Paths.get(strings[31], strings[28], strings[9], strings[11], strings[2]);
        }
        return baseDir.resolve(path);
    }

    @NonNull
    public final Path sourceDir;
    @NonNull
    public final Path outputDir;
    @NonNull
    public final OutputType outputType;
    public boolean fastMode = true;
    public int levels = 16;
    public int bands = 8;
    public int offset = 0;
    public int step = 1;
    public int stride = 2;
    public float threshold = 0.5f;
    public boolean cropEnabled = true;
    public int rows = 1;
    public int cols = 1;
    @NonNull
    public String customArgs = "";
    @NonNull
    public final EntryObserver logger;

    public StitchJob(@NonNull Path sourceDir, @NonNull Path outputDir, @Nullable OutputType outputType) {
        this(sourceDir, outputDir, outputType, null);
    }

    public StitchJob(@NonNull Path sourceDir, @NonNull Path outputDir, @Nullable OutputType outputType, @Nullable EntryObserver logger) {
        this.sourceDir = Objects.requireNonNull(sourceDir);
        this.outputDir = Objects.requireNonNull(outputDir);
        this.outputType = outputType == null ? OutputType.FOLDER : outputType;
        this.logger = logger == null ? ImportOptions2.DEFAULT : logger;
    }

    public StitchJob(@NonNull Path sourceDir, @NonNull Path outputDir) {
        this(sourceDir, outputDir, null);
    }

    public int runStitch() {
        if (!this.validate()) {
            this.logger.error(strings[13]);
            return -1;
        }
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(StitchJob.getExecutablePath().toString());
        arguments.add(this.sourceDir.toString());
        arguments.add(this.outputDir.toString());
        arguments.add(this.outputType.name().toLowerCase());
        if (!StitchJob.isDecoded()) {
            arguments.add(strings[5]);
            arguments.add(Boolean.toString(this.fastMode));
            arguments.add(strings[16]);
            arguments.add(Integer.toString(this.levels));
            arguments.add(strings[10]);
            arguments.add(Integer.toString(this.bands));
            arguments.add(strings[6]);
            arguments.add(Integer.toString(this.offset));
            arguments.add(strings[8]);
            arguments.add(Integer.toString(this.step));
            arguments.add(strings[27]);
            arguments.add(Integer.toString(this.stride));
            arguments.add(strings[32]);
            arguments.add(Float.toString(this.threshold));
            arguments.add(strings[34]);
            arguments.add(Boolean.toString(this.cropEnabled));
            if (this.rows != 1) {
                arguments.add(strings[7]);
                arguments.add(Integer.toString(this.rows));
            }
            if (this.cols != 1) {
                arguments.add(strings[1]);
                arguments.add(Integer.toString(this.cols));
            }
            if (!this.customArgs.isEmpty()) {
                arguments.add(strings[29]);
                arguments.add(this.customArgs);
            }
        }
        StringWriter output = new StringWriter(1000);
        int exitCode = FileComparer.execute(output, StitchJob.getExecutablePath().getParent().toFile(), arguments.toArray(new String[0]));
        this.logger.info(output.toString());
        this.logger.info(new StringBuilder(String.valueOf(strings[33])).append(exitCode).toString());
        this.logger.finish();
        return exitCode;
    }

    public boolean validate() {
        Path executable = StitchJob.getExecutablePath();
        if (!executable.toFile().exists()) {
            this.logger.error(new StringBuilder(String.valueOf(String.valueOf(executable))).append(strings[12]).toString());
            return false;
        }
        if (!this.sourceDir.toFile().exists()) {
            this.logger.error(new StringBuilder(String.valueOf(String.valueOf(this.sourceDir))).append(strings[4]).toString());
            return false;
        }
        if (!this.outputDir.toFile().exists()) {
            this.logger.error(new StringBuilder(String.valueOf(String.valueOf(this.outputDir))).append(strings[4]).toString());
            return false;
        }
        if (this.outputType == null) {
            return false;
        }
        if (this.levels < 1) {
            return false;
        }
        if (this.bands < 1) {
            return false;
        }
        if (this.offset < 0.0f) {
            return false;
        }
        if (this.stride < 1) {
            return false;
        }
        if (this.threshold < 0.05f) {
            return false;
        }
        if (this.step < 1) {
            return false;
        }
        return true;
    }
}
