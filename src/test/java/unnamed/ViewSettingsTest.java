package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The view settings the settings panel puts in force (the panel's hidden strings stop it as it is loaded). */
class ViewSettingsTest {

    @Test
    void onlyASavedViewSettingReachesThePreferencesTheBoostInPercent() {
        ProfileStore preferences = AppConfig.getInstance().getProfileStore();
        int saved = preferences.getCacheProfile().getBoost();
        App app = new App();
        app.setBoost(saved / 100f + 0.5f, false);
        assertEquals(saved, preferences.getCacheProfile().getBoost());
        app.setBoost(1.5f, true);
        assertEquals(150, preferences.getCacheProfile().getBoost());
    }
}
