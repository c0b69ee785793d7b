/*
 * Builds an OptionAction for the owner toolbar with value 3, one below its option number.
 */
package unnamed;

/** The main toolbar's option 4. */
class GroupActionFour extends OptionAction {

    private static final long serialVersionUID = 1L;

    GroupActionFour(MainToolBar owner, String name) {
        super(owner, name, 3);
    }
}
