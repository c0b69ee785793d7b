package unnamed;

/** A resource given to a task. */
public class Assignment {

    private final Resource resource;

    public Assignment(Resource resource) {
        this.resource = resource;
    }

    public Resource getResource() {
        return resource;
    }
}
