package unnamed;

/** Follows the progress of a long piece of work. */
public interface Tracker {
}
