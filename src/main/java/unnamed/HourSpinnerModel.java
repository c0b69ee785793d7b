package unnamed;

import javax.swing.SpinnerNumberModel;

/** The hour field of a DateTimeDialog: 0 to 23. */
class HourSpinnerModel extends SpinnerNumberModel {

    HourSpinnerModel(DateTimeDialog dialog, int value) {
        super(value, 0, 23, 1);
    }
}
