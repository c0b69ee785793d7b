package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;

import imaging.ColorProfile;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Cuts a source image into tiles and writes a preview image and result for a project.
 */
public class ImageTiler {
    private static int marginX;
    private static int defaultPrecision;
    private static int maxDimension;
    private static int baseDimension;
    public int rowCount = -1;
    public boolean generateTiles;
    public boolean saveIntermediate;
    public int tileSize;
    private String suffix;
    @Nullable private Presets presets;
    private int count;
    float progress;
    ImageLoader2 project;
    private BufferedImage image;
    @NonNull private Path baseDir;
    @NonNull private File sourceFile;
    private int index;
    @NonNull private String baseName;
    public PointType settings;
    private String tilePrefix;
    public String tag;
    public String comment;
    public int quality;
    public String title;
    public Date modified;
    private int rotation;
    private int mode;
    private int alpha;
    public int minWidth;
    private double threshold;
    private Point32 origin;
    private Vector3 xAxis;
    private Vector3 yAxis;
    private Vector3 zAxis;
    public int minHeight;
    @NonNull private NodeOptions log;
    private static String[] markers;
    private static final String[] STRINGS;

    static {
        // Decodes the string table; each part is XOR-ed with its key and a 7-value mask
        String[] table = new String[55];
        int stored = 0;
        setMarkers(null);
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0003';
        int position = -1;
        int key = 21;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 61;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            table[stored++] = new String(chars).intern();
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            partLength = '\u0013';
            position = -1;
            key = 36;
        }
        STRINGS = table;
        marginX = 0;
        defaultPrecision = 0;
        maxDimension = 1024;
        baseDimension = 128;
    }

    public Point32 getOrigin() {
        return origin;
    }

    public void setOrigin(Point32 o) {
        this.origin = o;
    }

    private double getThreshold() {
        return threshold;
    }

    public Path getOutputPath() {
        return baseDir.resolve(getBaseName());
    }

    public Path getResultPath() {
        return getOutputPath().resolve(ImageLoader2.NAMER.format(getBaseName(), true));
    }

    /**
     * Creates a tiler without a source file or output location.
     */
    protected ImageTiler() {
        generateTiles = true;
        saveIntermediate = false;
        tileSize = 4096;
        suffix = STRINGS[38];
        count = 0;
        tag = "";
        comment = "";
        quality = 0;
        title = "";
        modified = new Date();
        rotation = 0;
        mode = 1;
        alpha = 255;
        minWidth = 35000;
        threshold = -1.25D;
        this.origin = new Point32(0.0D, 0.0D, 0.0D);
        this.xAxis = new Vector3(1.0D, 0.0D, 0.0D);
        this.yAxis = new Vector3(0.0D, 1.0D, 0.0D);
        this.zAxis = new Vector3(0.0D, 0.0D, 1.0D);
        minHeight = 5000;
        log = ImportOptions2.DEFAULT;
    }

    public ImageTiler(int index, @NonNull String baseName, @NonNull PointType settings, @NonNull File file, @NonNull Path dir) {
        generateTiles = true;
        saveIntermediate = false;
        tileSize = 4096;
        suffix = STRINGS[23];
        count = 0;
        tag = "";
        comment = "";
        quality = 0;
        title = "";
        modified = new Date();
        rotation = 0;
        mode = 1;
        alpha = 255;
        minWidth = 35000;
        threshold = -1.25D;
        this.origin = new Point32(0.0D, 0.0D, 0.0D);
        this.xAxis = new Vector3(1.0D, 0.0D, 0.0D);
        this.yAxis = new Vector3(0.0D, 1.0D, 0.0D);
        this.zAxis = new Vector3(0.0D, 0.0D, 1.0D);
        minHeight = 5000;
        log = ImportOptions2.DEFAULT;
        this.index = index;
        this.baseName = Objects.requireNonNull(baseName);
        this.sourceFile = Objects.requireNonNull(file);
        this.baseDir = Objects.requireNonNull(dir);
        this.settings = Objects.requireNonNull(settings);
    }

    public ImageTiler(@NonNull ImageLoader2 file, @Nullable NodeOptions log) {
        this(file.getIndex(), file.getName(), file.getSettings(), file.getOutputFile().toFile(), file.getFolder().getParent());
        this.project = file;
        title = ImageLoader2.titleOf(file);
        generateTiles = true;
        saveIntermediate = false;
        tileSize = 4096;
        minHeight = 4096;
        if (log != null) {
            this.log = log;
        }
        setOrigin(file.getPoint());
    }

    public ImageTiler(@NonNull ImageLoader2 file, @NonNull BufferedImage img, Path dir, String od) {
        String[] marks = getMarkers();
        generateTiles = true;
        saveIntermediate = false;
        tileSize = 4096;
        suffix = STRINGS[38];
        count = 0;
        tag = "";
        comment = "";
        quality = 0;
        title = "";
        modified = new Date();
        rotation = 0;
        mode = 1;
        alpha = 255;
        minWidth = 35000;
        threshold = -1.25D;
        this.origin = new Point32(0.0D, 0.0D, 0.0D);
        this.xAxis = new Vector3(1.0D, 0.0D, 0.0D);
        this.yAxis = new Vector3(0.0D, 1.0D, 0.0D);
        this.zAxis = new Vector3(0.0D, 0.0D, 1.0D);
        minHeight = 5000;
        log = ImportOptions2.DEFAULT;
        this.project = file;
        this.image = img;
        this.baseDir = dir;
        this.baseName = file.getBaseName();
        this.sourceFile = dir.resolve(od).toFile();
        this.xAxis = file.getXAxis();
        this.yAxis = file.getYAxis();
        this.zAxis = file.getZAxis();
        this.origin = file.getPoint();
        if (marks != null) {
            FlowState.setState(new int[2]);
        }
    }

    public ImageTiler(@NonNull Presets presets, @NonNull Path dir) {
        generateTiles = true;
        saveIntermediate = false;
        tileSize = 4096;
        suffix = STRINGS[38];
        count = 0;
        tag = "";
        comment = "";
        quality = 0;
        title = "";
        modified = new Date();
        rotation = 0;
        mode = 1;
        alpha = 255;
        minWidth = 35000;
        threshold = -1.25D;
        this.origin = new Point32(0.0D, 0.0D, 0.0D);
        this.xAxis = new Vector3(1.0D, 0.0D, 0.0D);
        this.yAxis = new Vector3(0.0D, 1.0D, 0.0D);
        this.zAxis = new Vector3(0.0D, 0.0D, 1.0D);
        minHeight = 5000;
        log = ImportOptions2.DEFAULT;
        this.presets = Objects.requireNonNull(presets);
        this.index = presets.getIndex();
        this.baseName = presets.getName();
        this.baseDir = Objects.requireNonNull(dir);
        this.settings = presets.getSettings();
        this.tilePrefix = "";
        this.sourceFile = this.presets.getFile();
        if (FlowState.getState() == null) {
            setMarkers(new String[5]);
        }
    }

    public String getFileStem() {
        return FilenameUtils.getBaseName(sourceFile.getName());
    }

    public String getBaseName() {
        return baseName;
    }

    /**
     * Gets the dimensions of the source image file.
     *
     * @return The image dimensions, or <code>null</code>.
     */
    @Nullable
    protected Dimension readDimension() {
        return ImageLoader.readSize(sourceFile);
    }

    /**
     * Updates the background task's progress.
     *
     * @param v     The background task to update.
     * @param flag  <code>true</code> Set the progress to
     *              <code>f + d</code>
     *              <code>false</code> Set the progress to
     *              the current progress plus <code>d</code>
     * @param f     The progress offset.
     * @param d     The progress increment.
     * @param str   Name passed on to the presets, if any.
     */
    final void updateProgress(BackgroundTask v, boolean flag, float f, float d, String str) {
        String[] marks = getMarkers();
        if (v == null) {
            return;
        }
        int i = v.getProgress();
        float f2 = i;
        if (flag) {
            f2 = f + d;
            if (marks != null) {
                f2 += d;
            }
        } else {
            f2 = f2 + d;
        }
        if (i != (int) f2) {
            v.getProgressBar().setValue((int) f2);
            if (this.presets != null) {
                this.presets.setIndex((int) f2);
                if (str != null) {
                    this.presets.setName(str);
                }
            }
        }
    }

    public BufferedImage readRegion(BackgroundTask v, float d, Rectangle rect, boolean show) {
        BufferedImage img = null;
        progress = 0;
        if (v != null) {
            progress = v.getProgress();
        }
        try (FileInputStream fis = new FileInputStream(sourceFile)) {
            ImageReader reader = ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(sourceFile.toString()).toUpperCase()).next();
            reader.setInput(ImageIO.createImageInputStream(fis), false);
            ImageReadProgressListener listener = new ImageReadProgressListener(this, d, v, show, reader);
            reader.addIIOReadProgressListener(listener);
            if (rect == null) {
                img = reader.read(0);
            } else {
                ImageReadParam param = reader.getDefaultReadParam();
                param.setSourceRegion(rect);
                try {
                    img = reader.read(0, param);
                } catch (Exception e) {
                    Log.logger.debug(Log.describe(e));
                }
            }
            reader.removeAllIIOReadProgressListeners();
            if (reader.getInput() != null) {
                if (reader.getInput() instanceof ImageInputStream) {
                    ((ImageInputStream) reader.getInput()).close();
                }
            }
            reader.dispose();
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
            img = null;
        }
        return img;
    }

    public static Stage[] createRanges() {
        return new Stage[] { new Stage(0F, 1F), new Stage(1F, 14F), new Stage(14F, 20F), new Stage(20F, 30F), new Stage(30F, 70F, 50), new Stage(70F, 85F), new Stage(85F, 100F) };

    }

    /**
     * Processes the image file into tiles and a preview image.
     *
     * @param v The {@link BackgroundTask} running this operation.
     * @return <code>true</code> if this operation was successful.
     *         <code>false</code> if this operation was left incomplete.
     * @throws NullPointerException if background task is null
     */
    public boolean process(@NonNull BackgroundTask v) {
        String[] marks = getMarkers();

        StageTracker tracker = null;
        StageTracker stages = v.getStages();
        if(stages != null) {
            Stage stage = stages.getStage();
            if(stage != null) {
                Stage substage = stage.getCounter().getStage();
                if (substage == null) {
                    substage = stage;
                }
                tracker = new StageTracker(substage, createRanges());
            }
        }

        float d = 0.01F; //initial progress
        float f2 = 0.14F; //first subtask
        float f3 = 0.05F; //second task
        float f4 = 0.1F; //third task
        float f5 = 0.69F; //final task, the per-tile generation

        float f1 = 0;
        if (v != null) {
            f1 = v.getProgress();
        }
        float f = (100F - f1);
        updateProgress(v, false, 0F, (d * f), STRINGS[45]);

        if(tracker!=null) tracker.setTitle(new ItemTitle(STRINGS[26]));

        BufferedImage img = null;
        Dimension size = readDimension();
        if(this.project != null) this.project.getModeFlags().setBaseSize(size);
        if (size == null){
            final String filepath = "" + sourceFile;
            String str = STRINGS[22] + filepath;
            log.error(str);

            updateProgress(v, false, 0F, -1.0F, str);
            return false;
        } else if (size.width >= minWidth) {
            img = readSplitImage(v, f2, size, img);
        } else {
            img = readFullImage(v, f2, img);
        }
        if (img == null) {
            return false;
        }

        if(tracker!=null) tracker.setTitle(new ItemTitle(STRINGS[1]));

        Path siteDir = getOutputPath();
        AppPaths.ensureDir(siteDir);
        Path resultsDir = siteDir.resolve(STRINGS[29]);
        AppPaths.ensureDir(resultsDir);
        int width = size.width;
        int height = size.height;
        Dimension realOutputSize = new Dimension(size);

        if (saveIntermediate) {
            // Save a downscaled copy of the full image
            Log.logger.debug(STRINGS[21]);
            BufferedImage e = ImageLoader.resize(img, tileSize, tileSize / 2);
            Log.logger.debug(STRINGS[33]);
            boolean g = ImageLoader.save(e,resultsDir.resolve(baseName + suffix + (presets != null ? presets.getFormat() : ImageFormat.JPG).getExtension()), ImageFormat.JPG);
            Log.logger.debug(STRINGS[42] + g);
            e = null;
        }

        updateProgress(v, false, 0F, (f3 * f), STRINGS[44]);

        if(tracker!=null) tracker.setTitle(new ItemTitle(STRINGS[34]));

        int i = maxDimension - 2 * marginX;
        int l = Math.max(1, height / i);
        rowCount = l * 2;
        int newwidth = i * rowCount;
        int newheight = newwidth / 2;

        if (newwidth != width) {
            log.info(STRINGS[50]);
            BufferedImage u = ImageLoader.resize(img, newwidth, newheight);
            Log.logger.debug(STRINGS[32]);
            img = u;
            TimeUtil.sync(Boolean.valueOf(true));
            Runtime j = Runtime.getRuntime();
            j.freeMemory();
            j.gc();
            Log.logger.debug(STRINGS[40]);
            TimeUtil.sync(Boolean.valueOf(true));
            width = newwidth;
            height = newheight;
            realOutputSize.setSize(width, height);
        }

        updateProgress(v, false, 0F, (f4 * f), STRINGS[7]);

        if(tracker!=null) tracker.setTitle(new ItemTitle(STRINGS[15]));

        // Keep copies of the left and right edges for the border tiles
        if (generateTiles) {
            BufferedImage left = null;
            if (marginX != 0) {
                left = ImageLoader.crop(img, 0, 0, marginX, height);
            }
            BufferedImage right = null;
            if (marginX != 0) {
                right = ImageLoader.crop(img, width - 1 - marginX, 0, marginX, height);
            }
            BufferedImage lbuff = null;
            if (left != null) {
                lbuff = ImageLoader.copy(left);
            }
            BufferedImage rbuff = null;
            if (right != null) {
                rbuff = ImageLoader.copy(right);
            }
            Log.logger.debug(STRINGS[47]);
            int progress = 0;
            if (v != null) {
                progress = v.getProgress();
            }
            this.progress = progress;
            f = (100 - progress);
            int imageIndex = 0;
            //Sub-counting the tile generation progress
            ProgressCounter counter=null;
            int tiles = rowCount * l;

            if(tracker!=null){
                Stage stage = tracker.getStage();
                counter = stage.getCounter();
                stage.getCounter().setMax(tiles);
            }

            for (int tile = 0; (marks != null && tile == 0) || tile < tiles; tile++) {
                saveTile(img, marginX, rowCount, l, tile, resultsDir, tilePrefix, STRINGS[29], getBaseName(), lbuff, rbuff);
                int percent = tile * 100 / tiles;
                f2 = f5 * percent;
                updateProgress(v, true, this.progress, f2, STRINGS[27] + tile + "");
                if(counter!=null) counter.setTitle(new ItemTitle(String.format(STRINGS[10],tile+1,tiles)));
            }
        }

        updateProgress(v, false, 0F, (f4 * f), STRINGS[46]);

        if(tracker!=null) tracker.setTitle(new ItemTitle(STRINGS[19]));

        int previewWidth = baseDimension * rowCount;
        if (size.width <= minHeight) {
            previewWidth = size.width;
        }
        if (previewWidth < minHeight) {
            previewWidth = minHeight;
        }
        int previewHeight = previewWidth / 2;
        TimeUtil.sync(Boolean.valueOf(true));
        log.info(STRINGS[37]);
        BufferedImage img2 = ImageLoader.resize(img, previewWidth, previewHeight);
        log.info(STRINGS[13]);
        img = null;
        TimeUtil.sync(Boolean.valueOf(true));
        Runtime runtime = Runtime.getRuntime();
        runtime.freeMemory();
        runtime.gc();
        Log.logger.debug(STRINGS[40]);
        TimeUtil.sync(Boolean.valueOf(true));
        img2 = ImageLoader.resizeWithPrecision(img2, previewWidth, previewHeight, defaultPrecision);
        File ifile = resultsDir.resolve(ExactNameMatcher.forFile(sourceFile).toName(ModeFlags.build(NameKind.TILE, baseName, true), true)).toFile();
        boolean saved = ImageLoader.save(img2, ifile, ImageFormat.fromFile(ifile));
        log.info(STRINGS[42] + saved);

        int j = 0;
        String str2 = "";

        // Build the transform from the axes and the origin
        Transform matrix = MatrixOps.build(this.xAxis, this.yAxis, this.zAxis, this.origin);

        if(this.project!=null) {
            this.project.setTransform(matrix);
            ModeFlags flags = this.project.getModeFlags();
            flags.setSize(size);
            flags.setBaseSize(realOutputSize);
            flags.setBaseName(baseName);
            flags.setRowCount(rowCount);
            flags.setMarginX(marginX);
            flags.setThreshold(threshold);
            flags.setCount(j);
            this.project.setReady(true);
            flags.setTag(STRINGS[41]);
            this.project.setRotation(rotation);
            this.project.setAlpha(mode);
            this.project.setColorMax(alpha);
            this.project.setComment(comment);
            this.project.setDisplay(new Displayable(tag, Path.class));
            this.project.setModified(modified);
            this.project.setTitle(getFileStem());
            this.project.getProperties().put(STRINGS[30], (Object) STRINGS[2]);
            this.project.setEnabled(false);
        }
        if (this.project == null || marks != null) {
            Transform transform = Coords.convert(matrix);

            FileCollector.writeResult(index, Resolution.UHD, siteDir.resolve(ImageLoader2.NAMER.format(getBaseName(), false)), getBaseName(), transform, size, realOutputSize, rowCount, marginX, threshold, j, true, str2,
                    STRINGS[41], rotation, mode, alpha, comment, tag, quality, title, modified, null, settings, getFileStem(), ColorProfile.UNDEFINED, null);
        }

        updateProgress(v, true, this.progress, 100, STRINGS[14]);
        if(tracker!=null) tracker.setTitle(new ItemTitle(STRINGS[16]));

        return true;
    }

    /**
     * Tiles the image held in memory and writes the preview image and result.
     *
     * @return <code>false</code> if there is no image, else <code>true</code>.
     */
    public boolean processImage() {
        String[] marks = getMarkers();
        BufferedImage img=image; if (img == null) return false;
        Dimension size= new Dimension(img.getWidth(),img.getHeight());
        if(project!=null) project.getModeFlags().setBaseSize(size);

        Path siteDir = getOutputPath();
        AppPaths.ensureDir(siteDir);
        Path resultsDir = siteDir.resolve(STRINGS[0]);
        AppPaths.ensureDir(resultsDir);
        int width = size.width;
        int height = size.height;
        Dimension realOutputSize = new Dimension(size);

        if (saveIntermediate) {
            // Save a downscaled copy of the full image
            Log.logger.debug(STRINGS[36]);
            BufferedImage e = ImageLoader.resize(img, tileSize, tileSize / 2);
            Log.logger.debug(STRINGS[35]);
            boolean g = ImageLoader.save(e,resultsDir.resolve(baseName + suffix + (presets != null ? presets.getFormat() : ImageFormat.JPG).getExtension()), ImageFormat.JPG);
            Log.logger.debug(STRINGS[4] + g);
            e = null;
        }

        int i = maxDimension - 2 * marginX;
        int l = Math.max(1, height / i);
        rowCount = l * 2;
        int newwidth = i * rowCount;
        int newheight = newwidth / 2;

        if (newwidth != width) {
            BufferedImage u = ImageLoader.resize(img, newwidth, newheight);
            Log.logger.debug(STRINGS[17]);
            img = u;
            TimeUtil.sync(Boolean.valueOf(true));
            Runtime j = Runtime.getRuntime();
            j.freeMemory();
            j.gc();
            Log.logger.debug(STRINGS[18]);
            TimeUtil.sync(Boolean.valueOf(true));
            width = newwidth;
            height = newheight;
            realOutputSize.setSize(width, height);
        }

        // Keep copies of the left and right edges for the border tiles
        if (generateTiles) {
            BufferedImage left = null;
            if (marginX != 0) {
                left = ImageLoader.crop(img, 0, 0, marginX, height);
            }
            BufferedImage right = null;
            if (marginX != 0) {
                right = ImageLoader.crop(img, width - 1 - marginX, 0, marginX, height);
            }
            BufferedImage lbuff = null;
            if (left != null) {
                lbuff = ImageLoader.copy(left);
            }
            BufferedImage rbuff = null;
            if (right != null) {
                rbuff = ImageLoader.copy(right);
            }
            Log.logger.debug(STRINGS[39]);

            int tiles = rowCount * l;

            for (int tile = 0; (marks != null && tile == 0) || tile < tiles; tile++) {
                saveTile(img, marginX, rowCount, l, tile, resultsDir, tilePrefix, STRINGS[29], getBaseName(), lbuff, rbuff);
            }
        }

        int previewWidth = baseDimension * rowCount;
        if (size.width <= minHeight) {
            previewWidth = size.width;
        }
        if (previewWidth < minHeight) {
            previewWidth = minHeight;
        }
        int previewHeight = previewWidth / 2;
        TimeUtil.sync(Boolean.valueOf(true));
        BufferedImage img2 = ImageLoader.resize(img, previewWidth, previewHeight);
        img = null;
        TimeUtil.sync(Boolean.valueOf(true));
        Runtime runtime = Runtime.getRuntime();
        runtime.freeMemory();
        runtime.gc();
        Log.logger.debug(STRINGS[40]);
        TimeUtil.sync(Boolean.valueOf(true));
        img2 = ImageLoader.resizeWithPrecision(img2, previewWidth, previewHeight, defaultPrecision);
        File ifile = resultsDir.resolve(ExactNameMatcher.forFile(sourceFile).toName(ModeFlags.build(NameKind.TILE, baseName, true), true)).toFile();
        boolean saved = ImageLoader.save(img2, ifile, ImageFormat.fromFile(ifile));
        log.info(STRINGS[42] + saved);

        int j = 0;
        String str2 = "";

        // Build the transform from the axes and the origin
        Transform matrix = MatrixOps.build(this.xAxis, this.yAxis, this.zAxis, this.origin);

        if(this.project!=null) {
            this.project.setTransform(matrix);
            ModeFlags flags = this.project.getModeFlags();
            flags.setSize(size);
            flags.setBaseSize(realOutputSize);
            flags.setBaseName(baseName);
            flags.setRowCount(rowCount);
            flags.setMarginX(marginX);
            flags.setThreshold(threshold);
            flags.setCount(j);
            this.project.setReady(true);
            flags.setTag(STRINGS[12]);
            this.project.setRotation(rotation);
            this.project.setAlpha(mode);
            this.project.setColorMax(alpha);
            this.project.setComment(comment);
            this.project.setDisplay(new Displayable(tag, Path.class));
            this.project.setModified(modified);
            this.project.setTitle(getFileStem());
            this.project.getProperties().put(STRINGS[8], (Object) STRINGS[3]);
            this.project.setEnabled(false);
        }
        if (this.project == null || marks != null) {
            Transform transform = Coords.convert(matrix);

            FileCollector.writeResult(index, Resolution.UHD, siteDir.resolve(ImageLoader2.NAMER.format(getBaseName(), false)), getBaseName(), transform, size, realOutputSize, rowCount, marginX, threshold, j, true, str2,
                    STRINGS[41], rotation, mode, alpha, comment, tag, quality, title, modified, null, settings, getFileStem(), ColorProfile.UNDEFINED, null);
        }

        return true;
    }

    /**
     * Reads an image into memory as one complete
     * image in a single pass.
     *
     * @return The full image or <code>null</code> (errors).
     * @param task  The calling {@link BackgroundTask} running this operation.
     * @param scale The progress scaling value.
     * @param img   An image buffer.
     */
    public BufferedImage readFullImage(BackgroundTask task, float scale, BufferedImage img) {
        try {
            img = readRegion(task, scale, null, false);
            if (img != null) {
                log.info(STRINGS[28] + getFileStem());
                return img;
            }
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
        log.error(STRINGS[20] + getFileStem());
        return null;
    }

    /**
     * Reads an image into memory as one complete,
     * reassembled image. This method reads the left and
     * right halves separately and draws them into one image.
     *
     * @param task  The calling {@link BackgroundTask} running this operation.
     * @param scale The progress scaling value.
     * @param size  The dimensions of the full image.
     * @param img   An image buffer.
     * @return The full image or <code>null</code> (errors).
     */
    @Deprecated
    public BufferedImage readSplitImage(BackgroundTask task, float scale, Dimension size, BufferedImage img) {
        try {
            int width = size.width;
            int height = size.height;
            double d = 0.5D;
            int i = (int) (d * width);
            img = null;
            Rectangle rect = new Rectangle(0, 0, i, height);

            Log.logger.info(STRINGS[5]);
            BufferedImage imgS1 = readRegion(task, scale, rect, false);
            if (imgS1 == null) {
                log.error(STRINGS[9]);
                return null;
            }
            TimeUtil.sync(Boolean.valueOf(true));

            rect = new Rectangle(i, 0, width - i, height);

            Log.logger.debug(STRINGS[51]);
            BufferedImage imgS2 = readRegion(task, scale, rect, false);
            if (imgS2 == null) {
                log.error(STRINGS[31]);
                return null;
            }
            TimeUtil.sync(Boolean.valueOf(true));

            Log.logger.debug(STRINGS[43]);
            img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            TimeUtil.sync(Boolean.valueOf(true));
            Graphics2D g = img.createGraphics();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1f));
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

            Log.logger.debug(STRINGS[24]);
            g.drawImage(imgS1, 0, 0, i, height, null);

            TimeUtil.sync(Boolean.valueOf(true));
            imgS1 = null;
            Log.logger.debug(STRINGS[49]);
            g.drawImage(imgS2, i, 0, width - i, height, null);

            TimeUtil.sync(Boolean.valueOf(true));
            imgS2 = null;
            g.dispose();
            g = null;
            Log.logger.debug(STRINGS[53]);

            TimeUtil.sync(Boolean.valueOf(true));
            Runtime r = Runtime.getRuntime();
            r.freeMemory();
            r.gc();
            Log.logger.debug(STRINGS[40]);

            TimeUtil.sync(Boolean.valueOf(true));
            return img;
        } catch (Exception e) {
            log.error(STRINGS[54] + getFileStem());
        }
        return null;
    }

    public void saveTile(BufferedImage image, int marginX, int rowCt, int rows, int tileIndex, Path dir, String prefix, String folder, String baseName, BufferedImage leftEdge, BufferedImage rightEdge) {
        boolean isEdge = false;
        int type = image.getType();
        int newwidth = image.getWidth() / rowCt;
        int row = tileIndex / rowCt;
        int col = tileIndex - rowCt * row;
        int tileX = (rowCt - 1 - col) * newwidth;
        int tileY = (rows - 1 - row) * newwidth;
        int paddedSize = newwidth + 2 * marginX;
        String str = "";
        boolean isTop = false;
        Rectangle rect = null;
        if (marginX != 0) {
            if (col == rowCt - 1) {
                isEdge = true;
                str = STRINGS[25];
                if (row == rows - 1) {
                    rect = new Rectangle(tileX, tileY, paddedSize - marginX, paddedSize);
                } else if (row != 0) {
                    rect = new Rectangle(tileX, tileY - marginX, paddedSize - marginX, paddedSize);
                } else {
                    rect = new Rectangle(tileX, tileY - marginX, paddedSize - marginX, paddedSize - marginX);
                    isTop = true;
                }
            } else if (col == 0) {
                isEdge = true;
                str = STRINGS[11];
                if (row == rows - 1) {
                    rect = new Rectangle(tileX - marginX, tileY, paddedSize - marginX, paddedSize);
                } else if (row != 0) {
                    rect = new Rectangle(tileX - marginX, tileY - marginX, paddedSize - marginX, paddedSize);
                } else {
                    rect = new Rectangle(tileX - marginX, tileY - marginX, paddedSize - marginX, paddedSize - marginX);
                    isTop = true;
                }
            } else if (row == rows - 1) {
                rect = new Rectangle(tileX - marginX, tileY, paddedSize, paddedSize);
            } else if (row != 0) {
                rect = new Rectangle(tileX - marginX, tileY - marginX, paddedSize, paddedSize);
            } else {
                rect = new Rectangle(tileX - marginX, tileY - marginX, paddedSize, paddedSize - marginX);
                isTop = true;
            }
        } else {
            rect = new Rectangle(tileX, tileY, paddedSize, paddedSize);
        }
        BufferedImage cropped = ImageLoader.copy(ImageLoader.crop(image, rect.x, rect.y, rect.width, rect.height));
        BufferedImage result = cropped;
        if (isEdge || isTop) {
            Object rasterB = ImageLoader.rasterData(cropped);
            result = new BufferedImage(paddedSize, paddedSize, type);
            int horizStart = str.equals(STRINGS[52]) ? marginX : 0;
            result.getRaster().setDataElements(horizStart, 0, cropped.getWidth(), cropped.getHeight(), rasterB);
            BufferedImage edge = null;

            int edgeY = tileY - marginX;
            if (row == rows - 1) {
                edgeY = tileY;
            }
            int edgeHeight = paddedSize;
            if (row == 0) {
                edgeHeight -= marginX;
            }
            int edgeX = 0;
            if (str.equals(STRINGS[52])) {
                edge = ImageLoader.crop(rightEdge, 0, edgeY, marginX, edgeHeight);
            } else if (str.equals(STRINGS[6])) {
                edgeX = paddedSize - marginX;
                edge = ImageLoader.crop(leftEdge, 0, edgeY, marginX, edgeHeight);
            }
            if (edge != null) {
                Object rasterB1 = ImageLoader.rasterData(edge);
                result.getRaster().setDataElements(edgeX, 0, marginX, edgeHeight, rasterB1);
                rasterB1 = null;
            }
        }
        ImageLoader.save(result, OutputPaths.tilePath(row, col, dir, prefix, folder, baseName, NameKind.ORIGINAL).toFile(), ImageFormat.JPG);
        result = null;

    }

    public void incrementCount() {
        count++;
        Log.logger.info(STRINGS[48] + count);
    }

    public static void setMarkers(String[] values) {
        markers = values;
    }

    public static String[] getMarkers() {
        return markers;
    }

}
