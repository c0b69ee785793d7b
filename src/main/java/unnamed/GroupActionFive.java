/*
 * Builds an OptionAction for the owner toolbar with value 4, one below its option number.
 */
package unnamed;

/** The main toolbar's option 5. */
class GroupActionFive extends OptionAction {

    private static final long serialVersionUID = 1L;

    GroupActionFive(MainToolBar owner, String name) {
        super(owner, name, 4);
    }
}
