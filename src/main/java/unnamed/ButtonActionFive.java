package unnamed;

/** The main toolbar's button 5: runs the shown element's action 5. */
class ButtonActionFive extends ElementAction {

    private static final long serialVersionUID = 1L;

    ButtonActionFive(MainToolBar owner, String name) {
        super(owner, name, 4);
    }
}
