package unnamed;

/** Where a data set stands in the validation process: the value of the file role it was saved under, 0 for none. */
public class ProcessInfo {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
