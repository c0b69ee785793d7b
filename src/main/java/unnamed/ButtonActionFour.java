package unnamed;

/** The main toolbar's button 4: runs the shown element's action 4. */
class ButtonActionFour extends ElementAction {

    private static final long serialVersionUID = 1L;

    ButtonActionFour(MainToolBar owner, String name) {
        super(owner, name, 3);
    }
}
