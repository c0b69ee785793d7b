package unnamed;

/** The main toolbar's button 3: runs the shown element's action 3. */
class ButtonActionThree extends ElementAction {

    private static final long serialVersionUID = 1L;

    ButtonActionThree(MainToolBar owner, String name) {
        super(owner, name, 2);
    }
}
