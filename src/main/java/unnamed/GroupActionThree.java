/*
 * Builds an OptionAction for the owner toolbar with value 2, one below its option number.
 */
package unnamed;

/** The main toolbar's option 3. */
class GroupActionThree extends OptionAction {

    private static final long serialVersionUID = 1L;

    GroupActionThree(MainToolBar owner, String name) {
        super(owner, name, 2);
    }
}
