/*
 * Builds an octree point cloud from source files and writes its nodes to an output directory. main
 * prompts for an existing source path and an absent or empty output directory, fills BuildSettings
 * with defaults and command-line overrides, and runs the build through runAsync. runSync prepares
 * sources and executors, preallocates a pool of direct-buffer PointBlocks, sizes a cubic FlatIndex
 * from the source bounds, then starts a BuildWorker that fills pooled blocks and queues them on
 * pendingBlocks. runWriterLoop drains that queue into a per-CloudFile write cache, returns each
 * block to the pool, and spills entries once the cache passes 10 MiB. After the worker and the
 * writer both count down a shared latch, the remaining entries go into one cache file behind
 * in-memory block headers and the holder is saved.
 */
package unnamed;

import annotations.DemoMode;

import core.NormalHandlingEnum;
import core.OctreeFilters;
import core.image.ImageListener;

import geometry.Angles;
import geometry.Point32;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

public class PointCloudBuilder {
    /**
     * Filled in the static initializer with three fixed pairs plus one pair (v, v + 2) for each v
     * = 5, 7, ..., 49, which is 26 points in all.
     */
    private static final List<Point2f> seedPoints;

    /**
     * Ceiling in bytes (10 * 1024 * 1024 = 10,485,760) on the summed size of writeCache; the
     * writer loop writes entries out until the sum is at or below it.
     */
    private static final int MAX_CHUNK_BYTES = 10 * 1024 * 1024;
    private static final int BLOCK_POINTS_LIMIT = 10_000;
    /**
     * main schedules its periodic refresh every REPORT_INTERVAL_MS / 30 = 100 ms, after a 10,000
     * ms initial delay.
     */
    public final static long REPORT_INTERVAL_MS = 3000;
    /**
     * Capacity of each pooled PointBlock in points; its direct buffer and the writer loop's
     * scratch array both take POINTS_PER_BLOCK * format.pointSize() bytes, e.g. 100,000 points at
     * 16 bytes each is 1,600,000 bytes.
     */
    final static int POINTS_PER_BLOCK = 100_000;
    /**
     * Number of blocks runSync preallocates and the starting value of blockLimit, which caps how
     * many free blocks returnBlock keeps.
     */
    public final static int INITIAL_LIMIT = 500;
    private static final float SCALE_RATIO = 0.6f;

    /**
     * Pool of free blocks shared with the worker and the writer loop; the static helpers lock on
     * this list while changing it.
     */
    private ArrayList<PointBlock> blocks = new ArrayList<>();
    /**
     * Handoff queue between the worker, which adds filled blocks, and the writer loop, which polls
     * them; the concurrent deque lets both sides run without an outer lock.
     */
    private Queue<PointBlock> pendingBlocks = new ConcurrentLinkedDeque<>();
    private final PointIndex pointIndex;
    private boolean running;
    private SourcePaths source;
    private BuildWorker worker;
    private int threadCount;

    /**
     * Static byte counters shared by every builder in the JVM; the writer loop and the
     * cache-writing helpers add to them, and runSync derives its rate from written plus read
     * bytes.
     */
    private static long totalBytesWritten;
    private static long totalBytesRead;
    private static long totalPending;

    /**
     * Set to 80 by the static initializer; checkFlag reads it through getThreadBudget.
     */
    private static int threadBudget;
    /**
     * Message table filled once by the static initializer; all console and log text in this class
     * is looked up by index.
     */
    private static final String[] strings;

    public ArrayList<PointBlock> getBlocks() {
        return blocks;
    }

    public Queue<PointBlock> getPendingBlocks() {
        return pendingBlocks;
    }

    public Queue<PointBlock> getReadyBlocks() {
        // Null until runSync has created the worker.
        return worker != null ? worker.readyBlocks() : null;
    }

    public BuildWorker getWorker() {
        return worker;
    }

    public long getStartTime() {
        return startTime;
    }

    public OctreeBlock getResult() {
        return result;
    }

    public float getProgressPercent() {
        // Scales the stored fraction by 100, so a worker progress of 0.25 reads as 25.
        return 100 * progress;
    }

    public float getRatePercent() {
        return 100 * rate;
    }

    public OctreeHolder<OctreeBlock> getHolder() {
        return octreeHolder;
    }

    public BuildSettings getSettings() {
        // Null when there is no holder; callers such as runPasses and runSync dereference the
        // result directly.
        return octreeHolder == null ? null : octreeHolder.settings;
    }

    public int getBlockLimit() {
        return blockLimit;
    }

    public boolean isBusy() {
        return busy;
    }

    private ExecutorService singleExecutor;
    private ExecutorService scanExecutor;
    private ExecutorService ioExecutor;
    private ExecutorService copyExecutor;

    private OctreeBlock result = null;
    private long startTime;
    private String label = "";
    private long sourceSize;
    private long pointCount;
    private float progress = 0, rate = 0;
    private boolean busy = false;
    private int blockLimit = INITIAL_LIMIT;
    /**
     * With passes == 0 this removes up to limit free blocks and lowers blockLimit by limit; with
     * any other value it allocates limit new blocks for the settings' point format and raises
     * blockLimit by limit. For example limit 100 with passes 1 turns a limit of 500 into 600, so
     * returnBlock keeps up to 600 free blocks.
     */
    public void runPasses(int limit, int passes) {
        int i = 0;
        while (i < limit) {
            if (passes == 0) {
                discardBlock(blocks);
            } else {
                addBlock(blocks, getSettings().format);
            }
            i++;
        }
        if (passes == 0) {
            blockLimit -= limit;
        } else {
            blockLimit += limit;
        }
    }

    protected OctreeHolder<OctreeBlock> octreeHolder;

    /**
     * Registers the metadata before asking for its index, so the lookup always runs on a string
     * pointIndex has already been given.
     */
    int findIndex(String metadata) {
        pointIndex.register(metadata);
        return pointIndex.indexOf(metadata);
    }

    /**
     * Uses the holder's own settings for the point index, so holder and index share one
     * BuildSettings.
     */
    public PointCloudBuilder(OctreeHolder<OctreeBlock> octreeHolder) {
        this.octreeHolder = octreeHolder;
        pointIndex = new PointIndex(this.octreeHolder.settings,false);
    }

    /**
     * Wraps the given settings in a fresh OctreeHolder for OctreeBlock, passing null as its second
     * argument.
     */
    public PointCloudBuilder(@DemoMode BuildSettings demoSettings) {
        this.octreeHolder = new OctreeHolder<>(OctreeBlock.class,null,demoSettings);
        pointIndex = new PointIndex(demoSettings,false);
    }

    /**
     * Resets a used block and puts it back at the end of the pool, unless the pool already holds
     * limit blocks; then the block is simply not kept. With limit 500 and 500 free blocks, a
     * returned block is dropped. Locking on the list orders this against takeBlock, addBlock and
     * discardBlock.
     */
    public static void returnBlock(List<PointBlock> outputBlocks, int limit, PointBlock block) {
        synchronized (outputBlocks) {
            if (outputBlocks == null || outputBlocks.size() >= limit)
                return;
            block.reset();
            outputBlocks.add(block);
        }
    }

    /**
     * Hands out the oldest free block, or null when the list is null or empty.
     */
    public static PointBlock takeBlock(List<PointBlock> outputBlocks) {
        synchronized (outputBlocks) {
            return outputBlocks == null
                    ? null
                    : outputBlocks.isEmpty()
                    ? null
                    : outputBlocks.remove(0);
        }
    }
    /**
     * Allocates one new direct buffer outside the Java heap, sized for POINTS_PER_BLOCK points of
     * blockSizer's point size, and adds it to the pool.
     */
    public static void addBlock(List<PointBlock> outputBlocks, BlockSizer blockSizer) {
        synchronized (outputBlocks) {
            if(outputBlocks==null) return;
            outputBlocks.add(new PointBlock("", ByteBuffer.allocateDirect(POINTS_PER_BLOCK * blockSizer.pointSize()), POINTS_PER_BLOCK));
        }
    }
    /**
     * Drops the oldest free block from the pool; an empty pool is left as it is.
     */
    public static void discardBlock(List<PointBlock> outputBlocks) {
        synchronized (outputBlocks) {
            if(outputBlocks==null || outputBlocks.isEmpty()) return;
            PointBlock block = outputBlocks.remove(0);
            block = null;
        }
    }

    /**
     * Combines two already-completed futures so runSync runs on the default async executor; the
     * future completes with the Exception runSync returns, so most failures arrive as that value
     * rather than as exceptional completion.
     */
    public CompletableFuture<Exception> runAsync(BuildListener listener, Consumer<String> log) {
        return CompletableFuture.completedFuture(listener).thenCombineAsync(CompletableFuture.completedFuture(log), this::runSync);
    }

    /**
     * Returns a failure as a value instead of throwing. A null listener or log is replaced by a
     * default BuildListener or System.out::println through a recursive call, each call fixing one
     * argument.
     */
    public Exception runSync(BuildListener listener, Consumer<String> log) {
        if (listener == null) {
            return runSync(new BuildListener(), log);
        }
        if (log == null) {
            return runSync(listener, System.out::println);
        }
        // Puts the log consumer on the shared settings so code that holds only the settings writes
        // to the same log.
        this.getSettings().log = log;

        octreeHolder.setTimestamp(this.getSettings().createdAt.getTime());

        // This local start time is used for the elapsed seconds reported at the end; the field set
        // just below feeds getStartTime and the uptime text.
        long startTime = System.currentTimeMillis();
        log.accept(strings[91]);
        log.accept(strings[67]);

        this.startTime = System.currentTimeMillis();

        // Also creates the executors and thread count on the first call, which the scan task and
        // worker below rely on.
        List<SourceEntry> files = this.prepareSources();
        // An empty source list returns an IllegalArgumentException before any block is allocated.
        if (CollectionUtils.isEmpty(files)) {
            return new IllegalArgumentException(strings[2]);
        }
        // pointCount starts at the source total and is later overwritten with the worker's running
        // count by the progress thread.
        sourceSize = source.pointCount;
        pointCount = sourceSize;

        log.accept(strings[36] + getMode().name());
        log.accept(strings[86] + pointCount);
        log.accept(strings[52] + files.size());

        AtomicBoolean done = new AtomicBoolean(false);
        // Read once here; the memory watcher measures free space against this fixed maximum.
        long knownMaxMemory = Runtime.getRuntime().maxMemory();
        // Reset before allocating so each run starts from INITIAL_LIMIT, whatever runPasses left
        // behind.
        blockLimit = INITIAL_LIMIT;
        try {
            octreeHolder.beginBuild();
            // Preallocates the whole pool up front; an Exception from beginBuild or an allocation
            // clears busy, is logged and is returned.
            for (int i = 0; i < blockLimit; i++) {
                blocks.add(new PointBlock("", ByteBuffer.allocateDirect(PointCloudBuilder.POINTS_PER_BLOCK * this.getSettings().format.pointSize()), PointCloudBuilder.POINTS_PER_BLOCK));
            }
        } catch (Exception e) {
            busy = false;
            Log.logger.debug(Log.stackTrace(e));
            log.accept(strings[48] + e.getMessage());
            return e;
        }

        // busy is raised only after the pool exists; the progress thread and the memory watcher
        // loop while it stays true.
        busy = true;
        log.accept(strings[42]);
        FlatIndex sourceBounds;

        // Multi-source mode always derives bounds from the files; other modes use the configured
        // bounds when they are defined and compute them otherwise.
        if(getMode().equals(SourceMode.MULTI_SOURCE)) {
            sourceBounds = FlatIndex.of(getMode().bounds(files, this.getSettings()));
        } else if( FlatIndex.isDefined(this.octreeHolder.settings.bounds)) {
            sourceBounds = FlatIndex.of(this.octreeHolder.settings.bounds);
        } else {
            sourceBounds = FlatIndex.of(getMode().bounds(files, this.getSettings()));
        }
        // Turns the bounds center and extent into a cube whose size depends on resolution and
        // scale; see buildFlatIndex.
        FlatIndex index = buildFlatIndex(sourceBounds.center(), sourceBounds.extent(), this.getSettings().resolution, this.getSettings().scale);
        log.accept(strings[57] + index);
        this.octreeHolder.index = index;

        // Index export and the output-directory scan run on scanExecutor alongside the build. An
        // IOException there only logs and clears busy, which ends the progress thread but does not
        // stop runSync.
        scanExecutor.submit(() -> {
            try {
                LogContext context = new LogContext();
                context.put(strings[7],this.getSettings().sourcePath.getFileName());
                IndexExporter.write(index, new FileOutputStream(octreeHolder.indexFile()), this.getSettings().resolution, IndexFormat.FLAT,this.getSettings(),context);
                pointIndex.scan(this.getSettings().outputDir);
                int size = pointIndex.size();
                log.accept(strings[34] + size + strings[33]);
            } catch (IOException e1) {
                busy = false;
                Log.logger.error(strings[68]);
                Log.logger.error(Log.stackTrace(e1));
                log.accept(strings[96]);
            }
        });
        log.accept("");
        log.accept(strings[19]);

        try {
            // Catching Throwable lets errors as well as exceptions from building the octree come
            // back wrapped in an Exception.
            result = new OctreeBlock(index, this.getSettings());
        } catch (Throwable e) {
            Log.logger.debug(Log.stackTrace(e));
            log.accept(strings[54] + e.getMessage());
            busy = false;
            return new Exception(e);
        }

        // Two counts: one from the last stage of the worker's future and one from the writer
        // loop's finally block, so await returns only once both have ended.
        CountDownLatch latch = new CountDownLatch(2);

        try {
            // The worker is built on result.root(); any root that is not a CloudFile ends the run
            // with an IllegalArgumentException.
            if (!(result.root() instanceof CloudFile)) {
                String message = strings[58];
                Log.logger.error(message);
                log.accept(strings[54] + message);
                busy = false;
                return new IllegalArgumentException(message);
            }

            // The worker shares pendingBlocks and the blocks pool with the writer loop, so blocks
            // travel pool to worker to queue to writer and back to the pool.
            worker = new BuildWorker(ioExecutor, POINTS_PER_BLOCK, pendingBlocks, blocks, this.getSettings(), result.root());
            worker.attach(listener, log);

            // Reports progress once per second until the worker is done or fails
            new Thread(() -> {
                Exception error2 = null;
                while (error2 == null && isBusy()) {
                    // Until the worker reports started, the loop checks again at once without
                    // sleeping.
                    if (!this.worker.isStarted()) {
                        continue;
                    }
                    System.out.printf(strings[12]);

                    progress = this.worker.progress();
                    pointCount = this.worker.pointCount();
                    // Rate is bytes moved divided by the bytes the counted points occupy, e.g.
                    // 32,000,000 bytes over 1,000,000 points at 16 bytes is 2.0, shown as 200%;
                    // with zero points the float division gives Infinity, or NaN when nothing
                    // moved, instead of throwing.
                    long totalTransferred = PointCloudBuilder.totalBytesWritten + totalBytesRead;
                    long totalCount = pointCount * this.getSettings().format.pointSize();
                    rate = (float) totalTransferred / totalCount;
                    listener.accept(progress, rate);

                    int blockCount = blocks.size();
                    int readyCount = this.worker.readyBlocks().size();
                    int pending = pendingBlocks.size();

                    String uptime = ElapsedTime.formatUptime(this.getStartTime());
                    log.accept(strings[18] + blockCount + strings[23] + readyCount + strings[35] + pending + strings[24]
                            + uptime + "\r");
                    System.out.printf(String.format(strings[72], 100 * progress, 100 * rate) + strings[44]);
                    try {
                        // Once the worker is done its error is taken; a non-null error ends the
                        // loop and is printed after it.
                        if (this.worker.isDone()) {
                            error2 = this.worker.error();
                            continue;
                        }
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        error2 = e;
                    }
                }
                if (error2 != null) {
                    log.accept(strings[54] + error2.getMessage());
                }
            }).start();

            // Watches free memory and toggles the worker's low-memory mode
            new Thread(() -> {
                boolean check = true;
                while (check) {
                    // check is cleared before the rest of the body runs, so one more memory check
                    // happens after the build stops being busy or the worker finishes.
                    if (!this.isBusy() || this.worker.isDone()) {
                        check = false;
                    }
                    Runtime runtime = Runtime.getRuntime();
                    // Memory still available to the heap is max minus used (total minus free),
                    // e.g. max 4096 MB, total 1024 MB, free 200 MB gives 3272 MB.
                    long freeMemory = runtime.freeMemory() - runtime.totalMemory() + knownMaxMemory;
                    String time = ElapsedTime.formatElapsed(getStartTime());

                    // Low-memory mode starts below 5% of max and ends only above 30%, so the flag
                    // does not flip back and forth around one threshold.
                    if (freeMemory < knownMaxMemory * 0.05 && !this.worker.lowMemory) {
                        String message0 = String.format(strings[74], freeMemory);
                        Log.logger.debug(message0 + time);
                        appendLog(getSettings().outputDir.toString(), strings[13], message0 + time + "\n");
                        log.accept(strings[95] + message0);
                        this.worker.lowMemory = true;
                    } else if (this.worker.lowMemory && freeMemory > knownMaxMemory * 0.30) {
                        String message0 = String.format(strings[82], freeMemory);
                        appendLog(getSettings().outputDir.toString(), strings[25], message0 + time + "\n");
                        Log.logger.debug(message0 + time + "\n");
                        log.accept(strings[50] + message0);
                        this.worker.lowMemory = false;
                    }
                }
            }).start();

            // The worker consumes an ArrayDeque copy of the file list. Success logs and yields
            // true; any exception is logged and becomes false; the last stage runs in both cases.
            CompletableFuture<Boolean> scanTask = this.worker.run(new ArrayDeque<>(files), this.pointCount, this.blockLimit, threadCount).thenApplyAsync((b) -> {
                Log.logger.info(strings[14]);
                return true;
            }).exceptionally((e4) -> {
                Log.logger.error(strings[11]);
                Log.logger.error(Log.stackTrace(e4));
                Log.logger.error(strings[87]);
                String lineText = Log.stackTrace(e4);
                log.accept(strings[54] + lineText);
                return false;
            }).thenApplyAsync((b) -> {
                // done is set before the count-down so the writer loop, which stops only when done
                // is set and the queue is empty, sees it.
                done.set(true);
                latch.countDown();
                return b;
            });

            Consumer<Long> result = (r_w) -> {
                float progress = (float) r_w / (this.pointCount * this.getSettings().format.pointSize());
            };

            // The writer loop runs on scanExecutor and yields true after its final flush, or false
            // if a Throwable escapes.
            Future<Boolean> writerResult = scanExecutor.submit(() -> runWriterLoop(latch, pendingBlocks, blocks, this, done, this.getSettings(), octreeHolder, listener, log));

            // By the time await returns both sides have counted down, so the two get calls return
            // promptly; false results are only logged, and writing and saving still go ahead.
            latch.await();

            boolean scanDone = scanTask.get();
            boolean countWriterResults = writerResult.get();

            if(!scanDone) {
                String message = strings[21];
                Log.logger.error(message);
                log.accept(strings[54] + message);
            }
            if(!countWriterResults) {
                String message = strings[49];
                Log.logger.error(message);
                log.accept(strings[54] + message);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared.
            busy = false;
            Log.logger.error(strings[15]);
            Thread.currentThread().interrupt();
            return e;
        } catch (ExecutionException e) {
            busy = false;
            Log.logger.error(strings[81]);
            Log.logger.error(Log.stackTrace(e));
            return e;
        } catch (Throwable e) {
            busy = false;
            Log.logger.error(strings[76]);
            Log.logger.error(Log.stackTrace(e));
            return new Exception(e);
        }

        // Final progress and rate use the same formula as the progress thread, after all writing
        // has finished.
        this.progress = this.worker.progress();
        long totalTransferred = PointCloudBuilder.totalBytesWritten + totalBytesRead;
        long totalCount = this.pointCount * this.getSettings().format.pointSize();
        this.rate = (float) totalTransferred / totalCount;
        System.out.println(strings[3]);
        Log.logger.debug(String.format(strings[56], (System.currentTimeMillis() - startTime) / 1000.0));
        log.accept(String.format(strings[32], (System.currentTimeMillis() - startTime) / 1000.0));
        Log.logger.debug(String.format(strings[6], this.pointCount));
        log.accept(String.format(strings[5], this.pointCount));
        // Runs after the writer has flushed its cache; the holder is then finished and saved and
        // busy cleared.
        writeOctree(result, octreeHolder.indexFile());
        this.octreeHolder.finishBuild();
        this.octreeHolder.save();
        busy = false;
        String time = ElapsedTime.formatElapsed(this.getStartTime());
        Log.logger.info(strings[38] + time);
        System.out.println(strings[70]);
        System.out.println(strings[31]);
        // The worker's recorded error becomes the run's result.
        return this.worker.error();
    }

    /**
     * The cube side is scale * threshold * 2^steps, the smallest such power-of-two multiple at
     * least as large as range. With range 100, threshold 200 and scale 0.003, steps is 8, the side
     * is 0.003 * 200 * 256 = 153.6 and the half size 76.8.
     */
    private FlatIndex buildFlatIndex(Point32 position, double range, int pointThreshold, double targetScale) {
        int steps = determineSteps(range, pointThreshold, targetScale);
        double totalRange = targetScale * pointThreshold * Math.pow(2, (double) steps);

        FlatIndex result = new FlatIndex();
        result.setCenter(position);
        result.setHalfSize(totalRange / 2);
        return result;
    }

    /**
     * steps = ceil(log2(range / threshold / scale)): 100 / 200 = 0.5, 0.5 / 0.003 is about 166.7,
     * log2 is about 7.38, so 8. A range below threshold * scale gives zero or a negative count,
     * and a range of 0 gives log of zero, negative infinity, which the int cast turns into
     * Integer.MIN_VALUE.
     */
    private static int determineSteps(double range, int pointThreshold, double targetScale) {
        double zoomFactor = range / pointThreshold;
        return (int) Math.ceil(Math.log(zoomFactor / targetScale) / Math.log(2));
    }

    /**
     * Opens the index file in append mode and walks the root breadth-first, reading each node's
     * name and point count; the visitor returns true for every node. Failures are logged, not
     * rethrown.
     */
    private void writeOctree(OctreeBlock result, File indexFile) {
        try (PrintWriter indexWriter = new PrintWriter(
                new BufferedOutputStream(new FileOutputStream(indexFile, true)))) {

            result.root().traverse(TraversalOrder.BREADTH_FIRST, candidate -> {
                CandidateList reader = candidate;
                reader.name();
                long pointCount = reader.pointCount();
                return true;
            });

        } catch (IOException e) {
            Log.logger.error(strings[85]);
            Log.logger.error(Log.stackTrace(e));
        } catch (Throwable e) {
            Log.logger.error(strings[59]);
            Log.logger.error(Log.stackTrace(e));
        }
    }
    /**
     * Synchronized so source and the executors are set up by only one caller. The thread count is
     * cores minus (reserved threads + 1), at least 1 and at most maxThreads: 8 cores with 1
     * reserved gives 6, cut to 4 if maxThreads is 4.
     */
    private synchronized List<SourceEntry> prepareSources() {
        if (this.source == null) {
            this.source = loadSources();
        }
        SourcePaths result = this.source;
        List<SourceEntry> files = result.files;

        // Executors are created once, on first use
        if (this.ioExecutor == null) {
            Path inputSourceParent = result.root;
            Path outputTargetParent = this.getSettings().outputDir.getRoot();

            // The io and copy executors are chosen by the input root and the scan executor by the
            // output root.
            this.ioExecutor = ThreadUtil.executorFor(inputSourceParent);
            this.scanExecutor = ThreadUtil.executorFor(outputTargetParent);
            this.copyExecutor = ThreadUtil.executorFor(inputSourceParent);
            this.singleExecutor = Executors.newSingleThreadExecutor();

            int systemReserve = ThreadUtil.reservedThreads();
            int osReserve = 1;
            int reserve = systemReserve + osReserve;
            int cores = Runtime.getRuntime().availableProcessors();
            int recommended = cores - reserve;

            if (recommended < 1) {
                Log.logger.warn(strings[65]);
                recommended = 1;
            }

            if (recommended > this.getSettings().maxThreads) {
                Log.logger.warn(String.format(
                        strings[71],
                        recommended, reserve, this.getSettings().maxThreads, reserve
                ));
                recommended = this.getSettings().maxThreads;
            }
            this.threadCount = recommended;
        }
        return files;
    }


    /**
     * Opens the file in append mode for each message and closes it after one append. The path is
     * outputDir's text joined directly to the log name and a table suffix, with no separator
     * added. Any failure is logged only at debug level.
     */
    public static void appendLog(String outputDir, String log, String message) {
        try {
            BufferedWriter logWriter = new BufferedWriter(new
                    FileWriter(outputDir+""+log+strings[66], true));
            logWriter.append(message);
            logWriter.close();
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    // Drains finished blocks into the write cache and spills the cache to disk when it grows too large
    private static boolean runWriterLoop(CountDownLatch latch, Queue<PointBlock> pendingBlocks, ArrayList<PointBlock> blocks, PointCloudBuilder treeBuilder, AtomicBoolean done, BuildSettings settings, OctreeHolder<OctreeBlock> holder, BuildListener listener, Consumer<String> log) {
        // The loop ends only when done is set and the queue is empty, so blocks queued before done
        // are still drained. An empty poll goes straight to the next pass. Exceptions inside a
        // pass are logged and the loop goes on; a Throwable outside it returns false, and the
        // latch is counted down on every path.
        try {
            Map<CloudFile, CacheEntry> writeCache = new HashMap<>();
            String outputDir = settings.outputDir.toString();

            long lastWriteTime = System.currentTimeMillis();
            long totalBytesToWrite = 0, totalBlocks = 0, totalWriteDuration = 0, totalCopyDuration = 0;
            // One scratch array sized for a full block, reused by every drainTo call.
            byte[] buffer = new byte[POINTS_PER_BLOCK * settings.format.pointSize()];
            while (true) {
                if (done.get() && pendingBlocks.isEmpty()) break;
                try {
                    long start = System.nanoTime();
                    PointBlock block = pendingBlocks.poll();
                    if (block == null) continue;
                    // A block whose started flag is set is logged and reported to the listener
                    // before its data is copied.
                    if (block.started) {
                        String status = strings[93] + block.name;
                        appendLog(outputDir, strings[90], status + "\n");
                        Log.logger.debug(status + "\n");
                        log.accept(status);
                        listener.onBlockStarted(block.name);
                    }
                    totalWriteDuration += System.nanoTime() - start;

                    if (block != null) {
                        start = System.nanoTime();
                        // Copies the block's data into writeCache under its CloudFile targets,
                        // using buffer as scratch, and returns the number of bytes copied.
                        int fileSize = block.drainTo(writeCache, buffer);
                        if (block.flushedBytes() + fileSize != block.totalBytes()) {
                            System.out.println();
                        }
                        totalCopyDuration += System.nanoTime() - start;
                        totalBytesToWrite += fileSize;
                        totalBlocks++;
                        // Read and pending totals grow per block; the read total feeds the rate
                        // shown by runSync.
                        totalBytesRead += block.flushedBytes();
                        totalPending += block.totalBytes();
                        if (block.finished) {
                            appendLog(outputDir, strings[73], strings[46]+block.name+"\n");
                            Log.logger.debug(strings[27] + block.name+"\n");
                            log.accept(strings[27] + block.name);
                        }
                        // The block goes back to the pool only after its data is copied out, and
                        // the pool keeps it only while it holds fewer than the current blockLimit.
                        returnBlock(blocks, treeBuilder.getBlockLimit(), block);
                    }
                    long currentTime = System.currentTimeMillis();
                    // The cache is checked whenever the queue is empty or 10 seconds have passed
                    // since the last check; the per-interval counters reset at each check.
                    if (pendingBlocks.isEmpty() || currentTime > lastWriteTime + 10000) {
                        double time = (currentTime - lastWriteTime) / 1000.0;
                        int totalWrites = (int) (totalBytesToWrite / (1024*1024));
                        totalBlocks = 0;
                        totalBytesToWrite = 0;
                        lastWriteTime = currentTime;
                        List<CacheEntry> allCacheEntries = writeCache.values().stream().collect(Collectors.toList());
                        // Entries are written in CacheEntry's natural order, taken from the front
                        // of the sorted deque. For a 12 MiB cache whose first entry holds 3 MiB,
                        // one write leaves 9 MiB and the loop stops.
                        Collections.sort(allCacheEntries);
                        Deque<CacheEntry> sortedCacheEntries = new ArrayDeque<>(allCacheEntries);
                        long totalCacheSize = allCacheEntries.stream().mapToLong(CacheEntry::size).sum();

                        int currentWrites = 0;
                        long currentBytes = 0;
                        // Write cached entries out in sorted order until the cache fits the limit
                        while (totalCacheSize > MAX_CHUNK_BYTES) {
                            CacheEntry entr = sortedCacheEntries.remove();
                            long availableEntrySize = entr.size();
                            totalBytesToWrite += availableEntrySize;
                            totalBytesWritten += availableEntrySize;
                            totalCacheSize -= availableEntrySize;
                            PointBlock.writeEntry(entr.target(), null, entr);
                            // Two-argument remove deletes the mapping only if the key still maps
                            // to this exact entry.
                            writeCache.remove(entr.target(), entr);
                            currentWrites++;
                            currentBytes += availableEntrySize;
                        }
                    }
                } catch (IOException e) {
                    Log.logger.error(strings[77]);
                    Log.logger.error(Log.stackTrace(e));
                } catch (Exception e) {
                    Log.logger.error(strings[28]);
                    Log.logger.error(Log.stackTrace(e));
                }
            }
            // Entries still cached when the loop ends are written in one pass by flushBlocks.
            flushBlocks(pendingBlocks, settings, holder, log, writeCache);
            return true;
        } catch (Throwable e) {
            Log.logger.error(strings[62]);
            Log.logger.error(Log.stackTrace(e));
            return false;
        } finally {
            latch.countDown();
        }
    }

    /**
     * Writes every remaining cache entry through writeCache, then logs the copy time,
     * totalBytesWritten and that total divided by 20, and the number of blocks still queued.
     */
    private static void flushBlocks(Queue<PointBlock> pendingBlocks, BuildSettings settings, OctreeHolder<OctreeBlock> holder, Consumer<String> log, Map<CloudFile, CacheEntry> writeCache) throws IOException, FileNotFoundException {
        long copyStartTime = System.currentTimeMillis();

        List<CacheEntry> cacheEntries = writeCache.values().stream().collect(Collectors.toList());
        long totalSize = cacheEntries.stream().mapToLong(CacheEntry::size).sum();
        Log.logger.debug(String.format(strings[61], totalSize, cacheEntries.size()));
        writeCache(settings, holder, cacheEntries);
        Duration copyTime = Duration.ofMillis(System.currentTimeMillis() - copyStartTime);
        Log.logger.debug(String.format(strings[29], copyTime.toString()));
        log.accept(String.format(strings[39], copyTime.toString()));
        Log.logger.debug(String.format(strings[83], totalBytesWritten));
        log.accept(String.format(strings[8], totalBytesWritten));
        Log.logger.debug(String.format(strings[79], totalBytesWritten / 20));
        log.accept(String.format(strings[43], totalBytesWritten / 20));
        Log.logger.debug(String.format(strings[55], pendingBlocks.size()));
        log.accept(String.format(strings[80], pendingBlocks.size()));
    }

    /**
     * Entries whose target file does not exist and whose point count is at most nodeCapacity are
     * appended to one shared data file, with an index line of name, offset and size; sizes 100 and
     * 250 get offsets 0 and 100 and leave the next offset at 350. Any other entry is written to
     * its own target.
     */
    private static void writeIndexFiles(BuildSettings settings, List<CacheEntry> entries) throws IOException, FileNotFoundException {
        long currentOffset = 0;

        File pointIndex = settings.outputDir.resolve(strings[20]).toFile();
        File pointCache = settings.outputDir.resolve(strings[16]).toFile();

        AppPaths.prepare(pointCache);
        AppPaths.prepare(pointIndex);

        try (PrintWriter indexWriter = new PrintWriter(new BufferedOutputStream(new FileOutputStream(pointIndex)));
             BufferedOutputStream pointWriter = new BufferedOutputStream(new FileOutputStream(pointCache))) {

            for (CacheEntry entry : entries) {
                int size = entry.size();
                totalBytesWritten += size;
                CloudFile target = entry.target();
                long targetPoints = target.pointCount();
                if ((!target.file().exists()) && (targetPoints <= settings.nodeCapacity)) {
                    indexWriter.printf(strings[45], target.name(), currentOffset, size);
                    entry.writeTo(pointWriter);
                    currentOffset += size;
                } else {
                    PointBlock.writeEntry(target, null, entry);
                }
            }
            pointWriter.flush();
        }
    }

    /**
     * Sets the holder to block mode with headers built in memory and a payload writer that applies
     * the same selection test in the same order, so header offsets line up with payload positions.
     * The payload writer captures this method's stream and must run inside holder.write, before
     * the try block closes it.
     */
    private static void writeCache(BuildSettings settings, OctreeHolder<OctreeBlock> holder, List<CacheEntry> entries) throws IOException, FileNotFoundException {
        File cacheFile = settings.outputDir.resolve(settings.format.layout().fileName()).toFile();
        AppPaths.prepare(cacheFile);

        Log.logger.info(strings[51]+cacheFile);

        long totalBytes;
        try (DataOutputStream writer = new DataOutputStream(new FileOutputStream(cacheFile))) {
            ByteArrayOutputStream blockWriter = new ByteArrayOutputStream();
            holder.writeMode = OctreeHolder.BLOCK_MODE;

            BlockHeaderInfo headerInfo = writeBlockHeaders(entries, settings.nodeCapacity, blockWriter);
            long blockHeadersSize = headerInfo.bytes;
            holder.headerCount = (int) headerInfo.count;
            holder.headerBuffer = blockWriter;
            holder.headerBytes = blockHeadersSize;

            // An IOException in the payload is logged at debug level and the bytes written so far
            // are returned.
            holder.payloadWriter = () -> {
                long sizeTotal = 0;
                try {
                    for (CacheEntry entry : entries) {
                        int size = entry.size();
                        CloudFile target = entry.target();
                        long targetPoints = target.pointCount();
                        if ((!target.file().exists()) && (targetPoints <= settings.nodeCapacity)) {
                            entry.writeTo(writer);
                            sizeTotal+=size;
                        }
                    }
                } catch (IOException e) {
                    Log.logger.debug(Log.stackTrace(e));
                }
                return sizeTotal;
            };

            holder.prepareWrite();
            totalBytes = holder.write(writer,(w)->{

            });

            Log.logger.info(strings[64]+totalBytes+strings[94]);
        }

        // Compares the byte count reported by holder.write with the closed file's length; a
        // mismatch logs one of two messages, chosen by whether the file exceeds maxCacheSize.
        long actualSize = cacheFile.length();
        if (totalBytes == actualSize) {
            return;
        }
        if (actualSize > holder.settings.maxCacheSize) {
            Log.logger.error(strings[40] + totalBytes + strings[4] + actualSize + strings[17]);
            return;
        }
        Log.logger.error(strings[92] + totalBytes + strings[26] + actualSize + strings[22]);
    }

    /**
     * Each selected entry adds 16 header bytes: a long id, an int offset and an int size. Sizes
     * 100 and 250 give headers (id1, 0, 100) and (id2, 100, 250) and return 350 bytes in 2
     * headers. Entries that fail the test are written to their own target here, which is why the
     * payload pass skips them.
     */
    private static BlockHeaderInfo writeBlockHeaders(List<CacheEntry> blocks, long threshold,
                                                     final ByteArrayOutputStream blockWriter) throws IOException {
        DataOutputStream wrappedStream = new DataOutputStream(blockWriter);
        int blocksWritten = 0;
        long totalBytes = 0;

        for (CacheEntry entry : blocks) {
            int size = entry.size();
            totalBytesWritten += size;
            CloudFile target = entry.target();
            long targetPoints = target.pointCount();
            if ((!target.file().exists()) && (targetPoints <= threshold)) {
                wrappedStream.writeLong(target.id());
                wrappedStream.writeInt((int) totalBytes);
                wrappedStream.writeInt(size);
                totalBytes += size;
                blocksWritten++;
            } else {
                PointBlock.writeEntry(target, null, entry);
            }
        }
        return new BlockHeaderInfo(totalBytes, blocksWritten);
    }

    /**
     * Runs loadSources on the default async pool; the result is not stored in the source field.
     */
    public CompletableFuture<SourcePaths> loadSourcesAsync() {
        return CompletableFuture.supplyAsync(this::loadSources);
    }

    /**
     * Collects files through the mode. An empty list yields SourcePaths with both parts null. The
     * root is the first configured source's root for E57, the source path's root for PTS,
     * MULTI_SOURCE and LOCATORS, and null otherwise; prepareSources picks the io and copy
     * executors from it.
     */
    private SourcePaths loadSources() {
        SourceMode mode = getMode();

        List<SourceEntry> files = mode.collectFiles(this, this.getSettings());

        if (files.isEmpty()) {
            return new SourcePaths(null, null);
        }

        Path inputSourceRoot;
        switch (mode) {
            case E57:
                inputSourceRoot = this.getSettings().sources.get(0).file().toPath().getRoot();
                break;
            case PTS:
            case MULTI_SOURCE:
            case LOCATORS:
                inputSourceRoot = this.getSettings().sourcePath.getRoot();
                break;
            default:
                inputSourceRoot = null;
                break;
        }

        return new SourcePaths(files, inputSourceRoot);
    }

    private SourceMode getMode() {
        return this.getSettings().mode;
    }

    /**
     * Three flags take a value (density and resolution as ints, scale as a float) and consume the
     * next argument; two flags flip filterEnabled and demo, so giving one twice restores it. A
     * missing value prints a message naming the flag; a bad value prints one naming that value.
     * Unknown arguments are ignored.
     */
    private static void parseArgs(BuildSettings config, String[] args) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals(strings[78])) {
                if (i + 1 < args.length)
                    try {
                        config.setDensity(Integer.parseInt(args[++i]));
                        continue;
                    } catch (NumberFormatException e) {
                    }
                System.out.println(strings[69] + args[i]);
            } else if (arg.equals(strings[88])) {
                config.filterEnabled = !config.filterEnabled;
            } else if (arg.equals(strings[47])) {
                if (i + 1 < args.length)
                    try {
                        config.resolution = Integer.parseInt(args[++i]);
                        continue;
                    } catch (NumberFormatException e) {
                    }
                System.out.println(strings[41] + args[i]);
            } else if (arg.equals(strings[1])) {
                if (i + 1 < args.length)
                    try {
                        config.scale = Float.parseFloat(args[++i]);
                        continue;
                    } catch (NumberFormatException e) {
                    }
                System.out.println(strings[9] + args[i]);
            } else if (arg.equals(strings[75])) {
                config.demo = !config.demo;
            }
        }
    }

    public static void setThreadBudget(int threadBudget) {
        PointCloudBuilder.threadBudget = threadBudget;
    }

    public static int getThreadBudget() {
        return PointCloudBuilder.threadBudget;
    }

    /**
     * Returns 112 when the thread budget is 0 and 0 otherwise; with the budget of 80 set at class
     * load it returns 0 until the budget changes.
     */
    public static int checkFlag() {
        return getThreadBudget() == 0 ? 112 : 0;
    }

    /**
     * Asks for a source path until one exists, then for an output path until it is absent or an
     * empty directory, builds with fixed defaults plus command-line overrides, waits for the
     * build, then waits for one input character before exiting.
     */
    public static void main(String[] args) {
        double startTime = System.currentTimeMillis();

        ImageListener.initialize();

        InputStreamReader sourceReader = new InputStreamReader(System.in);
        BufferedReader buffReader = new BufferedReader(sourceReader);

        Path sourcePath = null;

        while (true) {
            if (sourcePath != null) {
                Path outputPath;
                while (true) {
                    System.out.println(strings[89]);
                    outputPath = null;
                    String outputText = "";
                    try {
                        outputText = buffReader.readLine();
                        outputPath = Paths.get(outputText);
                        // An existing file, or an existing directory with any entries, is rejected
                        // and the question is asked again.
                        if (outputPath.toFile().exists() && (!outputPath.toFile().isDirectory() || outputPath.toFile().listFiles().length > 0)) {
                            System.out.println(strings[10]);
                            continue;
                        }
                        break;
                    } catch (InvalidPathException e) {
                        System.out.println(strings[84]);
                        outputPath = null;
                    } catch (IOException e) {
                        Log.logger.debug(Log.stackTrace(e));
                    }
                }
                BuildSettings outputPathConfig = new BuildSettings();
                outputPathConfig.sources = null;
                outputPathConfig.outputDir = outputPath;
                outputPathConfig.title = "";
                outputPathConfig.sourcePath = sourcePath;
                outputPathConfig.rotation = new Angles(0.0,0.0);
                outputPathConfig.setDensity(50);
                outputPathConfig.offset = 0;
                outputPathConfig.normals = NormalHandlingEnum.DEFAULT;
                outputPathConfig.pointFilter = OctreeFilters.octreeFilterPointQuality;
                outputPathConfig.scale = 0.003f;
                outputPathConfig.minScale = 0.001f;
                outputPathConfig.levels = 4;
                outputPathConfig.minLevel = 2;
                outputPathConfig.step = 1;
                outputPathConfig.filterEnabled = true;
                outputPathConfig.nodeCapacity = 200;
                outputPathConfig.resolution = 200;
                outputPathConfig.demo = true;
                // Two processors are held back from maxThreads here; prepareSources caps its
                // thread count by this value.
                outputPathConfig.maxThreads = Runtime.getRuntime().availableProcessors() - 2;
                outputPathConfig.attributeFilter = (r) -> r.attributeIndex() != -1;
                outputPathConfig.mode = SourceMode.LOCATORS;
                outputPathConfig.createdAt = new Date();

                // Command-line flags are applied after the defaults, so they override them; the
                // two toggles flip defaults that start as true.
                parseArgs(outputPathConfig, args);

                PointCloudBuilder builder = new PointCloudBuilder(outputPathConfig);
                BuildListener tracker = new BuildListener();
                Runnable listener = () -> {
                };
                // Runs a no-op task every 100 ms after a 10 s delay on its own scheduler; it is
                // cancelled once the build ends.
                ScheduledFuture<?> refresh = Executors.newSingleThreadScheduledExecutor()
                        .scheduleAtFixedRate(listener, 10_000, REPORT_INTERVAL_MS / 30, TimeUnit.MILLISECONDS);

                CountDownLatch shutdownLatch = new CountDownLatch(1);
                // The latch is counted down whether the future completes normally or
                // exceptionally, so main always moves on; the Exception runSync returns is not
                // examined here.
                builder.runAsync(tracker, (msg) -> System.out.println(msg))
                        .whenComplete((signal, error) -> shutdownLatch.countDown());

                try {
                    shutdownLatch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                String total = ElapsedTime.formatElapsed(Log.startTime);
                refresh.cancel(false);
                System.out.println(strings[63]);
                Log.logger.info(strings[60] + total);
                System.out.printf(strings[30]);
                try {
                    // Waits for one character of input; System.exit then ends the JVM, including
                    // any executor threads still alive.
                    buffReader.read();
                } catch (IOException e) {
                    Log.logger.error(Log.stackTrace(e));
                }
                System.exit(0);
                return;
            } else {
                System.out.println(strings[0]);
                sourcePath = null;
                String sourceText = "";
                try {
                    sourceText = buffReader.readLine();
                    sourcePath = Paths.get(sourceText);
                    if (!sourcePath.toFile().exists()) {
                        System.out.println(strings[37]);
                        sourcePath = null;
                    }
                } catch (InvalidPathException e) {
                    System.out.println(strings[53]);
                    sourcePath = null;
                } catch (IOException e) {
                    Log.logger.debug(Log.stackTrace(e));
                }
            }
        }
    }

    static {
        // Unpacks the string table: each blob holds length-prefixed chunks, each XOR-masked
        String[] table = new String[97];
        // Each chunk's characters are XORed with blobKey ^ mask, the mask cycling through seven
        // constants by index modulo 7; the first chunk length of each blob is preset, and each
        // later length is read from the character just after the previous chunk.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        setThreadBudget(80);
        char chunkLength = 'I';
        int position = -1;
        int blobKey = 4;
        boolean lastBlob = false;
        while (true) {
            // position steps past the length character, or from -1 to 0 for a blob's first chunk:
            // a 3-character chunk at 0..2 has its next length at 3 and the next chunk starting at
            // 4.
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 77;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal messages share one String instance.
            table[count++] = new String(chars).intern();
            // When the current blob runs out, the loop switches once to a second blob with its own
            // key and first length, and stops when that one ends too.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\t';
            position = -1;
            blobKey = 77;
            lastBlob = true;
        }
        strings = table;

        seedPoints = new ArrayList<>();
        seedPoints.add(new Point2f(1.0f, 3.0f));
        seedPoints.add(new Point2f(0.0f, 1.0f));
        seedPoints.add(new Point2f(3.0f, 5.0f));
        float precision = 2.0f;
        float maxCutoff = 50.0f;
        // Adds points (5, 7), (7, 9) and so on up to (49, 51); the loop ends once value reaches
        // 51, past the 50 cutoff.
        for (float value = 5.0f; value < maxCutoff; value += precision) {
            seedPoints.add(new Point2f(value, value + precision));
        }
        // All three shared byte counters start at zero when the class loads and are never reset
        // between runs in the same JVM.
        totalBytesWritten = 0L;
        totalBytesRead = 0L;
        totalPending = 0L;
    }
}
