package unnamed;

/** A point sampled on a shape's surface. */
public class Particle extends Hit {
}
