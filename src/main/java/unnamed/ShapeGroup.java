package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A group of measurement shapes, such as those of one layer. */
public class ShapeGroup {

    private final List<Shape> shapes = new ArrayList<>();

    public List<Shape> getShapes() {
        return shapes;
    }
}
