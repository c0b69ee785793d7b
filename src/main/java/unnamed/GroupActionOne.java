/*
 * Builds an OptionAction for the owner toolbar with value 0, one below its option number.
 */
package unnamed;

/** The main toolbar's option 1. */
class GroupActionOne extends OptionAction {

    private static final long serialVersionUID = 1L;

    GroupActionOne(MainToolBar owner, String name) {
        super(owner, name, 0);
    }
}
