package unnamed;

/** A solid a split tests faces against. */
public interface SolidOperand {

    boolean contains(double x, double y, double z);
}
