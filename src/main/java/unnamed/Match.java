package unnamed;

/** An entry of a context menu, as plug-ins and documents contribute them. */
public class Match {
}
