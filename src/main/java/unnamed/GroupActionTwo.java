/*
 * Builds an OptionAction for the owner toolbar with value 1, one below its option number.
 */
package unnamed;

/** The main toolbar's option 2. */
class GroupActionTwo extends OptionAction {

    private static final long serialVersionUID = 1L;

    GroupActionTwo(MainToolBar owner, String name) {
        super(owner, name, 1);
    }
}
