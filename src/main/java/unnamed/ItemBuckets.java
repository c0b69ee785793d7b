package unnamed;

import geometry.Point2;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Sorts items into buckets by score and, within each bucket, into slots by distance,
 * then selects items in that order up to a capacity.
 */
public class ItemBuckets {

    /**
     * Number of buckets
     */
    public static final int BUCKET_COUNT = 32;
    /**
     * Scores at or above this go into the first bucket
     */
    private static final int LARGE_SIZE = 1000;
    /**
     * Scores below this go into the last bucket
     */
    private static final int SMALL_SIZE = 5;
    /**
     * Range spread over all slots
     */
    private static final double FULL_SCORE = 100.0;
    /**
     * Number of slots per bucket.
     */
    private static final int SLOT_COUNT = BUCKET_COUNT;
    /**
     * Width of one slot.
     */
    private static final double BUCKET_WIDTH = FULL_SCORE / BUCKET_COUNT;
    /**
     * The buckets.
     */
    private final Bucket[] buckets; // index indicates sort order
    /**
     * Total weight of items included in all buckets
     */
    private int totalWeight;
    /**
     * Number of items added to all buckets
     */
    private int addedCount;
    /**
     * All items included in model
     */
    private final Set<CollectionItem> included = new HashSet<>();
    /**
     * All items selected
     */
    private final Set<CollectionItem> selected = new HashSet<>();
    /**
     * Total quantity of selected items
     */
    private int selectedSize;
    /**
     * Max total weight of all items to select
     */
    private int capacity;
    /**
     * Source configuration
     */
    private final Config3 source;

    /**
     * Instantiate a new model with a config for reference.
     *
     * @param source   the config
     * @param capacity max total quantity of selected items
     */
    public ItemBuckets(@NonNull Config3 source, int capacity) {
        this.source = source;
        this.capacity = capacity;
        totalWeight = 0;
        buckets = new Bucket[BUCKET_COUNT];
        // Setup bucket storage for sorting
        for (int i = 0; i < BUCKET_COUNT; i++) {
            buckets[i] = new Bucket();
        }
    }

    /**
     * Instantiate a new model with a config for reference.
     *
     * @param source     the config
     * @param deviceInfo provides the query
     * @param candidates items to force include
     * @param filter     optional item filter
     * @param result     only add items scoring above the threshold
     * @param capacity   max total quantity of selected items
     * @param strictQty  put the query into strict mode
     */
    public ItemBuckets(@NonNull Config3 source,
                       @NonNull DeviceInfo deviceInfo,
                       List<CollectionItem> candidates,
                       Predicate<Item> filter,
                       boolean result,
                       int capacity,
                       boolean strictQty) {
        this(source, capacity);
        // No query source available
        if (deviceInfo.getQuerySource() == null) {
            return;
        }
        Candidate root = source.getRoot();
        if (root == null || !(root instanceof ItemGroup)) {
            return;
        }
        // Build query
        Query query = deviceInfo.getQuerySource().createQuery(source.getDocument());
        // Apply strict mode if requested
        if(strictQty) {
            query.setStrict(true);
        }
        collectCandidates(query, candidates, filter, result);
    }

    /**
     * Instantiate a new model with a config for reference.
     *
     * @param source     the config
     * @param query      the query
     * @param candidates items to force include
     * @param filter     optional item filter
     * @param result     only add items scoring above the threshold
     * @param capacity   max total quantity of selected items
     */
    public ItemBuckets(@NonNull Config3 source,
                       @NonNull Query query,
                       List<CollectionItem> candidates,
                       Predicate<Item> filter,
                       boolean result,
                       int capacity) {
        this(source, capacity);
        collectCandidates(query, candidates, filter, result);
    }

    private void collectCandidates(@NonNull Query query,
                                   List<CollectionItem> candidates, Predicate<Item> filter, boolean result) {
        // Sanity check
        Candidate root = source.getRoot();
        if (root == null || !(root instanceof ItemGroup)) {
            return;
        }
        // Consider forced collection items...
        Document3 context = source.getDocument();
        if(!CollectionUtils.isEmpty(candidates)) {
            for(CollectionItem candidate : candidates) {
                if (candidate.getDocument() == context && !isIncluded(candidate)) {
                    add(0, candidate, 0.0d);
                }
            }
        }
        // Sort all collection items into buckets and tally totalWeight
        scan(query, filter, result);
    }

    /**
     * Preprocesses and adds results to internal state.
     *
     * @param query  the query
     * @param filter optional item filter
     * @param result only add items scoring above the threshold
     */
    public void scan(@NonNull Query query, Predicate<Item> filter, boolean result) {
        // Only search if the query is valid
        if(!query.isValid()) {
            return;
        }
        Candidate root = source.getRoot();
        if (root == null || !(root instanceof ItemGroup)) {
            return;
        }
        // One consumer shared by all subgroups
        final Consumer<Item> consumer = (item) -> {
            // Filter
            if(filter != null && !filter.test(item)) {
                return;
            }
            // Item must be of the right data type
            if (!(item instanceof CollectionItem)) {
                return;
            }
            tryAdd((CollectionItem)item, query, result);
        };
        ((ItemGroup)root).forEachGroup((subgroup) -> {
            // If results are required, the subgroup must be accepted by the query
            boolean promising = !result || query.accepts(subgroup.getProfile(true), Config3.scoreThreshold);
            if (!promising) {
                return false; // this group did not pass for further inspection
            }
            // Log large groups
            if (subgroup.getItemCount() > LARGE_SIZE) {
                Log.labelText.debug(query.getName() + strings[MESSAGE_INDEX_LIMIT] + subgroup.getItemCount() + strings[8] + subgroup.getName() + strings[7] + subgroup.getProfile(true));
            }
            // The item is in a subgroup that passed for inspection
            subgroup.forEachItem(consumer);
            return true;
        });
        // Reselect
        reselect();
    }

    private void tryAdd(@NonNull CollectionItem candidate, @NonNull Query query, boolean result) {
        // Only continue if the query is valid
        if(!query.isValid()) {
            return;
        }
        // Ignore items already added
        if(isIncluded(candidate)) {
            return;
        }
        double difference = Double.POSITIVE_INFINITY; // difference between location and the query center
        FlatIndex index = candidate.getBounds();
        if (!FlatIndex.isValid(index)) {
            return;
        }
        int score;
        if (candidate.isGlobal() || candidate.isUnplaced()) {
            difference = 0.0d;
            score = Integer.MAX_VALUE;
        } else {
            difference = VectorMath.distance(query.getCenter(), (Point2) index.getPosition()) - index.getRadius();
            score = query.score(index);
            // Items closer than the minimum distance get the highest score
            if (query.hasMinDistance() && difference < Config3.minDistance) {
                score = Integer.MAX_VALUE;
            }
        }
        // When results are required, only add items scoring above the threshold
        if (result && score <= Config3.scoreThreshold) {
            return;
        }
        // Determine bucket
        int target = bucketIndex(score);
        if(target > -1) {
            add(target, candidate, difference);
        }
    }

    /**
     * Reorganizes the list of selected items in bucket and slot order until total capacity.
     */
    private void reselect() {
        selectedSize = 0;
        selected.clear();
        // Process from best to worst buckets
        for(int index = 0; index < buckets.length; index++) {
            // Process from best to worst slots
            Set<CollectionItem>[] slots = buckets[index].getSlots();
            if(CollectionUtils.isEmptyArray(slots)) {
                continue;
            }
            boolean stop = false;
            for(int s = 0; s < slots.length; s++) {
                Set<CollectionItem> slot = slots[s];
                if(CollectionUtils.isEmpty(slot)) {
                    continue;
                }
                for(CollectionItem item : slot) {
                    int qty = item.getQuantity();
                    selectedSize += qty;
                    selected.add(item);
                    // Stop after the item that reaches the capacity
                    if(selectedSize >= capacity) {
                        stop = true;
                        break;
                    }
                }
                if(stop) {
                    break;
                }
            }
            if(stop) {
                break;
            }
        }
    }

    /**
     * Determines if an item was added to a bucket.
     *
     * @param candidate any indexed item
     * @return true if the item was found in this model
     */
    public boolean isIncluded(@NonNull CollectionItem candidate) {
        return included.contains(candidate);
    }

    /**
     * Determines if an item was selected
     *
     * @param candidate any indexed item
     * @return true if the item is selected
     */
    public boolean isSelected(@NonNull CollectionItem candidate) {
        return selected.contains(candidate);
    }

    public void forEachItem(@NonNull Consumer<CollectionItem> consumer) {
        for (int index = 0; index < buckets.length; index++) {
            Set<CollectionItem>[] slots = buckets[index].getSlots();
            if (CollectionUtils.isEmptyArray(slots)) {
                continue;
            }
            for (int s = 0; s < slots.length; s++) {
                Set<CollectionItem> slot = slots[s];
                if (CollectionUtils.isEmpty(slot)) {
                    continue;
                }
                for (CollectionItem item : slot) {
                    consumer.accept(item);
                }
            }
        }
    }

    private void add(int index, @NonNull CollectionItem item, double result) {
        if (index < 0 || index >= buckets.length) {
            return;
        }
        // The bucket returns the weight it added
        Bucket b = buckets[index];
        int size = b.add(item, result);
        // Update state...
        totalWeight += size;
        addedCount++;
        included.add(item);
    }

    public String describe() {
        List<String> sb = new ArrayList<>();
        sb.add(strings[11] + totalWeight + strings[6] + addedCount + strings[12]);
        sb.add(strings[5] + selectedSize + strings[13] + selected.size() + strings[9]);
        // List buckets and their elements
        sb.add(strings[14]);
        for (int index = 0; index < BUCKET_COUNT; index++) {
            String b = strings[3] + index + strings[0];
            // List entries
            Set<CollectionItem>[] slots = buckets[index].getSlots();
            for (int s = 0; slots != null && s < SLOT_COUNT; s++) {
                Set<CollectionItem> slot = slots[s];
                int q = 0;
                if (slot != null) {
                    for (CollectionItem entry : slot) {
                        int size = entry.getQuantity();
                        q += size;
                    }
                }
                String qs;
                if (q >= LARGE_SIZE) {
                    qs = ((int) (q / 1000.0)) + "";
                } else if (q > 0) {
                    qs = strings[2];
                } else {
                    qs = " ";
                }
                b += (q > 0 ? "" + slot.size() + strings[4] + qs : "") + strings[1];
            }
            sb.add(b);
        }
        return String.join("\n", sb);
    }

    private int adjustedBucket(int index, double result, int i) {
        int adjustedScore = bucketIndex(index);
        // Move one bucket further back above 80% of the capacity
        if (i > 0.8 * capacity) {
            adjustedScore++;
        }
        return adjustedScore;
    }

    private static int bucketIndex(int sample) {
        if(sample < SMALL_SIZE) {
            return BUCKET_COUNT - 1; // low scores go last
        } else if (sample >= LARGE_SIZE) {
            return 0; // high scores go first
        }
        return (int) ((BUCKET_COUNT - 1) * (LARGE_SIZE - sample) / 995.0);
    }

    private static final int MAX_WEIGHT = 10000;
    private static final int WEIGHT_SCALE = 100;
    private static final double[] weightTable;
    static {
        weightTable = new double[BUCKET_COUNT];
        Map<Integer, Double> values = new HashMap<>();
        values.put(2, 0.1);
        values.put(5, 0.5);
        values.put(10, 1.0);
        values.put(50, 2.0);
        values.put(100, 3.0);
        // Mark all values as missing
        for (int i = 0; i < BUCKET_COUNT; i++) {
            weightTable[i] = Double.NEGATIVE_INFINITY;
        }
        // Fill in the given values into the array based on the precomputed index
        for (Map.Entry<Integer, Double> entry : values.entrySet()) {
            int weight = entry.getKey();
            double value = entry.getValue();
            int index = (int) (weight / (BUCKET_WIDTH));
            if (index >= 0 && index < weightTable.length) {
                weightTable[index] = value;
            }
        }
        // Interpolate missing values
        int lastIndex = -1;
        for (int i = 0; i < weightTable.length; i++) {
            if (weightTable[i] == Double.NEGATIVE_INFINITY) {
                // Find next set value to interpolate with
                int nextIndex = -1;
                double nextValue = 0;
                for (int j = i + 1; j < weightTable.length; j++) {
                    if (!(weightTable[j] == Double.NEGATIVE_INFINITY)) {
                        nextIndex = j;
                        nextValue = weightTable[j];
                        break;
                    }
                }
                // If no next set value, fill with the last previous value
                if (nextIndex == -1) {
                    weightTable[i] = weightTable[i - 1];
                } else if (lastIndex == -1) {
                    weightTable[i] = nextValue;
                } else {
                    // Interpolate missing value
                    double lastValue = weightTable[lastIndex];
                    weightTable[i] = lastValue + (nextValue - lastValue) * (i - lastIndex) / (nextIndex - lastIndex);
                }
            } else {
                // Update the last index processed
                lastIndex = i;
            }
        }
    }

    // Encoded strings

    private static final String[] strings = decodeStrings();

    private static String[] decodeStrings() {
        String[] result = new String[15];
        int count = decode("", 2, 25, result, 0);
        decode("", 12, 91, result, count);
        return result;
    }

    /**
     * Decodes length-prefixed pieces of the data; the first piece's length is given.
     */
    private static int decode(String data, int length, int key, String[] out, int count) {
        int pos = 0;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    private static int mask(int i) {
        switch (i % 7) {
            case 0: return 40;
            case 1: return 34;
            case 2: return 5;
            case 3: return 79;
            case 4: return 108;
            case 5: return 18;
            default: return 25;
        }
    }

    private static final int MESSAGE_INDEX_LIMIT = 10;

}
