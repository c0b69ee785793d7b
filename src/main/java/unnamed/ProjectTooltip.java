package unnamed;

/** The tooltip that tells about a project: its name, folder and settings. */
public final class ProjectTooltip {

    private ProjectTooltip() {
    }

    public static String describe(Account project) {
        return "<html><b>" + project.getName() + "</b><br>" + project.getLocation() + "<br>"
                + (project.isProtected() ? "protected " : "") + (project.isLocked() ? "locked" : "") + "</html>";
    }
}
