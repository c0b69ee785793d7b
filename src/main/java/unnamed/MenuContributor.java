package unnamed;

/** Contributes entries to context menus, where it is available. */
public interface MenuContributor {
    boolean isAvailable();
}
