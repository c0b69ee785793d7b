package unnamed;

import java.lang.reflect.Method;

/** Reads a named value of an object through its getter. */
public final class PropertyAccess {

    private PropertyAccess() {
    }

    /**
     * The value of {@code obj}'s property {@code id}: what its public no-argument method {@code getId},
     * {@code isId} or {@code id} returns; null where it has none.
     */
    public static Object getValue(String id, Object obj) {
        if (id == null || id.isEmpty() || obj == null) {
            return null;
        }
        String cap = Character.toUpperCase(id.charAt(0)) + id.substring(1);
        for (String name : new String[] {"get" + cap, "is" + cap, id}) {
            try {
                Method method = obj.getClass().getMethod(name);
                return method.invoke(obj);
            } catch (ReflectiveOperationException e) {
                // try the next form
            }
        }
        return null;
    }
}
