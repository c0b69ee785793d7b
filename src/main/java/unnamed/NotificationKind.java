package unnamed;

/** The notification cards of the console. */
public enum NotificationKind implements EntryKind {
    SUBSCRIPTIONNOTIFICATION, MESSAGEWITHACTION
}
