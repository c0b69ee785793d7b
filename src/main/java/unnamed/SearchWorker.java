package unnamed;

import geometry.Transform;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Finds the items of a document's data tree whose name or description holds the terms of a query. Each term of
 * the query gives one result, its candidates ordered by where in the text the term stands.
 */
class SearchWorker {
	private final Workspace workspace;
	private final Document3 document;
	private final boolean caseSensitive;
	private final boolean searchNames;
	private final boolean searchComments;
	private final SearchOptions options;
	private Transform transform;
	private final Results results = new Results();

	SearchWorker(Workspace workspace, Document3 document, boolean caseSensitive, boolean searchNames,
			boolean searchComments, SearchOptions options) {
		this.workspace = workspace;
		this.document = document;
		this.caseSensitive = caseSensitive;
		this.searchNames = searchNames;
		this.searchComments = searchComments;
		this.options = options;
	}

	void setTransform(Transform transform) {
		this.transform = transform;
	}

	/** Runs the search for the whitespace-separated terms of {@code query}. */
	void load(String query) {
		if (query == null || query.isBlank()) {
			throw new IllegalArgumentException("empty search");
		}
		results.list.clear();
		for (String term : query.trim().split("\\s+")) {
			List<NodeInfo> nodes = new ArrayList<>();
			for (CollectionItem item : DataSet.collectItems(document.getDocumentData().getRootDataSet())) {
				int at = find(term, item);
				if (at >= 0) {
					nodes.add(new NodeInfo(item, at));
				}
			}
			nodes.sort(new NodeInfoComparator(this));
			List<Candidate> candidates = new ArrayList<>();
			for (NodeInfo node : nodes.subList(0, Math.min(nodes.size(), options.maxMatches))) {
				candidates.add(new Candidate(node.item, transform));
			}
			results.list.add(new Result(candidates));
		}
	}

	/** Where {@code term} stands in the item's searched text, or -1. */
	private int find(String term, CollectionItem item) {
		String text = (searchNames ? String.valueOf(item.getName()) : "") + "\n"
				+ (searchComments ? String.valueOf(item.getDescription()) : "");
		if (!caseSensitive) {
			text = text.toLowerCase(Locale.ROOT);
			term = term.toLowerCase(Locale.ROOT);
		}
		return text.indexOf(term);
	}

	Results getResults() {
		return results;
	}

	/** The results of the last search, one per term. */
	static class Results {
		private final List<Result> list = new ArrayList<>();

		void forEachResult(Consumer<Result> action) {
			list.forEach(action);
		}
	}

	/** The items found for one term. */
	static class Result {
		private final List<Candidate> candidates;

		Result(List<Candidate> candidates) {
			this.candidates = candidates;
		}

		List<Candidate> getCandidates() {
			return candidates;
		}
	}
}
