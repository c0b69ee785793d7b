/*
 * Drives a Manipulator over one data set in translate, rotate and default modes, checking the
 * element's origin and local matrix after each move. Snapping is a static switch, so the
 * @AfterEach method turns it off after every test to keep it from reaching other tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import geometry.Vector3;

/** What the step editor of the palette's handles (the manipulator) rests on. */
class ShapeStepTest {

    @AfterEach
    void snappingOff() {
        Manipulator.setSnapping(false);
    }

    @Test
    void shiftIsRoundedToTheStepWhileSnappingAndTurnKeepsTheOrigin() {
        DataSet element = new DataSet("element");
        ConfigModel steps = new ConfigModel();
        Manipulator manipulator = new Manipulator();
        manipulator.setMode(element, TransformMode.TRANSLATE, steps);
        Manipulator.setSnapping(true);
        // With snapping on, a move of 0.237 along x leaves the origin at 0.24, not 0.237.
        manipulator.move(element, new Vector3(2, 0, 0), 0.237, Renderer.current());
        assertEquals(0.24, element.getOrigin().x, 1e-12);

        manipulator.setMode(element, TransformMode.ROTATE, steps);
        manipulator.move(element, new Vector3(0, 0, 1), Math.PI / 2, Renderer.current());
        assertEquals(0.24, element.getOrigin().x, 1e-12);
        // A quarter turn about z takes x to y, so m10 = sin(90°) = 1, while the origin stays at
        // 0.24.
        assertEquals(1.0, element.getLocalMatrix().m10, 1e-12);

        manipulator.setMode(element, TransformMode.DEFAULT, steps);
        // In DEFAULT mode the move changes nothing; the origin is still 0.24.
        manipulator.move(element, new Vector3(1, 0, 0), 1, Renderer.current());
        assertEquals(0.24, element.getOrigin().x, 1e-12);
    }
}
