package unnamed;

/** Calls a named method of the object it stands for, with text arguments (report templates, plug-ins). */
public interface Invocable {
    Object callNode(String methodName, String... args);
}
