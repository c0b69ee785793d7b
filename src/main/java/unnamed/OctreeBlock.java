package unnamed;

/** The octree a point-cloud build fills, over the cube of its index. */
public class OctreeBlock {
    private final CloudFile root;

    public OctreeBlock(FlatIndex index, BuildSettings settings) {
        root = new CloudFile("r", index.center(), index.extent() / 2, 0, settings);
    }

    public CloudFile root() {
        return root;
    }
}
