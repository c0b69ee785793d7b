package unnamed;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttribute;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;

/**
 * The shared helper that gives the 3D shapes their shader attributes, made once as the program starts: the
 * uniforms of a named shader program on the appearances that use it. It declares them, sets them and puts them
 * back to their first values. Booleans go to the shader as 1 or 0.
 */
public class ShaderAttributes {

    public static ShaderAttributes instance;
    /** The style mode a shader draws with when none is given. */
    public static final int DEFAULT_MODE = 0;

    private static final Map<String, ShaderAttributes> programs = new ConcurrentHashMap<>();

    private final String program;
    private final Map<ShaderAttributeValue, Object> defaults = new WeakHashMap<>();

    public ShaderAttributes() {
        this("");
    }

    private ShaderAttributes(String program) {
        this.program = program;
    }

    public static void initialize() {
        if (instance == null) {
            instance = new ShaderAttributes();
        }
    }

    /** The uniforms of the shader program {@code program}. */
    public static ShaderAttributes of(String program) {
        return programs.computeIfAbsent(program, ShaderAttributes::new);
    }

    /** A new appearance whose uniforms can be changed while it is shown. */
    public ShaderAppearance create(Canvas3D canvas) {
        ShaderAppearance appearance = new ShaderAppearance();
        appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
        appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_WRITE);
        ShaderAttributeSet set = new ShaderAttributeSet();
        set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
        set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
        appearance.setShaderAttributeSet(set);
        return appearance;
    }

    /** Declares the uniform {@code name} of {@code type} on {@code appearance}, at the type's zero value. */
    public ShaderProperty declare(ShaderAppearance appearance, String name, Class<?> type) {
        Object zero;
        if (type == Float.class) {
            zero = 0f;
        } else if (type == Integer.class || type == Boolean.class) {
            zero = 0;
        } else {
            try {
                zero = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No zero value for " + type, e);
            }
        }
        return new ShaderProperty(attribute(appearance, name, zero));
    }

    /** Sets the uniform {@code name} of {@code appearance}, declaring it at first use. */
    public void set(ShaderAppearance appearance, String name, Object value) {
        attribute(appearance, name, value).setValue(convert(value));
    }

    /** Puts every uniform of {@code appearance} back to its first value. */
    public void reset(ShaderAppearance appearance) {
        ShaderAttribute[] all = appearance.getShaderAttributeSet().getAll();
        for (ShaderAttribute attribute : all) {
            Object first = defaults.get(attribute);
            if (first != null) {
                ((ShaderAttributeValue) attribute).setValue(first);
            }
        }
    }

    private ShaderAttributeValue attribute(ShaderAppearance appearance, String name, Object value) {
        ShaderAttributeSet set = appearance.getShaderAttributeSet();
        ShaderAttribute found = set.get(name);
        if (found instanceof ShaderAttributeValue) {
            return (ShaderAttributeValue) found;
        }
        ShaderAttributeValue attribute = new ShaderAttributeValue(name, convert(value));
        attribute.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);
        defaults.put(attribute, convert(value));
        set.put(attribute);
        return attribute;
    }

    /** A value as a shader takes it: booleans as 1 or 0, names of modes as their number. */
    public static Object convert(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).ordinal();
        }
        return value;
    }

    @Override
    public String toString() {
        return program;
    }

    /** Puts {@code texture} on {@code appearance} as its texture unit {@code unit}. */
    public void bindTexture(org.jogamp.java3d.Appearance appearance, int unit, org.jogamp.java3d.Texture texture) {
        if (unit == 0 && appearance.getTextureUnitState() == null) {
            appearance.setTexture(texture);
            return;
        }
        org.jogamp.java3d.TextureUnitState[] units = appearance.getTextureUnitState();
        if (units == null && appearance.getTexture() != null) {
            units = new org.jogamp.java3d.TextureUnitState[] {new org.jogamp.java3d.TextureUnitState(appearance.getTexture(), null, null)};
        }
        if (units == null || units.length <= unit) {
            units = java.util.Arrays.copyOf(units == null ? new org.jogamp.java3d.TextureUnitState[0] : units, unit + 1);
        }
        units[unit] = new org.jogamp.java3d.TextureUnitState(texture, null, null);
        appearance.setTextureUnitState(units);
    }
}
