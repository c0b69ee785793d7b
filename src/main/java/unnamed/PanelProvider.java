package unnamed;

/** A provider of the panels of the properties view (AbstractPropertyPanel), which owns their placeholder actions. */
public interface PanelProvider {
}
