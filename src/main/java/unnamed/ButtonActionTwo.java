package unnamed;

/** The main toolbar's button 2: runs the shown element's action 2. */
class ButtonActionTwo extends ElementAction {

    private static final long serialVersionUID = 1L;

    ButtonActionTwo(MainToolBar owner, String name) {
        super(owner, name, 1);
    }
}
