package unnamed;

/** What a picking editor hands its listener along with the first point: who handles the tool's result. */
public interface ToolHandler {
    HandleResult handle(Object result);
}
