/*
 * Holds one demo mode's editable settings, starting either from the defaults of its mode or from
 * another preset's values, with a getter and setter for every setting except the mode, which is
 * fixed once constructed. The size is stored in a byte but read back as an unsigned number.
 */
package core;

import java.awt.Color;

/**
 * The settings of one demo mode: its type (0 off, 1 virtual, 2 augmented, 3 demo), two colours, two values (0 to 100
 * and 0 to 1), offset, scale, strength, level and the size of the matches it looks for.
 */
public class Preset {

    private final DemoMode mode;
    private byte type;
    private Color primaryColor = Color.WHITE;
    private Color secondaryColor = Color.BLACK;
    private float firstValue = 50f;
    private float secondValue = 0.5f;
    private float offset;
    private float scale = 1f;
    private float strength = 1f;
    private byte level = 1;
    /**
     * Default 16; read through getSize the byte covers 0 to 255, so sizes above 127 are held as
     * negative bytes.
     */
    private byte size = 16;

    /** The defaults of {@code mode}. */
    public Preset(DemoMode mode) {
        this.mode = mode;
        // Only type depends on the mode: VIRTUAL gives 1, AUGMENT 2, both demo modes 3, and
        // DISABLED falls to the default branch giving 0; the other fields keep their initialisers.
        switch (mode) {
            case VIRTUAL:
                type = 1;
                break;
            case AUGMENT:
                type = 2;
                break;
            case DEMO_PATCH:
            case DEMO_HQ_FLATTEN:
                type = 3;
                break;
            default:
                type = 0;
        }
    }

    /**
     * Copies every field, so later setter calls on either preset leave the other unchanged; the
     * Color references are shared, which holds because Color objects can't be altered.
     */
    public Preset(Preset other) {
        mode = other.mode;
        type = other.type;
        primaryColor = other.primaryColor;
        secondaryColor = other.secondaryColor;
        firstValue = other.firstValue;
        secondValue = other.secondValue;
        offset = other.offset;
        scale = other.scale;
        strength = other.strength;
        level = other.level;
        size = other.size;
    }

    /** The mode these are the settings of. */
    public DemoMode getMode() {
        return mode;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public Color getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(Color primaryColor) {
        this.primaryColor = primaryColor;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(Color secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public float getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(float firstValue) {
        this.firstValue = firstValue;
    }

    public float getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(float secondValue) {
        this.secondValue = secondValue;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public int getSize() {
        // Masking with 0xFF reads the byte unsigned: setSize((byte) 200) stores -56, and this
        // returns 200.
        return size & 0xFF;
    }

    public void setSize(byte size) {
        this.size = size;
    }
}
