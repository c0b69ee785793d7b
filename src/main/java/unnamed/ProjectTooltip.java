package unnamed;

/** The tooltip that describes a project: its name, group and folder. */
public final class ProjectTooltip {

    private ProjectTooltip() {
    }

    public static String describe(Account project) {
        return "<html><b>" + project.getName() + "</b><br>" + project.getGroup() + "<br>" + project.getLocation()
                + "</html>";
    }
}
