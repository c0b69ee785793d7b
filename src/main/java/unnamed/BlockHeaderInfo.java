package unnamed;

/** What the block headers of a cache file add up to: the bytes of their blocks and their number. */
public class BlockHeaderInfo {
    public final long bytes;
    public final long count;

    public BlockHeaderInfo(long bytes, long count) {
        this.bytes = bytes;
        this.count = count;
    }
}
