package unnamed;

/** A pool the compiled code sets and consults beside its normal path; unset, the normal path is taken. */
public final class NodePool {
    private static Registry[] pool;

    private NodePool() {
    }

    public static Registry[] getPool() {
        return pool;
    }

    public static void setPool(Registry[] value) {
        pool = value;
    }

    /**
     * The model's surface sampled at {@code spacing} within the zones: points on the faces and along the edges that
     * lie in one of {@code zones}, one a cell of side {@code spacing}, made into nodes by the factory.
     */
    public static java.util.List<Gaussian> buildNodes(java.util.List<? extends SolidOperand> zones,
            java.util.List<MeshFace> faces, java.util.List<Edge> edges, Document3 document, boolean allowScale,
            int iterations, Object filter, int offset, java.util.function.Supplier<NodeFactory> factory,
            java.util.Map<CandidateList, CandidateList> cache, double spacing, int limit) {
        NodeFactory maker = factory.get();
        java.util.Map<java.util.List<Long>, Gaussian> cells = new java.util.LinkedHashMap<>();
        java.util.function.Consumer<geometry.Point32> take = p -> {
            for (SolidOperand zone : zones) {
                if (zone.contains(p.x, p.y, p.z)) {
                    cells.putIfAbsent(java.util.List.of(Math.round(p.x / spacing), Math.round(p.y / spacing),
                            Math.round(p.z / spacing)), maker.create(p));
                    return;
                }
            }
        };
        if (faces != null) {
            for (MeshFace face : faces) {
                int n = (int) Math.ceil(Math.max(face.a.distance(face.b), Math.max(face.b.distance(face.c),
                        face.c.distance(face.a))) / spacing);
                for (int i = 0; i <= n; i++) {
                    for (int j = 0; i + j <= n; j++) {
                        double s = n == 0 ? 0.0 : (double) i / n;
                        double t = n == 0 ? 0.0 : (double) j / n;
                        take.accept(new geometry.Point32(face.a.x + s * (face.b.x - face.a.x) + t * (face.c.x - face.a.x),
                                face.a.y + s * (face.b.y - face.a.y) + t * (face.c.y - face.a.y),
                                face.a.z + s * (face.b.z - face.a.z) + t * (face.c.z - face.a.z)));
                    }
                }
            }
        }
        if (edges != null) {
            for (Edge edge : edges) {
                int n = (int) Math.ceil(edge.a.distance(edge.b) / spacing);
                for (int i = 0; i <= n; i++) {
                    double s = n == 0 ? 0.0 : (double) i / n;
                    take.accept(new geometry.Point32(edge.a.x + s * (edge.b.x - edge.a.x),
                            edge.a.y + s * (edge.b.y - edge.a.y), edge.a.z + s * (edge.b.z - edge.a.z)));
                }
            }
        }
        return new java.util.ArrayList<>(cells.values());
    }

    /** The model's surface sampled within {@code radius} of {@code center}, at a twentieth of the radius. */
    public static java.util.List<Gaussian> sampleAround(geometry.Point32 center, Document3 document, double radius,
            Object filter, java.util.List<MeshFace> faces, java.util.List<Edge> edges, boolean allowScale,
            int iterations, java.util.function.Supplier<NodeFactory> factory, int limit,
            java.util.Map<CandidateList, CandidateList> cache) {
        SolidOperand ball = (x, y, z) -> center.distance(new geometry.Point32(x, y, z)) <= radius;
        return buildNodes(java.util.List.of(ball), faces, edges, document, allowScale, iterations, filter, 0, factory,
                cache, radius / 20.0, limit);
    }
}
