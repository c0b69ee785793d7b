/*
 * Point32 subclass whose constructor hands an existing point to the superclass.
 */
package unnamed;

import geometry.Point32;

public class CopyPoint3 extends Point32 {

    public CopyPoint3(final Point32 val) {
        super(val);
    }
}
