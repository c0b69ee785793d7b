package unnamed;

import javax.swing.SpinnerNumberModel;

/** The minute field of a DateTimeDialog: 0 to 59. */
class MinuteSpinnerModel extends SpinnerNumberModel {

    MinuteSpinnerModel(DateTimeDialog dialog, int value) {
        super(value, 0, 59, 1);
    }
}
