/*
 * Pairs an owner and a target, fixed when constructed, with a mutable value that starts as null
 * and is delivered through ResultListener.
 */
package unnamed;

public class ResultHolder {
    private Shape owner;
    private Object value = null;
    private Target target;

    public ResultHolder( Shape owner, Target target ) {
        this.owner = owner;
        this.target = target;
    }

    public Shape getOwner() { return owner; }
    public Object getValue() { return value; }
    public void setValue( Object value ) { this.value = value; }
    public Target getTarget() { return target; }
}
