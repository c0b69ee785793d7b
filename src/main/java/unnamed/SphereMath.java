package unnamed;

/** The sphere fitting model (version 100003). */
public class SphereMath extends Section {
}
