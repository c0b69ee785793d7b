package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Reads a named value of an object, or calls a named method of it, by reflection (report templates, plug-ins). */
public class PropertyAccessor {

    private final String name;
    private Object target;
    private Method method;

    public PropertyAccessor(String name, Object target) {
        this.name = name;
        this.target = target;
    }

    /** The public method of {@code target} named so that takes {@code args}; null where it has none. */
    public Method accepts(Object target, Object... args) {
        this.target = target;
        method = null;
        if (target == null || name == null) {
            return null;
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && takes(m.getParameterTypes(), args)) {
                method = m;
                break;
            }
        }
        return method;
    }

    private static boolean takes(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /** The value the accepted method gives without arguments. */
    public Object value() {
        return apply();
    }

    /** Calls the accepted method with {@code args}; null where none was accepted or the call failed. */
    public Object apply(Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.logger.debug(Log.stackTrace(e));
            return null;
        }
    }

    /** The property {@code name} of {@code target}: its method of that name, or its getter; null where none. */
    public static Object lookup(String name, Object target) {
        String cap = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String candidate : new String[] { name, "get" + cap, "is" + cap }) {
            PropertyAccessor accessor = new PropertyAccessor(candidate, target);
            if (accessor.accepts(target) != null) {
                return accessor.value();
            }
        }
        return null;
    }
}
