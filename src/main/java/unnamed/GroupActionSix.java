/*
 * Builds an OptionAction for the owner toolbar with value 5, one below its option number.
 */
package unnamed;

/** The main toolbar's option 6. */
class GroupActionSix extends OptionAction {

    private static final long serialVersionUID = 1L;

    GroupActionSix(MainToolBar owner, String name) {
        super(owner, name, 5);
    }
}
