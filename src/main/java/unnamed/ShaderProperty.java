package unnamed;

import org.jogamp.java3d.ShaderAttributeValue;

/** One uniform of a shader on one appearance. */
public class ShaderProperty {
    private final ShaderAttributeValue attribute;

    ShaderProperty(ShaderAttributeValue attribute) {
        this.attribute = attribute;
    }

    public void set(Object value) {
        attribute.setValue(ShaderAttributes.convert(value));
    }
}
