package unnamed;

import annotations.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class Bucket {
    private int size;
    private final Map<CollectionItem, Double> weights;
    private final Set<CollectionItem>[] slots; // one set per distance slot
    public int getSize() {
        return size;
    }

    public Map<CollectionItem, Double> getWeights() {
        return weights;
    }

    public Set<CollectionItem>[] getSlots() {
        return slots;
    }

    public Bucket() {
        // Weight per entry
        weights = new HashMap<>();
        // Populate slots, no element collection should be null
        slots = new HashSet[32];
        for(int i = 0; i < 32; i++) {
            slots[i] = new HashSet<>();
        }
    }

    public int add(@NonNull CollectionItem entry, double weight) {
        weights.put(entry, weight);
        // Determine which set to map the entry to (smaller weights in first positions)
        int range = Math.max(0, Math.min((int)(weight / 3.125), 31));
        slots[range].add(entry);
        // Increase weight
        int count = entry.getQuantity();
        size += count;
        return count;
    }
}
