package unnamed;

import geometry.Transform;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches a document with a SearchWorker
 * 
 */
public class DocumentSearcher
{
	private Workspace config;
	private int itemCount = 0;
	private int skipCount = 0;
	private static final String errorPrefix = "".intern();

	/**
	 * Create a new DocumentSearcher
	 * @param config the workspace the searches run in
	 */
	public DocumentSearcher(Workspace config)
	{
		this.config = config;
	}
	
	/**
	 * Return the number of items searched
	 * @return the number of items searched
	 */
	public int getItemCount() {
		return itemCount;
	}
	

	/**
	 * Return the number of items skipped over during the search
	 * @return the number of items skipped over during the search
	 */
	public int getSkipCount() {
		return skipCount;
	}

	/**
	 * Search document3 for the specific search string.
	 * @param search the search string
	 * @param document3 the document to search
	 * @return the list of instances which match, or null if the search could not be loaded
	 */
	public List<SearchMatch> search(String search, Document3 document3)
	{
		SearchOptions options = new SearchOptions();
		SearchWorker searcher = new SearchWorker(config, document3, false, true, true, options);
		
		Transform transform = document3.getTransform(true);
		searcher.setTransform(new Transform(transform));
		
		try {
			searcher.load(search);
		} catch (Exception e) {
			Log.labelText.error(errorPrefix + search);
			Log.labelText.error(e.getMessage());
			return null;
		}
		
		List<SearchMatch> searchMatches = new ArrayList<SearchMatch>();

		searcher.getResults().forEachResult(results -> {
			List<Candidate> candidates = results.getCandidates();
			if (candidates == null)
				return;
			
			for (Candidate candidate : candidates) {
				candidate.initialize();
				SearchMatch instance3 = new SearchMatch(null, candidate);
				instance3.setLocation(candidate.getLocation());
				searchMatches.add(instance3);
			}
		});
		
		return searchMatches;
	}
}
