package unnamed;

/** A named node of the loaded configuration's tree. */
public class Candidate {
    private final String name;

    public Candidate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
