package unnamed;

import javax.swing.SpinnerNumberModel;

/** The second field of a DateTimeDialog: 0 to 59. */
class SecondSpinnerModel extends SpinnerNumberModel {

    SecondSpinnerModel(DateTimeDialog dialog, int value) {
        super(value, 0, 59, 1);
    }
}
