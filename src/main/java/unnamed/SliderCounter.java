package unnamed;

/** The next free row of a slider panel. */
class SliderCounter {

    private int value;

    SliderCounter(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
    }
}
