package unnamed;

/** A named node of a sequence (a Booking's holders are such nodes). */
public class ItemNode2 {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
