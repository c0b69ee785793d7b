package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * Reads the sources of a point-cloud build on several threads: each point is placed, filtered and routed to the
 * octree node that keeps it, and goes into a block taken from the free blocks; full blocks go to the writer's
 * queue. While memory is low, no new block is taken.
 */
public class BuildWorker {
    public volatile boolean lowMemory;

    private final ExecutorService executor;
    private final Queue<PointBlock> pending;
    private final List<PointBlock> free;
    private final BuildSettings settings;
    private final CloudFile root;
    private final Queue<PointBlock> ready = new ConcurrentLinkedQueue<>();
    private final AtomicLong read = new AtomicLong();
    private Consumer<String> log;
    private volatile long total = 1;
    private volatile boolean started;
    private volatile boolean done;
    private volatile Exception error;

    public BuildWorker(ExecutorService executor, int pointsPerBlock, Queue<PointBlock> pending, List<PointBlock> free,
            BuildSettings settings, CloudFile root) {
        this.executor = executor;
        this.pending = pending;
        this.free = free;
        this.settings = settings;
        this.root = root;
    }

    /** Reports to {@code log}; the builder reports progress to {@code listener}. */
    public void attach(BuildListener listener, Consumer<String> log) {
        this.log = log;
    }

    /** Reads {@code sources} (about {@code pointCount} points) on {@code threads} threads. */
    public CompletableFuture<Boolean> run(Deque<SourceEntry> sources, long pointCount, int blockLimit, int threads) {
        total = Math.max(1, pointCount);
        started = true;
        CompletableFuture<?>[] parts = new CompletableFuture<?>[Math.max(1, threads)];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = CompletableFuture.runAsync(() -> {
                for (SourceEntry source = poll(sources); source != null; source = poll(sources)) {
                    readSource(source);
                }
            }, executor);
        }
        return CompletableFuture.allOf(parts).handle((v, t) -> {
            if (t != null) {
                error = t instanceof Exception ? (Exception) t : new Exception(t);
            }
            done = true;
            if (error != null) {
                throw new IllegalStateException(error);
            }
            return true;
        });
    }

    private static SourceEntry poll(Deque<SourceEntry> sources) {
        synchronized (sources) {
            return sources.pollFirst();
        }
    }

    private void readSource(SourceEntry source) {
        log.accept("Reading " + source);
        PointBlock[] block = { take(source.toString()) };
        block[0].started = true;
        long[] n = { 0 };
        try {
            source.read(p -> {
                if (n[0]++ % Math.max(1, settings.step) != 0) {
                    return;
                }
                settings.place(p);
                if (settings.filterEnabled && settings.pointFilter != null && !settings.pointFilter.test(p)) {
                    return;
                }
                if (block[0].isFull()) {
                    hand(block[0]);
                    block[0] = take(source.toString());
                }
                block[0].add(root.insert(p[0], p[1], p[2]), p);
                read.incrementAndGet();
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            block[0].finished = true;
            hand(block[0]);
        }
    }

    /** A free block for the source {@code name}, waiting for one while there is none or memory is low. */
    private PointBlock take(String name) {
        while (true) {
            PointBlock block = lowMemory ? null : PointCloudBuilder.takeBlock(free);
            if (block != null) {
                block.name = name;
                ready.add(block);
                return block;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    private void hand(PointBlock block) {
        ready.remove(block);
        pending.add(block);
    }

    /** The part of the points read, from 0 to 1. */
    public float progress() {
        return Math.min(1f, (float) read.get() / total);
    }

    public long pointCount() {
        return read.get();
    }

    /** The blocks being filled. */
    public Queue<PointBlock> readyBlocks() {
        return ready;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isDone() {
        return done;
    }

    public Exception error() {
        return error;
    }
}
