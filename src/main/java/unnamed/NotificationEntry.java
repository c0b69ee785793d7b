package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/** A card of the notification console: one notification, shown in the console's list or on its own. */
public interface NotificationEntry {

    void setIndex(int index);

    /** The place of the card in the console's list, -1 when it is in none. */
    int getIndex();

    EntryKind getKind();

    void setTitle(String title);

    String getTitle();

    void setMessage(String message);

    /** Sets the title, as {@link #setTitle} does. */
    default void applyTitle(String title) {
        setTitle(title);
    }

    void handleUpdate(String subject, String detail);

    /** Lays the card out for {@code mode}; the component to show. */
    Component setMode(EntryDisplayMode mode);

    void refreshView();

    /** The button the console listens to. */
    AbstractButton getExpandButton();

    GroupedTextStore getDetail();

    List<String> getItems();

    void addItem(String item);

    void addItems(String[] items);

    void removeItem(String item);

    void removeItems(String[] items);

    /** Takes the card out of its console. */
    void notifyRemoved();
}
