/*
 * Lists each OpenCL platform with its devices beneath it as stacked labels, and stars the device
 * the shared context reports using.
 */
package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLPlatform;

import kernel.bench.ClContext;

/** The machine's OpenCL devices, platform by platform, and the one the program computes on. */
public class OpenClDevicePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public OpenClDevicePanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Matching is by name, so devices sharing the used device's name are all starred.
        String used = ClContext.getInstance().getDeviceName();
        try {
            for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
                add(new JLabel(platform.getName()));
                for (CLDevice device : platform.listCLDevices()) {
                    String name = device.getName();
                    // Both prefixes are four characters wide, so starred and unstarred names line
                    // up.
                    add(new JLabel((name.equals(used) ? "  * " : "    ") + name + " (" + device.getType() + ", "
                            + device.getMaxComputeUnits() + " units)"));
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also covers errors, not just exceptions; labels added before the
            // failure stay.
            add(new JLabel("No OpenCL: " + e.getMessage()));
        }
    }
}
