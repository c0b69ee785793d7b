package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ViewSettingsTest {

    @Test
    void savedViewSettingIsKeptInThePreferencesAndAnUnsavedOneOnlyPutInForce() {
        App app = new App();
        int saved = AppConfig.getInstance().getProfileStore().getCacheProfile().getSize();
        app.setSize(saved + 7, false);
        assertEquals(saved + 7, app.getSize());
        assertEquals(saved, AppConfig.getInstance().getProfileStore().getCacheProfile().getSize());
        app.setBoost(1.5f, true);
        assertEquals(150, AppConfig.getInstance().getProfileStore().getCacheProfile().getBoost());
        assertEquals(1.5f, new App().getBoost());
    }
}
