package unnamed;

/** The fitting model of version 100001. */
public class Section100001 extends Section {
}
