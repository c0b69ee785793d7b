package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.DefaultComboBoxModel;

/** Offers the recorder the program's views as they are each time its dialog is shown. */
final class ShowRefreshAdapter extends ComponentAdapter {

    final RecorderDialog owner;

    ShowRefreshAdapter(RecorderDialog owner) {
        this.owner = owner;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        owner.devices.clear();
        for (DeviceInfo device : App.getInstance().getDevices()) {
            owner.devices.put(device.getName(), device);
        }
        owner.deviceCombo.setModel(new DefaultComboBoxModel<>(owner.devices.keySet().toArray(new String[0])));
    }
}
