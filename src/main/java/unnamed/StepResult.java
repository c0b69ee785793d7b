package unnamed;

import java.util.List;

/** One step of extending a run: the frame it started from, how far it got and the cross-sections it found. */
public class StepResult {
    private final SolidBuilder frame;
    private final double progress;
    private final double step;
    private final double chunkSize;
    private final int count;
    private final int index;
    public final List<CutHit> segments;

    public StepResult(SolidBuilder frame, double progress, double step, double chunkSize, int count, int index,
            List<CutHit> segments) {
        this.frame = frame;
        this.progress = progress;
        this.step = step;
        this.chunkSize = chunkSize;
        this.count = count;
        this.index = index;
        this.segments = segments;
    }

    public SolidBuilder getFrame() {
        return frame;
    }

    /** The length the run grew by in this step. */
    public double getStep() {
        return step;
    }

    /** The number of chunks the step's window held. */
    public int getCount() {
        return count;
    }

    /** The chunk where the run ended in this step (the last one where it went on). */
    public int getIndex() {
        return index;
    }
}
