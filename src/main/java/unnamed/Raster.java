package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geometry.Angles;
import geometry.Color3;
import geometry.PointF;

/**
 * A grid of square cells over a plane from a corner: the cells the points fall in, grouped into connected regions
 * (layers, numbered from 1).
 */
public class Raster {
    private final PointF corner;
    private final int width;
    private final int height;
    private final double cell;
    private final Cluster[][] cells;
    private final int[][] labels;
    private final Map<Integer, List<Cluster>> layers = new HashMap<>();

    public Raster(PointF corner, int width, int height, double cell, boolean unused) {
        this.corner = corner;
        this.width = width;
        this.height = height;
        this.cell = cell;
        this.cells = new Cluster[width][height];
        this.labels = new int[width][height];
    }

    /** Puts each point (by its index in {@code points}) in its cell. */
    public void fill(List<Angles> points, int value, Object filter, boolean replace, boolean keepIndices) {
        for (int i = 0; i < points.size(); i++) {
            Color3 at = toIndex(points.get(i).x, points.get(i).y);
            int x = (int) at.x;
            int y = (int) at.y;
            if (x >= 0 && y >= 0 && x < width && y < height) {
                if (cells[x][y] == null) {
                    cells[x][y] = new Cluster();
                }
                cells[x][y].add(i);
            }
        }
    }

    /** Groups the filled cells into regions of cells that touch (sides or corners). */
    public void finish() {
        int next = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (cells[x][y] == null || labels[x][y] != 0) {
                    continue;
                }
                next++;
                List<Cluster> layer = new ArrayList<>();
                Deque<int[]> open = new ArrayDeque<>();
                open.add(new int[] {x, y});
                labels[x][y] = next;
                while (!open.isEmpty()) {
                    int[] c = open.poll();
                    layer.add(cells[c[0]][c[1]]);
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dy = -1; dy <= 1; dy++) {
                            int nx = c[0] + dx;
                            int ny = c[1] + dy;
                            if (nx >= 0 && ny >= 0 && nx < width && ny < height && cells[nx][ny] != null
                                    && labels[nx][ny] == 0) {
                                labels[nx][ny] = next;
                                open.add(new int[] {nx, ny});
                            }
                        }
                    }
                }
                layers.put(next, layer);
            }
        }
    }

    /** The cell of the plane point (u, v): its column and row. */
    public Color3 toIndex(double u, double v) {
        return new Color3((float) Math.floor((u - corner.x) / cell), (float) Math.floor((v - corner.y) / cell), 0.0F);
    }

    /** The regions of the filled cells within {@code reachX} columns and {@code reachY} rows of a cell. */
    public List<Integer> neighbors(float x, float y, int reachX, int reachY) {
        List<Integer> found = new ArrayList<>();
        for (int cx = (int) x - reachX; cx <= (int) x + reachX; cx++) {
            for (int cy = (int) y - reachY; cy <= (int) y + reachY; cy++) {
                if (cx >= 0 && cy >= 0 && cx < width && cy < height && labels[cx][cy] != 0
                        && !found.contains(labels[cx][cy])) {
                    found.add(labels[cx][cy]);
                }
            }
        }
        return found;
    }

    public Map<Integer, List<Cluster>> getLayers() {
        return layers;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** An image of the regions, one grey level each, row 0 at the bottom; {@code base} is the darkest level. */
    public BufferedImage render(Map<Integer, List<Cluster>> regions, int imageWidth, int imageHeight, int base) {
        BufferedImage image = new BufferedImage(Math.max(imageWidth, 1), Math.max(imageHeight, 1),
                BufferedImage.TYPE_INT_RGB);
        int count = Math.max(Math.max(regions.size(), layers.size()), 1);
        for (int x = 0; x < Math.min(width, imageWidth); x++) {
            for (int y = 0; y < Math.min(height, imageHeight); y++) {
                if (labels[x][y] != 0 && regions.containsKey(labels[x][y])) {
                    int level = base + (255 - base) * labels[x][y] / count;
                    image.setRGB(x, imageHeight - 1 - y, new Color(level, level, level).getRGB());
                }
            }
        }
        return image;
    }
}
