package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

/** Shows the options window in a newly chosen language and checks its fields again. */
public class LocaleObserver implements Consumer<Locale> {

    private final OptionsDialog2 dialog;

    public LocaleObserver(OptionsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Locale locale) {
        dialog.setLocale(locale);
        dialog.applyChanges();
    }
}
