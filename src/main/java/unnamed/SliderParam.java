package unnamed;

/** A named parameter with an on flag, a sub flag and three values, read from and shown in a CheckRow. */
public class SliderParam {
    public String name;
    public boolean enabled;
    public boolean subEnabled;
    public float value1;
    public float value2;
    public float value3;

    public void setValues(String name, boolean enabled, boolean subEnabled, float value1, float value2, float value3) {
        this.name = name;
        this.enabled = enabled;
        this.subEnabled = subEnabled;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }
}
