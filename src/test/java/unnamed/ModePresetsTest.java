package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import core.Config;
import core.DemoMode;
import core.Preset;

class ModePresetsTest {

    /** The largest size the mode dialog offers, once applied, is the size its preset gives back. */
    @Test
    void theLargestSizeIsKeptByTheAppliedPreset() {
        Preset preset = new Preset(DemoMode.DEMO_PATCH);
        preset.setSize((byte) 128);
        Config.getInstance().applyPreset(preset, false);
        assertEquals(128, new Preset(AppConfig.getInstance().getPreset(DemoMode.DEMO_PATCH)).getSize());
    }
}
