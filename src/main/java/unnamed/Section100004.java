package unnamed;

/** The fitting model of version 100004. */
public class Section100004 extends Section {
}
