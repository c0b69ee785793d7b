package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BucketTest {

    private static CollectionItem item(int quantity) {
        CollectionItem item = new CollectionItem("item", null) {
        };
        item.quantity = quantity;
        return item;
    }

    @Test
    void binsItemsByWeightAndSumsTheirQuantities() {
        Bucket bucket = new Bucket();
        CollectionItem near = item(3);
        CollectionItem middle = item(4);
        CollectionItem far = item(5);
        CollectionItem behind = item(1);

        assertEquals(3, bucket.add(near, 0.0));
        bucket.add(middle, 50.0);
        bucket.add(far, 250.0);
        bucket.add(behind, -7.0);

        assertTrue(bucket.getSlots()[0].contains(near));
        assertTrue(bucket.getSlots()[0].contains(behind));
        assertTrue(bucket.getSlots()[16].contains(middle));
        assertTrue(bucket.getSlots()[31].contains(far));
        assertEquals(13, bucket.getSize());
        assertEquals(50.0, bucket.getWeights().get(middle));
    }

    @Test
    void dataNodesCopyAsTheirKind() {
        DataNode heavy = new HeavyDataNode().copy();
        DataNode meta = new MetaDataNode().copy();

        assertEquals(NodeKind.ALLNODE_HEAVY_DATA, heavy.getType());
        assertEquals(NodeKind.META_DATA, meta.getType());
        assertNotSame(heavy, heavy.copy());
    }
}
