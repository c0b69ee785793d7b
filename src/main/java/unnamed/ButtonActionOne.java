package unnamed;

/** The main toolbar's button 1: runs the shown element's action 1. */
class ButtonActionOne extends ElementAction {

    private static final long serialVersionUID = 1L;

    ButtonActionOne(MainToolBar owner, String name) {
        super(owner, name, 0);
    }
}
