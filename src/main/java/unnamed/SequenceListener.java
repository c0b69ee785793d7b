package unnamed;

import java.util.EventListener;

/** Hears a camera sequence: its playing, and its origin (position) moving. */
public interface SequenceListener extends EventListener {

    void sequenceStarted(SequenceEvent event);

    void sequenceStopped(SequenceEvent event);

    void sequencePaused(SequenceEvent event);

    void sequenceResumed(SequenceEvent event);

    void sequenceReset(SequenceEvent event);

    void originMoved(SequenceEvent event);

    /** The sequence's editor changed its position or selection: its origin moved. */
    default void sequenceChanged(SequenceEvent event) {
        originMoved(event);
    }
}
