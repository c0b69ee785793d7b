package unnamed;

/** Limits of a document search. */
public class SearchOptions {
	/** The most matches one search term gives. */
	public int maxMatches = Integer.MAX_VALUE;
}
