package unnamed;

/** The fitting model of version 100002. */
public class Section100002 extends Section {
}
